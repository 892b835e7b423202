/*
 * Binds the internal blade images layout: a RelativeLayout root holding an imageGrigTakePhoto
 * FloatingActionButton and a RecyclerView. inflate builds the tree from its resource and passes it
 * to bind. bind finds the button and then the list by id, and returns the holder or throws with
 * the name of the first id not found.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class FragmentInternalBladeImagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton imageGrigTakePhoto;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so a holder exists only after bind has found both views.
   */
  private FragmentInternalBladeImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton imageGrigTakePhoto, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageGrigTakePhoto = imageGrigTakePhoto;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInternalBladeImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves it detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternalBladeImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only contributes layout params; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_internal_blade_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternalBladeImagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The button is checked before the RecyclerView, so when both are missing only
    // imageGrigTakePhoto is reported.
    missingId: {
      id = R.id.imageGrigTakePhoto;
      FloatingActionButton imageGrigTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageGrigTakePhoto == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise ClassCastException is thrown instead of
      // the missing-view error.
      return new FragmentInternalBladeImagesBinding((RelativeLayout) rootView, imageGrigTakePhoto,
          recyclerView);
    }
    // Reached only through a break; id names whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
