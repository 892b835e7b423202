/*
 * Binds the activity_internal_turbine_details layout to typed view references. The inflate
 * overloads build the view tree and pass its root to bind. bind looks up ten required descendants
 * by resource id, in a fixed order, and stores them with the root in final fields. If any lookup
 * fails, it throws a NullPointerException that names the missing id. Once built, a binding always
 * refers to the one inflated tree, and none of its references can be reassigned.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

public final class ActivityInternalTurbineDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is non-null for the life of the binding, because bind refuses to
   * construct the object if any lookup returns null.
   */
  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final CheckBox checkmark;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final CheckBox leftRightChb;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatSpinner spinnerBlades;

  @NonNull
  public final TextView syncProgressText;

  @NonNull
  public final AppCompatTextView textTest;

  @NonNull
  public final AppCompatTextView tvTurbineLocation;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityInternalTurbineDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull CheckBox checkmark,
      @NonNull FrameLayout layout, @NonNull CheckBox leftRightChb, @NonNull CustomViewPager pager,
      @NonNull FrameLayout progress, @NonNull AppCompatSpinner spinnerBlades,
      @NonNull TextView syncProgressText, @NonNull AppCompatTextView textTest,
      @NonNull AppCompatTextView tvTurbineLocation) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.checkmark = checkmark;
    this.layout = layout;
    this.leftRightChb = leftRightChb;
    this.pager = pager;
    this.progress = progress;
    this.spinnerBlades = spinnerBlades;
    this.syncProgressText = syncProgressText;
    this.textTest = textTest;
    this.tvTurbineLocation = tvTurbineLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalTurbineDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no layout params from a container and stays
    // detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalTurbineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params from the root's layout_
    // attributes. attachToRoot stays false because attaching makes inflate return the parent
    // rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_internal_turbine_details, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalTurbineDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a break it
    // still holds the id that was not found.
    int id;
    // Breaking out of missingId skips the return and falls through to the error path. Because
    // lookups run in this fixed order, only the first absent view is reported when several are
    // absent.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      // findChildViewById searches beneath rootView and skips rootView itself, so only descendants
      // can satisfy these ids.
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.checkmark;
      CheckBox checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.left_right_chb;
      CheckBox leftRightChb = ViewBindings.findChildViewById(rootView, id);
      if (leftRightChb == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spinner_blades;
      AppCompatSpinner spinnerBlades = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBlades == null) {
        break missingId;
      }

      id = R.id.sync_progress_text;
      TextView syncProgressText = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressText == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      id = R.id.tv_turbine_location;
      AppCompatTextView tvTurbineLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTurbineLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new ActivityInternalTurbineDetailsBinding((LinearLayout) rootView,
          bladeInspectorToolbar, checkmark, layout, leftRightChb, pager, progress, spinnerBlades,
          syncProgressText, textTest, tvTurbineLocation);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if pager
    // is absent the message ends with the package name followed by id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
