/*
 * Binds image_internal_photo_item, a RelativeLayout root holding a FrameLayout, two TextViews, two
 * SquareImageViews and three ImageViews. inflate builds the tree and bind looks up those eight
 * children by id, throwing NullPointerException at the first absent one. The root is exposed
 * twice, through getRoot() and through the public root field, and both hold the same object.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class ImageInternalPhotoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageFl;

  @NonNull
  public final TextView imageGridComment;

  @NonNull
  public final SquareImageView imageGridImageView;

  @NonNull
  public final ImageView markComment;

  @NonNull
  public final ImageView markSelection;

  @NonNull
  public final TextView quadrantName;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it can never be
   * reported missing and is always the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * A second SquareImageView, looked up by its own id, separate from imageGridImageView.
   */
  @NonNull
  public final SquareImageView shadow;

  @NonNull
  public final ImageView syncStateIv;

  /**
   * Private, so every instance comes from bind; root and rootView are passed the same object.
   */
  private ImageInternalPhotoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout imageFl, @NonNull TextView imageGridComment,
      @NonNull SquareImageView imageGridImageView, @NonNull ImageView markComment,
      @NonNull ImageView markSelection, @NonNull TextView quadrantName,
      @NonNull RelativeLayout root, @NonNull SquareImageView shadow,
      @NonNull ImageView syncStateIv) {
    this.rootView = rootView;
    this.imageFl = imageFl;
    this.imageGridComment = imageGridComment;
    this.imageGridImageView = imageGridImageView;
    this.markComment = markComment;
    this.markSelection = markSelection;
    this.quadrantName = quadrantName;
    this.root = root;
    this.shadow = shadow;
    this.syncStateIv = syncStateIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageInternalPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageInternalPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only lends layout params, and the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_internal_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageInternalPhotoItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when a break leaves the block it names exactly the
      // child that was not found.
      id = R.id.image_fl;
      FrameLayout imageFl = ViewBindings.findChildViewById(rootView, id);
      if (imageFl == null) {
        break missingId;
      }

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

      id = R.id.quadrantName;
      TextView quadrantName = ViewBindings.findChildViewById(rootView, id);
      if (quadrantName == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here, before shadow and sync_state_iv are checked. A missing child
      // among the six checked earlier is still reported first.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.shadow;
      SquareImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // Worked case: if only sync_state_iv is missing, the seven earlier lookups and the cast
      // succeed, this lookup returns null, and id equals R.id.sync_state_iv when the block is
      // left.
      id = R.id.sync_state_iv;
      ImageView syncStateIv = ViewBindings.findChildViewById(rootView, id);
      if (syncStateIv == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already held in root, so both
      // fields point to one view.
      return new ImageInternalPhotoItemBinding((RelativeLayout) rootView, imageFl, imageGridComment,
          imageGridImageView, markComment, markSelection, quadrantName, root, shadow, syncStateIv);
    }
    // Resolves to a name such as "com.dalrivel.bladeinspectionapp:id/sync_state_iv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
