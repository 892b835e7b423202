/*
 * Binds the spinner_item_blade_position layout, a LinearLayout holding three AppCompatTextViews
 * (tv_blade_id, tv_blade_location, tv_hermes_id), to final fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up the three children in order and
 * builds the binding only when all are present; otherwise it throws, naming the first absent id.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class SpinnerItemBladePositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvBladeId;

  @NonNull
  public final AppCompatTextView tvBladeLocation;

  @NonNull
  public final AppCompatTextView tvHermesId;

  private SpinnerItemBladePositionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvBladeId, @NonNull AppCompatTextView tvBladeLocation,
      @NonNull AppCompatTextView tvHermesId) {
    this.rootView = rootView;
    this.tvBladeId = tvBladeId;
    this.tvBladeLocation = tvBladeLocation;
    this.tvHermesId = tvHermesId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBladePositionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBladePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only provides layout params. Attachment waits for addView, which
    // needs that parent to be non-null.
    View root = inflater.inflate(R.layout.spinner_item_blade_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBladePositionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // For example, if tv_blade_id is found but tv_blade_location is not, id is left at
    // R.id.tv_blade_location and tv_hermes_id is never looked up.
    missingId: {
      id = R.id.tv_blade_id;
      AppCompatTextView tvBladeId = ViewBindings.findChildViewById(rootView, id);
      if (tvBladeId == null) {
        break missingId;
      }

      id = R.id.tv_blade_location;
      AppCompatTextView tvBladeLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBladeLocation == null) {
        break missingId;
      }

      id = R.id.tv_hermes_id;
      AppCompatTextView tvHermesId = ViewBindings.findChildViewById(rootView, id);
      if (tvHermesId == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every child lookup succeeds, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new SpinnerItemBladePositionBinding((LinearLayout) rootView, tvBladeId,
          tvBladeLocation, tvHermesId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
