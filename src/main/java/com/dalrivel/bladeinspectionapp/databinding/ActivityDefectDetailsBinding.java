/*
 * Binds the activity_defect_details layout into one object holding the root LinearLayout and five
 * required children, among them the app's toolbar and CustomViewPager. Both inflate methods finish
 * in bind. bind checks the five ids in field order and throws a NullPointerException naming the
 * first absent one, so a built instance never holds a null view.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

/**
 * The private constructor makes bind the only way to obtain an instance.
 */
public final class ActivityDefectDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final FrameLayout layout;

  /**
   * Typed as the app's CustomViewPager; a view with id pager but of another class fails in bind
   * with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final AppCompatTextView textTest;

  @NonNull
  public final TextView turbineTitle;

  private ActivityDefectDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull FrameLayout layout,
      @NonNull CustomViewPager pager, @NonNull AppCompatTextView textTest,
      @NonNull TextView turbineTitle) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.layout = layout;
    this.pager = pager;
    this.textTest = textTest;
    this.turbineTitle = turbineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefectDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefectDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params here; attachToParent true requires a non-null
    // parent, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.activity_defect_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefectDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is blade_inspector_toolbar, layout, pager, text_test, turbineTitle; when
    // several are absent, the earliest one in this order is reported.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      id = R.id.turbineTitle;
      TextView turbineTitle = ViewBindings.findChildViewById(rootView, id);
      if (turbineTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityDefectDetailsBinding((LinearLayout) rootView, bladeInspectorToolbar,
          layout, pager, textTest, turbineTitle);
    }
    // id is the value set just before the failed lookup, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
