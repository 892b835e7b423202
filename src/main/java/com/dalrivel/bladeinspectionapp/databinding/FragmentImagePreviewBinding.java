/*
 * Binds the image preview layout: an AreaSelectView and two FloatingActionButtons,
 * imagePreviewEdit and imagePreviewRestore, under a RelativeLayout root. inflate builds the tree
 * and calls bind, which resolves the three views in order. bind returns an immutable holder only
 * when all three exist, and otherwise throws with the first missing id.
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
import com.dalrivel.bladeinspectionapp.ui.AreaSelectView;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AreaSelectView areaSelectView;

  @NonNull
  public final FloatingActionButton imagePreviewEdit;

  @NonNull
  public final FloatingActionButton imagePreviewRestore;

  /**
   * Private; instances come only from bind, so each field is non-null.
   */
  private FragmentImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AreaSelectView areaSelectView, @NonNull FloatingActionButton imagePreviewEdit,
      @NonNull FloatingActionButton imagePreviewRestore) {
    this.rootView = rootView;
    this.areaSelectView = areaSelectView;
    this.imagePreviewEdit = imagePreviewEdit;
    this.imagePreviewRestore = imagePreviewRestore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached and parentless; the caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and the addView below does the attaching, so the view is added at most
    // once; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters for the error. If imagePreviewEdit is missing, the block exits with id equal
    // to R.id.imagePreviewEdit, and imagePreviewRestore is never looked up, even if it is also
    // absent.
    missingId: {
      id = R.id.areaSelectView;
      AreaSelectView areaSelectView = ViewBindings.findChildViewById(rootView, id);
      if (areaSelectView == null) {
        break missingId;
      }

      id = R.id.imagePreviewEdit;
      FloatingActionButton imagePreviewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewEdit == null) {
        break missingId;
      }

      id = R.id.imagePreviewRestore;
      FloatingActionButton imagePreviewRestore = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewRestore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragmentImagePreviewBinding((RelativeLayout) rootView, areaSelectView,
          imagePreviewEdit, imagePreviewRestore);
    }
    // Uses the id of the failed lookup to build a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
