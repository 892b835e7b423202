/*
 * Binds the item_assign_user layout to typed public fields. The layout is a LinearLayout with two
 * edit fields, two FrameLayouts, two labels and an error text view. inflate builds the view tree
 * and always delegates to bind. bind resolves all seven children by id, in the order the fields
 * are declared, before calling the private constructor. A missing child aborts with an exception
 * naming its resource, so every field of a returned binding is non-null.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemAssignUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView errorEmail;

  @NonNull
  public final AppCompatEditText etTurbineName;

  @NonNull
  public final AppCompatEditText etTurbineNumber;

  @NonNull
  public final FrameLayout layoutAdd;

  @NonNull
  public final FrameLayout layoutRemove;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textTurbineNumber;

  /**
   * Private, so instances come only from bind, after it has null-checked every argument.
   */
  private ItemAssignUserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView errorEmail, @NonNull AppCompatEditText etTurbineName,
      @NonNull AppCompatEditText etTurbineNumber, @NonNull FrameLayout layoutAdd,
      @NonNull FrameLayout layoutRemove, @NonNull TextView textEmail,
      @NonNull TextView textTurbineNumber) {
    this.rootView = rootView;
    this.errorEmail = errorEmail;
    this.etTurbineName = etTurbineName;
    this.etTurbineNumber = etTurbineNumber;
    this.layoutAdd = layoutAdd;
    this.layoutRemove = layoutRemove;
    this.textEmail = textEmail;
    this.textTurbineNumber = textTurbineNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssignUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached, and the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssignUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_assign_user, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException. The view
    // is added here rather than by the inflater, so bind always receives the layout's own root and
    // never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssignUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its search, so on a miss id already names the failing view. For
    // example, a layout lacking layout_remove leaves with id equal to R.id.layout_remove, and
    // text_email and text_turbine_number are never looked up.
    missingId: {
      id = R.id.error_email;
      AppCompatTextView errorEmail = ViewBindings.findChildViewById(rootView, id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.et_turbine_name;
      AppCompatEditText etTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (etTurbineName == null) {
        break missingId;
      }

      id = R.id.et_turbine_number;
      AppCompatEditText etTurbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (etTurbineNumber == null) {
        break missingId;
      }

      id = R.id.layout_add;
      FrameLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.layout_remove;
      FrameLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_turbine_number;
      TextView textTurbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAssignUserBinding((LinearLayout) rootView, errorEmail, etTurbineName,
          etTurbineNumber, layoutAdd, layoutRemove, textEmail, textTurbineNumber);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
