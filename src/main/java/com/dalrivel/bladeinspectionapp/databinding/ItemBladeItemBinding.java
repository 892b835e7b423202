/*
 * Binds the item_blade_item layout to twelve typed fields. The layout is a LinearLayout holding
 * three edit fields with matching error text views, a collapse ImageView, an inner LinearLayout
 * and four labels. inflate creates the view tree under an optional parent and passes its root to
 * bind. bind resolves the twelve children by id one after another and only then calls the
 * constructor. The first child not found ends the lookup with an exception naming its resource id,
 * so no partly filled binding is returned.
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

public final class ItemBladeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView errorBladeA;

  @NonNull
  public final AppCompatTextView errorBladeB;

  @NonNull
  public final AppCompatTextView errorBladeC;

  @NonNull
  public final AppCompatEditText etBladeA;

  @NonNull
  public final AppCompatEditText etBladeB;

  @NonNull
  public final AppCompatEditText etBladeC;

  @NonNull
  public final ImageView icCollapse;

  @NonNull
  public final LinearLayout layoutBlades;

  @NonNull
  public final TextView textBladeB;

  @NonNull
  public final TextView textBladeC;

  @NonNull
  public final TextView textSelectCountry;

  @NonNull
  public final TextView textTurbineName;

  /**
   * Takes the root and the twelve children in field order. It is private, so only bind can call
   * it, after its null checks.
   */
  private ItemBladeItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView errorBladeA, @NonNull AppCompatTextView errorBladeB,
      @NonNull AppCompatTextView errorBladeC, @NonNull AppCompatEditText etBladeA,
      @NonNull AppCompatEditText etBladeB, @NonNull AppCompatEditText etBladeC,
      @NonNull ImageView icCollapse, @NonNull LinearLayout layoutBlades,
      @NonNull TextView textBladeB, @NonNull TextView textBladeC,
      @NonNull TextView textSelectCountry, @NonNull TextView textTurbineName) {
    this.rootView = rootView;
    this.errorBladeA = errorBladeA;
    this.errorBladeB = errorBladeB;
    this.errorBladeC = errorBladeC;
    this.etBladeA = etBladeA;
    this.etBladeB = etBladeB;
    this.etBladeC = etBladeC;
    this.icCollapse = icCollapse;
    this.layoutBlades = layoutBlades;
    this.textBladeB = textBladeB;
    this.textBladeC = textBladeC;
    this.textSelectCountry = textSelectCountry;
    this.textTurbineName = textTurbineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBladeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes yield no
    // parent LayoutParams. The caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBladeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive LayoutParams of the parent's type while
    // the returned view stays the layout root. addView below attaches it, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_blade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBladeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The twelve lookups run in field order. If et_blade_b and ic_collapse are both absent, the
    // block is left right after the et_blade_b search, so the exception names et_blade_b and
    // nothing after it is searched.
    missingId: {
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

      id = R.id.text_select_country;
      TextView textSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (textSelectCountry == null) {
        break missingId;
      }

      id = R.id.text_turbine_name;
      TextView textTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineName == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all twelve children were found, and it throws
      // ClassCastException if the root is another view type.
      return new ItemBladeItemBinding((LinearLayout) rootView, errorBladeA, errorBladeB,
          errorBladeC, etBladeA, etBladeB, etBladeC, icCollapse, layoutBlades, textBladeB,
          textBladeC, textSelectCountry, textTurbineName);
    }
    // Reached only through a break, so id holds the last id assigned, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
