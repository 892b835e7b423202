/*
 * Wraps the item_turbine_to_select layout, a FrameLayout root with a CheckBox and two
 * AppCompatTextViews. bind, reached directly or through inflate, finds all three views by id and
 * returns a binding only when each one exists.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemTurbineToSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field holds the CheckBox view, not its checked state. That state stays in the view and is
   * read or set through it.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatTextView turbineName;

  @NonNull
  public final AppCompatTextView turbineNumber;

  private ItemTurbineToSelectBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox,
      @NonNull AppCompatTextView turbineName, @NonNull AppCompatTextView turbineNumber) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.turbineName = turbineName;
    this.turbineNumber = turbineNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurbineToSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTurbineToSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the call returns the inflated root so bind receives it. A true
    // attachToParent then adds the root to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_turbine_to_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurbineToSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The three lookups run in the order checkbox, turbine_name, turbine_number. If the checkbox
    // is absent, the message names checkbox and the other two views are never looked up.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.turbine_name;
      AppCompatTextView turbineName = ViewBindings.findChildViewById(rootView, id);
      if (turbineName == null) {
        break missingId;
      }

      id = R.id.turbine_number;
      AppCompatTextView turbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (turbineNumber == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even when all three views
      // are found.
      return new ItemTurbineToSelectBinding((FrameLayout) rootView, checkbox, turbineName,
          turbineNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
