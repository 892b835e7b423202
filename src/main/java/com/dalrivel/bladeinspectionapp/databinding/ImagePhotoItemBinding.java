/*
 * Wraps the image_photo_item layout in an object with one typed field per child view. The layout
 * is a RelativeLayout holding a comment TextView, a SquareImageView and two ImageViews. Callers
 * either call inflate, which hands the new view to bind, or pass an existing view straight to
 * bind. bind builds the binding only when all four children are found and throws otherwise, so a
 * constructed instance never holds a null view.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class ImagePhotoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView imageGridComment;

  @NonNull
  public final SquareImageView imageGridImageView;

  @NonNull
  public final ImageView markComment;

  @NonNull
  public final ImageView markSelection;

  /**
   * Holds the same RelativeLayout object that getRoot returns, because bind passes rootView cast
   * twice.
   */
  @NonNull
  public final RelativeLayout root;

  private ImagePhotoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView imageGridComment, @NonNull SquareImageView imageGridImageView,
      @NonNull ImageView markComment, @NonNull ImageView markSelection,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.imageGridComment = imageGridComment;
    this.imageGridImageView = imageGridImageView;
    this.markComment = markComment;
    this.markSelection = markSelection;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no LayoutParams from a parent and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams, and addView
    // attaches the view separately. If attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.image_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so if markComment and markSelection are both absent, id holds
    // R.id.markComment when the block is left.
    missingId: {
      id = R.id.imageGridComment;
      TextView imageGridComment = ViewBindings.findChildViewById(rootView, id);
      if (imageGridComment == null) {
        break missingId;
      }

      id = R.id.imageGridImageView;
      SquareImageView imageGridImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageGridImageView == null) {
        break missingId;
      }

      id = R.id.markComment;
      ImageView markComment = ViewBindings.findChildViewById(rootView, id);
      if (markComment == null) {
        break missingId;
      }

      id = R.id.markSelection;
      ImageView markSelection = ViewBindings.findChildViewById(rootView, id);
      if (markSelection == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, which can only happen after
      // all four children were found.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ImagePhotoItemBinding((RelativeLayout) rootView, imageGridComment,
          imageGridImageView, markComment, markSelection, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
