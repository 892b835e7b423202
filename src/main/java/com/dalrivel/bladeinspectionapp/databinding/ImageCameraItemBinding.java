/*
 * Binds image_camera_item, whose root is a single SquareImageView, so rootView and
 * imageGridImageView are one object. Both inflate paths end in bind, which only null-checks and
 * casts.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class ImageCameraItemBinding implements ViewBinding {
  @NonNull
  private final SquareImageView rootView;

  @NonNull
  public final SquareImageView imageGridImageView;

  private ImageCameraItemBinding(@NonNull SquareImageView rootView,
      @NonNull SquareImageView imageGridImageView) {
    this.rootView = rootView;
    this.imageGridImageView = imageGridImageView;
  }

  @Override
  @NonNull
  public SquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCameraItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only lends layout params, and the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_camera_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCameraItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, hence the explicit null check before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not the project's SquareImageView.
    SquareImageView imageGridImageView = (SquareImageView) rootView;

    return new ImageCameraItemBinding((SquareImageView) rootView, imageGridImageView);
  }
}
