/*
 * Binds the activity_options_to_create_site layout, whose root is a LinearLayout. The layout is
 * inflated, then a toolbar, two LinearLayouts, a FrameLayout and a text view are looked up by id
 * beneath the root. Only when all five are found is the binding built. The first failed lookup
 * ends bind with an exception naming the resource. Callers get the views as final public fields
 * and the root through getRoot.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityOptionsToCreateSiteBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final LinearLayout createFromTemplate;

  @NonNull
  public final LinearLayout createTurbine;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final AppCompatTextView textTest;

  private ActivityOptionsToCreateSiteBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar,
      @NonNull LinearLayout createFromTemplate, @NonNull LinearLayout createTurbine,
      @NonNull FrameLayout layout, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.createFromTemplate = createFromTemplate;
    this.createTurbine = createTurbine;
    this.layout = layout;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionsToCreateSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionsToCreateSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the layout's top view, and any attaching happens only in
    // the branch below.
    View root = inflater.inflate(R.layout.activity_options_to_create_site, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionsToCreateSiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups search the views under rootView in alphabetical order of id. If both
      // create_turbine and text_test were missing, the break would happen at create_turbine, and
      // text_test would not be reached.
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.create_from_template;
      LinearLayout createFromTemplate = ViewBindings.findChildViewById(rootView, id);
      if (createFromTemplate == null) {
        break missingId;
      }

      id = R.id.create_turbine;
      LinearLayout createTurbine = ViewBindings.findChildViewById(rootView, id);
      if (createTurbine == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new ActivityOptionsToCreateSiteBinding((LinearLayout) rootView, bladeInspectorToolbar,
          createFromTemplate, createTurbine, layout, textTest);
    }
    // Converts the numeric id left by the failed step into its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
