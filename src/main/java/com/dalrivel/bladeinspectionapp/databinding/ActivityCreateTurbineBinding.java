/*
 * Holds typed references to the views of the create-turbine layout: a toolbar widget, a site
 * spinner with its error label and caption, a RecyclerView, and the next button, progress and
 * layout containers. Callers obtain it through an inflate overload, which inflates detached,
 * optionally adds the view to a parent, then delegates to bind. bind resolves all eight children
 * by id in a fixed order before any binding exists, so an instance always has every field
 * non-null. The root must be a LinearLayout.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityCreateTurbineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  /**
   * The next action is bound as a LinearLayout, so click handling is attached to the container
   * rather than to a Button type.
   */
  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final AppCompatTextView errorSpinner;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner spinnerSites;

  @NonNull
  public final TextView textSelectSite;

  private ActivityCreateTurbineBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull LinearLayout btnNext,
      @NonNull AppCompatTextView errorSpinner, @NonNull FrameLayout layout,
      @NonNull FrameLayout progress, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatSpinner spinnerSites, @NonNull TextView textSelectSite) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnNext = btnNext;
    this.errorSpinner = errorSpinner;
    this.layout = layout;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.spinnerSites = spinnerSites;
    this.textSelectSite = textSelectSite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTurbineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTurbineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here and the manual addView below mean the root stored by bind is the inflated
    // layout itself; passing true with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_turbine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTurbineBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order; only the first null is reported, so a layout lacking
      // several ids shows one name per failed run.
      id = R.id.blade_inspector_toolbar;
      // The generic lookup is cast to the variable's type on assignment, so an id bound to a
      // different view class throws ClassCastException instead of breaking out.
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.error_spinner;
      AppCompatTextView errorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (errorSpinner == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_sites;
      AppCompatSpinner spinnerSites = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSites == null) {
        break missingId;
      }

      id = R.id.text_select_site;
      TextView textSelectSite = ViewBindings.findChildViewById(rootView, id);
      if (textSelectSite == null) {
        break missingId;
      }

      // Only reached once all eight lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityCreateTurbineBinding((LinearLayout) rootView, bladeInspectorToolbar,
          btnNext, errorSpinner, layout, progress, recyclerView, spinnerSites, textSelectSite);
    }
    // The break leaves id at the failing lookup, e.g. a missing spinner yields the resource name
    // of R.id.spinner_sites in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
