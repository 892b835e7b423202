/*
 * Binds the image grid layout, a RelativeLayout root with a single required FloatingActionButton.
 * inflate turns the layout resource into a view and calls bind. bind finds the button by id and
 * returns the holder, or throws with the resource name when it is absent.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class FragmentImageGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton imageGrigTakePhoto;

  /**
   * Private; bind is the only path that creates a holder, after the button lookup has succeeded.
   */
  private FragmentImageGridBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton imageGrigTakePhoto) {
    this.rootView = rootView;
    this.imageGrigTakePhoto = imageGrigTakePhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below only when asked, which stops the view from being added
    // twice; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With one lookup the block's only break case is a missing imageGrigTakePhoto.
    missingId: {
      id = R.id.imageGrigTakePhoto;
      FloatingActionButton imageGrigTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageGrigTakePhoto == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout top element.
      return new FragmentImageGridBinding((RelativeLayout) rootView, imageGrigTakePhoto);
    }
    // Reached only when the button was not found; the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
