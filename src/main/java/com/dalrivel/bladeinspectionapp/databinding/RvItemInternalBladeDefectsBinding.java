/*
 * Binds an internal blade-defect row: a FrameLayout root with a thumbnail image, a delete
 * container and finding-type, quadrant and severity text views. Inflate loads the layout and calls
 * bind. Bind looks up each child in order, casts the root partway through, and either builds the
 * binding or throws a NullPointerException naming the first missing id. The layout field and the
 * private root refer to the same view.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class RvItemInternalBladeDefectsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * AppCompatImageView found by iv_thumb_photo, the first id checked in bind.
   */
  @NonNull
  public final AppCompatImageView ivThumbPhoto;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final AppCompatTextView tvFindingType;

  @NonNull
  public final AppCompatTextView tvQuadrant;

  @NonNull
  public final AppCompatTextView tvSeverity;

  private RvItemInternalBladeDefectsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivThumbPhoto, @NonNull FrameLayout layout,
      @NonNull LinearLayout layoutDelete, @NonNull AppCompatTextView tvFindingType,
      @NonNull AppCompatTextView tvQuadrant, @NonNull AppCompatTextView tvSeverity) {
    this.rootView = rootView;
    this.ivThumbPhoto = ivThumbPhoto;
    this.layout = layout;
    this.layoutDelete = layoutDelete;
    this.tvFindingType = tvFindingType;
    this.tvQuadrant = tvQuadrant;
    this.tvSeverity = tvSeverity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemInternalBladeDefectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemInternalBladeDefectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_internal_blade_defects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemInternalBladeDefectsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_thumb_photo;
      AppCompatImageView ivThumbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbPhoto == null) {
        break missingId;
      }

      // The cast sits after the thumbnail lookup. A missing iv_thumb_photo is therefore reported
      // as a NullPointerException before the root's type is checked; with the thumbnail present, a
      // non-FrameLayout root gives ClassCastException.
      FrameLayout layout = (FrameLayout) rootView;

      // Remaining order is layout_delete, tv_finding_type, tv_quadrant, tv_severity; for example,
      // with tv_quadrant and tv_severity both absent, tv_quadrant is reported.
      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.tv_finding_type;
      AppCompatTextView tvFindingType = ViewBindings.findChildViewById(rootView, id);
      if (tvFindingType == null) {
        break missingId;
      }

      id = R.id.tv_quadrant;
      AppCompatTextView tvQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (tvQuadrant == null) {
        break missingId;
      }

      id = R.id.tv_severity;
      AppCompatTextView tvSeverity = ViewBindings.findChildViewById(rootView, id);
      if (tvSeverity == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object already stored in layout.
      return new RvItemInternalBladeDefectsBinding((FrameLayout) rootView, ivThumbPhoto, layout,
          layoutDelete, tvFindingType, tvQuadrant, tvSeverity);
    }
    // Maps the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
