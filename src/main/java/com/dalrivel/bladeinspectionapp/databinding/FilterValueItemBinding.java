/*
 * Wraps one inflated filter_value_item layout, exposing its LinearLayout root plus an icon child
 * and a text child as typed fields. Callers either inflate the layout through an inflate overload,
 * which always ends in bind, or call bind on a view they already have. bind resolves every child
 * before it constructs the object, so a built instance never holds a null view. A missing child
 * ends bind with a NullPointerException naming that ID.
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

public final class FilterValueItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself, because the child lookup only searches
   * below the root.
   */
  @NonNull
  public final LinearLayout filterItem;

  @NonNull
  public final ImageView filterValueItemIcon;

  @NonNull
  public final TextView filterValueItemText;

  private FilterValueItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterItem,
      @NonNull ImageView filterValueItemIcon, @NonNull TextView filterValueItemText) {
    this.rootView = rootView;
    this.filterItem = filterItem;
    this.filterValueItemIcon = filterValueItemIcon;
    this.filterValueItemText = filterValueItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params; attaching happens
    // afterwards through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_value_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterValueItemBinding bind(@NonNull View rootView) {
    LinearLayout filterItem = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.filter_value_item_icon;
      ImageView filterValueItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterValueItemIcon == null) {
        break missingId;
      }

      id = R.id.filter_value_item_text;
      TextView filterValueItemText = ViewBindings.findChildViewById(rootView, id);
      if (filterValueItemText == null) {
        break missingId;
      }

      return new FilterValueItemBinding((LinearLayout) rootView, filterItem, filterValueItemIcon,
          filterValueItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
