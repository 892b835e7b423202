/*
 * Binds the item_internal_blade_inspection layout, a LinearLayout with two ImageViews and a title
 * TextView, to typed fields. inflate creates the view and hands its root to bind. bind looks up
 * the three children by id and, if any is absent, throws an exception naming the first missing id.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemInternalBladeInspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInspection;

  @NonNull
  public final ImageView syncStateIv;

  @NonNull
  public final TextView tvTitle;

  private ItemInternalBladeInspectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgInspection, @NonNull ImageView syncStateIv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgInspection = imgInspection;
    this.syncStateIv = syncStateIv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInternalBladeInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies LayoutParams, and the caller must add the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInternalBladeInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_internal_blade_inspection, parent, false);
    // When true, parent must be non-null. Attaching here instead of in the inflater keeps the
    // returned root the item layout rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInternalBladeInspectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if sync_state_iv is absent, the block is left with id set to R.id.sync_state_iv
    // and tv_title is never searched.
    missingId: {
      id = R.id.img_inspection;
      ImageView imgInspection = ViewBindings.findChildViewById(rootView, id);
      if (imgInspection == null) {
        break missingId;
      }

      id = R.id.sync_state_iv;
      ImageView syncStateIv = ViewBindings.findChildViewById(rootView, id);
      if (syncStateIv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new ItemInternalBladeInspectionBinding((LinearLayout) rootView, imgInspection,
          syncStateIv, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
