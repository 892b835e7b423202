/*
 * Wraps the item_turbine_item layout, a LinearLayout root with eleven child views: two
 * AppCompatEditText inputs, two AppCompatTextViews, two ImageViews, two FrameLayouts and three
 * TextViews. bind looks each one up by id once and stores them in public final fields. Both
 * inflate methods finish by calling bind on the freshly inflated root. Field names, ids and lookup
 * order match ItemTurbineNotAddBinding; only the layout resource inflated differs.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemTurbineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn_add and layout_add are separate ids, so the ImageView and the FrameLayout are bound as two
   * distinct views; the same holds for the remove pair.
   */
  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final AppCompatTextView errorSerialNumber;

  @NonNull
  public final AppCompatTextView errorTurbineName;

  @NonNull
  public final AppCompatEditText etTurbineName;

  @NonNull
  public final AppCompatEditText etTurbineNumber;

  @NonNull
  public final FrameLayout layoutAdd;

  @NonNull
  public final FrameLayout layoutRemove;

  @NonNull
  public final TextView textTurbineN;

  @NonNull
  public final TextView textTurbineName;

  @NonNull
  public final TextView textTurbineNumber;

  /**
   * Private, so bind is the only way to get an instance. It stores the references without checking
   * them because bind has already rejected any null.
   */
  private ItemTurbineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAdd,
      @NonNull ImageView btnRemove, @NonNull AppCompatTextView errorSerialNumber,
      @NonNull AppCompatTextView errorTurbineName, @NonNull AppCompatEditText etTurbineName,
      @NonNull AppCompatEditText etTurbineNumber, @NonNull FrameLayout layoutAdd,
      @NonNull FrameLayout layoutRemove, @NonNull TextView textTurbineN,
      @NonNull TextView textTurbineName, @NonNull TextView textTurbineNumber) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnRemove = btnRemove;
    this.errorSerialNumber = errorSerialNumber;
    this.errorTurbineName = errorTurbineName;
    this.etTurbineName = etTurbineName;
    this.etTurbineNumber = etTurbineNumber;
    this.layoutAdd = layoutAdd;
    this.layoutRemove = layoutRemove;
    this.textTurbineN = textTurbineN;
    this.textTurbineName = textTurbineName;
    this.textTurbineNumber = textTurbineNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurbineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTurbineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the call returns the inflated LinearLayout rather than parent.
    // addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_turbine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurbineItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The eleven lookups run in field order and stop at the first miss. For example, with btn_add
    // and btn_remove present but error_serial_number absent, id is left as
    // R.id.error_serial_number and the message names that id, whatever else is missing after it.
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.error_serial_number;
      AppCompatTextView errorSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (errorSerialNumber == null) {
        break missingId;
      }

      id = R.id.error_turbine_name;
      AppCompatTextView errorTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (errorTurbineName == null) {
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

      id = R.id.text_turbine_n;
      TextView textTurbineN = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineN == null) {
        break missingId;
      }

      id = R.id.text_turbine_name;
      TextView textTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineName == null) {
        break missingId;
      }

      id = R.id.text_turbine_number;
      TextView textTurbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineNumber == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; a differently typed root that has all eleven
      // ids still throws ClassCastException here.
      return new ItemTurbineItemBinding((LinearLayout) rootView, btnAdd, btnRemove,
          errorSerialNumber, errorTurbineName, etTurbineName, etTurbineNumber, layoutAdd,
          layoutRemove, textTurbineN, textTurbineName, textTurbineNumber);
    }
    // The message reads "Missing required view with ID: " followed by the resource's full
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
