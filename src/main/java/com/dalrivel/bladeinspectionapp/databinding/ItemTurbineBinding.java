/*
 * Wraps the item_turbine layout, a FrameLayout root holding five AppCompatTextViews, in typed
 * final fields. Views are looked up once in bind, which is reached directly or through inflate.
 * The private constructor only stores what bind found, so each field of a returned binding stays
 * set for the binding's lifetime.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemTurbineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root is kept private and reached through getRoot, while each child view is exposed as a
   * public final field.
   */
  @NonNull
  public final AppCompatTextView inspectionId;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView position;

  @NonNull
  public final AppCompatTextView site;

  @NonNull
  public final AppCompatTextView status;

  private ItemTurbineBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView inspectionId, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView position, @NonNull AppCompatTextView site,
      @NonNull AppCompatTextView status) {
    this.rootView = rootView;
    this.inspectionId = inspectionId;
    this.name = name;
    this.position = position;
    this.site = site;
    this.status = status;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurbineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root is
    // returned unattached. Use the three-argument form to get params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTurbineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_turbine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurbineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Views are checked in the same order as the fields, and the break leaves id on the first
    // missing one. So if position and site are both absent, the exception names position only.
    missingId: {
      id = R.id.inspection_id;
      AppCompatTextView inspectionId = ViewBindings.findChildViewById(rootView, id);
      if (inspectionId == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      AppCompatTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.site;
      AppCompatTextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a root of any other type throws ClassCastException
      // before a binding is built.
      return new ItemTurbineBinding((FrameLayout) rootView, inspectionId, name, position, site,
          status);
    }
    // Gives the full name, such as com.dalrivel.bladeinspectionapp:id/status, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
