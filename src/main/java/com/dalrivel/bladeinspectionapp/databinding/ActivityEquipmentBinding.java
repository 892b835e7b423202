/*
 * Binds the activity_equipment layout into typed references: the root LinearLayout plus six
 * children, including an inner LinearLayout with id appbar, an AndroidX Toolbar and a
 * CustomViewPager. inflate builds the tree and passes it to bind. bind alone calls the private
 * constructor, after confirming each id in turn, and reports the first missing one in a
 * NullPointerException.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

public final class ActivityEquipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appbar;

  /**
   * Declared as a plain View, so any widget class the layout puts under the divider id is accepted
   * without a narrower type check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final TextView selectedEquipment;

  @NonNull
  public final TextView tabName;

  /**
   * Uses the AndroidX Toolbar; a platform android.widget.Toolbar under this id would fail in bind
   * with a ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityEquipmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appbar,
      @NonNull View divider, @NonNull CustomViewPager pager, @NonNull TextView selectedEquipment,
      @NonNull TextView tabName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.divider = divider;
    this.pager = pager;
    this.selectedEquipment = selectedEquipment;
    this.tabName = tabName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a non-null parent only contributes layout params;
    // attachToParent true needs that parent to be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEquipmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // appbar is checked first and toolbar last; for example, with both pager and toolbar absent,
    // the error names pager.
    missingId: {
      id = R.id.appbar;
      LinearLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.selected_equipment;
      TextView selectedEquipment = ViewBindings.findChildViewById(rootView, id);
      if (selectedEquipment == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityEquipmentBinding((LinearLayout) rootView, appbar, divider, pager,
          selectedEquipment, tabName, toolbar);
    }
    // id is the last value set before the break, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
