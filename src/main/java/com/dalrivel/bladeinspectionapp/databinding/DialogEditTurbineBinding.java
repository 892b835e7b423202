/*
 * Binds the dialog_edit_turbine layout: a LinearLayout root with nineteen required child views
 * (two ImageViews, six AppCompatTextViews, five AppCompatEditTexts, a nested LinearLayout and five
 * TextViews), each exposed as a final field. inflate inflates the layout detached, optionally adds
 * it to a parent, and hands the root to bind. bind looks up every child by id in a fixed order and
 * calls the private constructor only once all nineteen are found; otherwise it throws, naming the
 * first missing id. The class keeps no state beyond these view references.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class DialogEditTurbineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatTextView btnUpdate;

  @NonNull
  public final AppCompatTextView errorBladeA;

  @NonNull
  public final AppCompatTextView errorBladeB;

  @NonNull
  public final AppCompatTextView errorBladeC;

  @NonNull
  public final AppCompatTextView errorSerialNumber;

  @NonNull
  public final AppCompatTextView errorTurbineName;

  @NonNull
  public final AppCompatEditText etBladeA;

  @NonNull
  public final AppCompatEditText etBladeB;

  @NonNull
  public final AppCompatEditText etBladeC;

  @NonNull
  public final AppCompatEditText etTurbineName;

  @NonNull
  public final AppCompatEditText etTurbineNumber;

  @NonNull
  public final ImageView icCollapse;

  /**
   * A LinearLayout nested inside the root and found by id like the other children; getRoot returns
   * the outer LinearLayout, not this one.
   */
  @NonNull
  public final LinearLayout layoutBlades;

  @NonNull
  public final TextView textBladeB;

  @NonNull
  public final TextView textBladeC;

  /**
   * Field and id keep the lowercase a of text_bladea, unlike textBladeB and textBladeC, so code
   * that uses it must match this spelling.
   */
  @NonNull
  public final TextView textBladea;

  @NonNull
  public final TextView textTurbineName;

  @NonNull
  public final TextView textTurbineNumber;

  /**
   * Parameters follow field order. Six share AppCompatTextView, five AppCompatEditText and five
   * TextView, so swapping two of the same type still compiles and silently binds the wrong view.
   */
  private DialogEditTurbineBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatTextView btnUpdate, @NonNull AppCompatTextView errorBladeA,
      @NonNull AppCompatTextView errorBladeB, @NonNull AppCompatTextView errorBladeC,
      @NonNull AppCompatTextView errorSerialNumber, @NonNull AppCompatTextView errorTurbineName,
      @NonNull AppCompatEditText etBladeA, @NonNull AppCompatEditText etBladeB,
      @NonNull AppCompatEditText etBladeC, @NonNull AppCompatEditText etTurbineName,
      @NonNull AppCompatEditText etTurbineNumber, @NonNull ImageView icCollapse,
      @NonNull LinearLayout layoutBlades, @NonNull TextView textBladeB,
      @NonNull TextView textBladeC, @NonNull TextView textBladea, @NonNull TextView textTurbineName,
      @NonNull TextView textTurbineNumber) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUpdate = btnUpdate;
    this.errorBladeA = errorBladeA;
    this.errorBladeB = errorBladeB;
    this.errorBladeC = errorBladeC;
    this.errorSerialNumber = errorSerialNumber;
    this.errorTurbineName = errorTurbineName;
    this.etBladeA = etBladeA;
    this.etBladeB = etBladeB;
    this.etBladeC = etBladeC;
    this.etTurbineName = etTurbineName;
    this.etTurbineNumber = etTurbineNumber;
    this.icCollapse = icCollapse;
    this.layoutBlades = layoutBlades;
    this.textBladeB = textBladeB;
    this.textBladeC = textBladeC;
    this.textBladea = textBladea;
    this.textTurbineName = textTurbineName;
    this.textTurbineNumber = textTurbineNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The single view to attach or show; every field of this binding lies beneath it.
    return rootView;
  }

  @NonNull
  public static DialogEditTurbineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTurbineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so it returns the layout's own root for bind; the parent only
    // lends layout params, and addView below requires it to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_edit_turbine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTurbineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so when a break leaves the block, id still holds
    // the one that failed. For example, if only et_blade_b is absent, the first eight lookups
    // succeed and the message names et_blade_b.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the views below rootView, so an id placed on the root itself
      // would not be found here.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_update;
      AppCompatTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.error_bladeA;
      AppCompatTextView errorBladeA = ViewBindings.findChildViewById(rootView, id);
      if (errorBladeA == null) {
        break missingId;
      }

      id = R.id.error_bladeB;
      AppCompatTextView errorBladeB = ViewBindings.findChildViewById(rootView, id);
      if (errorBladeB == null) {
        break missingId;
      }

      id = R.id.error_bladeC;
      AppCompatTextView errorBladeC = ViewBindings.findChildViewById(rootView, id);
      if (errorBladeC == null) {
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

      id = R.id.et_blade_a;
      AppCompatEditText etBladeA = ViewBindings.findChildViewById(rootView, id);
      if (etBladeA == null) {
        break missingId;
      }

      id = R.id.et_blade_b;
      AppCompatEditText etBladeB = ViewBindings.findChildViewById(rootView, id);
      if (etBladeB == null) {
        break missingId;
      }

      id = R.id.et_blade_c;
      AppCompatEditText etBladeC = ViewBindings.findChildViewById(rootView, id);
      if (etBladeC == null) {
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

      id = R.id.ic_collapse;
      ImageView icCollapse = ViewBindings.findChildViewById(rootView, id);
      if (icCollapse == null) {
        break missingId;
      }

      id = R.id.layout_blades;
      LinearLayout layoutBlades = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlades == null) {
        break missingId;
      }

      id = R.id.text_blade_b;
      TextView textBladeB = ViewBindings.findChildViewById(rootView, id);
      if (textBladeB == null) {
        break missingId;
      }

      id = R.id.text_blade_c;
      TextView textBladeC = ViewBindings.findChildViewById(rootView, id);
      if (textBladeC == null) {
        break missingId;
      }

      id = R.id.text_bladea;
      TextView textBladea = ViewBindings.findChildViewById(rootView, id);
      if (textBladea == null) {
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

      // Arguments must stay in the constructor's parameter order. The cast needs the layout root
      // to be a LinearLayout; any other root type throws ClassCastException here, after every
      // lookup has succeeded.
      return new DialogEditTurbineBinding((LinearLayout) rootView, btnClose, btnUpdate,
          errorBladeA, errorBladeB, errorBladeC, errorSerialNumber, errorTurbineName, etBladeA,
          etBladeB, etBladeC, etTurbineName, etTurbineNumber, icCollapse, layoutBlades, textBladeB,
          textBladeC, textBladea, textTurbineName, textTurbineNumber);
    }
    // getResourceName gives the full name of the failed id, so the NullPointerException message
    // identifies the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
