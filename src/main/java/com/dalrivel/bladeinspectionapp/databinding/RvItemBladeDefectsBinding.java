/*
 * Binds a blade-defect row: a FrameLayout root plus a delete container and five text views for
 * defect, dtr, position, seq and sev. Inflate loads the layout and hands it to bind. Bind casts
 * the root, then looks up the six children in a fixed order and reports the first absent one
 * through a NullPointerException. The public layout field and the private root refer to the same
 * FrameLayout.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class RvItemBladeDefectsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final FrameLayout layout;

  /**
   * LinearLayout child found by id layout_delete.
   */
  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final AppCompatTextView tvDefect;

  @NonNull
  public final AppCompatTextView tvDtr;

  @NonNull
  public final AppCompatTextView tvPosition;

  @NonNull
  public final AppCompatTextView tvSeq;

  @NonNull
  public final AppCompatTextView tvSev;

  private RvItemBladeDefectsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull LinearLayout layoutDelete, @NonNull AppCompatTextView tvDefect,
      @NonNull AppCompatTextView tvDtr, @NonNull AppCompatTextView tvPosition,
      @NonNull AppCompatTextView tvSeq, @NonNull AppCompatTextView tvSev) {
    this.rootView = rootView;
    this.layout = layout;
    this.layoutDelete = layoutDelete;
    this.tvDefect = tvDefect;
    this.tvDtr = tvDtr;
    this.tvPosition = tvPosition;
    this.tvSeq = tvSeq;
    this.tvSev = tvSev;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemBladeDefectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemBladeDefectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attaching happens below through addView.
    View root = inflater.inflate(R.layout.rv_item_blade_defects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBladeDefectsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout raises
      // ClassCastException even when children are also missing.
      FrameLayout layout = (FrameLayout) rootView;

      // Lookup order is layout_delete, tv_defect, tv_dtr, tv_position, tv_seq, tv_sev. For
      // example, if tv_position and tv_sev are both absent, tv_position is the id reported.
      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.tv_defect;
      AppCompatTextView tvDefect = ViewBindings.findChildViewById(rootView, id);
      if (tvDefect == null) {
        break missingId;
      }

      id = R.id.tv_dtr;
      AppCompatTextView tvDtr = ViewBindings.findChildViewById(rootView, id);
      if (tvDtr == null) {
        break missingId;
      }

      id = R.id.tv_position;
      AppCompatTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_seq;
      AppCompatTextView tvSeq = ViewBindings.findChildViewById(rootView, id);
      if (tvSeq == null) {
        break missingId;
      }

      id = R.id.tv_sev;
      AppCompatTextView tvSev = ViewBindings.findChildViewById(rootView, id);
      if (tvSev == null) {
        break missingId;
      }

      // The root cast here yields the same object as layout, so the rootView and layout fields are
      // identical.
      return new RvItemBladeDefectsBinding((FrameLayout) rootView, layout, layoutDelete, tvDefect,
          tvDtr, tvPosition, tvSeq, tvSev);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
