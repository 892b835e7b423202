/*
 * Gives typed access to the list_item_dynamic_checkbox_item layout, a LinearLayout holding one
 * CheckBox. The inflate overloads build the tree and pass it to bind. bind finds the CheckBox and
 * wraps it with the root, or throws a NullPointerException naming the id it could not find. The
 * field name is kept exactly as spelled because it matches the resource id that bind looks up.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemDynamicCheckboxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view exposed here; callers read and set the checked state through it.
   */
  @NonNull
  public final CheckBox dynamicItemAbstractrRecordPropertyCheckBoxtValue;

  private ListItemDynamicCheckboxItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dynamicItemAbstractrRecordPropertyCheckBoxtValue) {
    this.rootView = rootView;
    this.dynamicItemAbstractrRecordPropertyCheckBoxtValue = dynamicItemAbstractrRecordPropertyCheckBoxtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDynamicCheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's layout params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDynamicCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping the attach flag false lets the root get proper layout
    // params, and the manual addView then adds it only when requested; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.list_item_dynamic_checkbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDynamicCheckboxItemBinding bind(@NonNull View rootView) {
    // This is a single lookup, so any failure can only be this id, and it is thrown straight away.
    CheckBox dynamicItemAbstractrRecordPropertyCheckBoxtValue = ViewBindings.findChildViewById(rootView, R.id.dynamicItemAbstractrRecordPropertyCheckBoxtValue);
    if (dynamicItemAbstractrRecordPropertyCheckBoxtValue == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.dynamicItemAbstractrRecordPropertyCheckBoxtValue)));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new ListItemDynamicCheckboxItemBinding((LinearLayout) rootView,
        dynamicItemAbstractrRecordPropertyCheckBoxtValue);
  }
}
