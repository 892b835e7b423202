/*
 * Binds the activity_grid_ui_config_recycler_view_item layout, a LinearLayout root holding a
 * CheckBox, an ImageButton and three Spinners, all required. The one-argument inflate passes a
 * null parent and does not attach; the three-argument form takes a parent. bind resolves the five
 * views in a fixed order. If any is absent, it throws a NullPointerException carrying the first
 * absent view's resource name, so a returned binding has every field set.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityGridUiConfigRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox gridUiConfigPinned;

  @NonNull
  public final ImageButton gridUiConfigRemoveItem;

  /**
   * The three Spinner fields share a type, so swapped ids in the layout would still bind without
   * any error; only the ids tell them apart.
   */
  @NonNull
  public final Spinner gridUiConfigSpinnerProperty;

  @NonNull
  public final Spinner gridUiConfigSpinnerType;

  @NonNull
  public final Spinner gridUiConfigSpinnerWeight;

  private ActivityGridUiConfigRecyclerViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox gridUiConfigPinned, @NonNull ImageButton gridUiConfigRemoveItem,
      @NonNull Spinner gridUiConfigSpinnerProperty, @NonNull Spinner gridUiConfigSpinnerType,
      @NonNull Spinner gridUiConfigSpinnerWeight) {
    this.rootView = rootView;
    this.gridUiConfigPinned = gridUiConfigPinned;
    this.gridUiConfigRemoveItem = gridUiConfigRemoveItem;
    this.gridUiConfigSpinnerProperty = gridUiConfigSpinnerProperty;
    this.gridUiConfigSpinnerType = gridUiConfigSpinnerType;
    this.gridUiConfigSpinnerWeight = gridUiConfigSpinnerWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridUiConfigRecyclerViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridUiConfigRecyclerViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. When attachToParent is true the root is
    // added to parent once below, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_grid_ui_config_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridUiConfigRecyclerViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names the lookup that failed. For
      // example, if gridUiConfigSpinnerType is missing, id stays at R.id.gridUiConfigSpinnerType
      // because the checks after it never run.
      id = R.id.gridUiConfigPinned;
      CheckBox gridUiConfigPinned = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigPinned == null) {
        break missingId;
      }

      id = R.id.gridUiConfigRemoveItem;
      ImageButton gridUiConfigRemoveItem = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigRemoveItem == null) {
        break missingId;
      }

      id = R.id.gridUiConfigSpinnerProperty;
      Spinner gridUiConfigSpinnerProperty = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigSpinnerProperty == null) {
        break missingId;
      }

      id = R.id.gridUiConfigSpinnerType;
      Spinner gridUiConfigSpinnerType = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigSpinnerType == null) {
        break missingId;
      }

      id = R.id.gridUiConfigSpinnerWeight;
      Spinner gridUiConfigSpinnerWeight = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigSpinnerWeight == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point. The root cast throws a ClassCastException
      // if the layout root is not a LinearLayout.
      return new ActivityGridUiConfigRecyclerViewItemBinding((LinearLayout) rootView,
          gridUiConfigPinned, gridUiConfigRemoveItem, gridUiConfigSpinnerProperty,
          gridUiConfigSpinnerType, gridUiConfigSpinnerWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
