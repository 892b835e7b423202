/*
 * Binds image_gallery_item, a RelativeLayout root holding one required SquareImageView. inflate
 * builds the tree and bind finds that child by id. bind throws NullPointerException with the id's
 * name if the child is absent, so a returned binding always has its image view.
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
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class ImageGalleryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView imageGridImageView;

  private ImageGalleryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView imageGridImageView) {
    this.rootView = rootView;
    this.imageGridImageView = imageGridImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater; the parent only supplies layout params, and
    // attaching below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGalleryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // id is set before the lookup so the error path below can name it if the lookup returns
      // null.
      id = R.id.imageGridImageView;
      SquareImageView imageGridImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageGridImageView == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after the child is found, so a missing child is
      // reported before a wrongly typed root could throw ClassCastException.
      return new ImageGalleryItemBinding((RelativeLayout) rootView, imageGridImageView);
    }
    // Turns the failing id into its package-qualified name, e.g.
    // "com.dalrivel.bladeinspectionapp:id/imageGridImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
