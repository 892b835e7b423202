/*
 * Binds the activity_select_inspection layout, whose root is a FrameLayout, to thirteen typed
 * child views: a custom toolbar, a search field, a list, two progress views, an add-site text view
 * and several container layouts. Callers get an instance from either inflate overload or from bind
 * on an existing root. bind checks each ID in alphabetical order of ID name and constructs the
 * holder only when every view is found; otherwise it throws a NullPointerException naming the
 * first ID that was absent.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

/**
 * Fields are final and set only by the private constructor, so each instance is fixed to one
 * inflated view tree.
 */
public final class ActivitySelectInspectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  /**
   * Held as a TextView while btnAddTurbine is a LinearLayout; the lookup assigns to these declared
   * types, so a view of another class under either ID raises ClassCastException.
   */
  @NonNull
  public final TextView btnAddSite;

  @NonNull
  public final LinearLayout btnAddTurbine;

  @NonNull
  public final LinearLayout createSite;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTitles;

  @NonNull
  public final FrameLayout layoutTurbines;

  @NonNull
  public final ProgressBar pbSearch;

  /**
   * This FrameLayout under the ID progress and the ProgressBar pbSearch are separate views, and
   * both must exist for bind to succeed.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textTest;

  /**
   * Private so that instances are made only by bind, which supplies views it has already found.
   */
  private ActivitySelectInspectionBinding(@NonNull FrameLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull TextView btnAddSite,
      @NonNull LinearLayout btnAddTurbine, @NonNull LinearLayout createSite,
      @NonNull AppCompatEditText etSearch, @NonNull FrameLayout layout,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutTitles,
      @NonNull FrameLayout layoutTurbines, @NonNull ProgressBar pbSearch,
      @NonNull FrameLayout progress, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnAddSite = btnAddSite;
    this.btnAddTurbine = btnAddTurbine;
    this.createSite = createSite;
    this.etSearch = etSearch;
    this.layout = layout;
    this.layoutSearch = layoutSearch;
    this.layoutTitles = layoutTitles;
    this.layoutTurbines = layoutTurbines;
    this.pbSearch = pbSearch;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, leaving the inflated root detached and without layout params from a container.
   */
  @NonNull
  public static ActivitySelectInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value as the layout root; parent, if
    // given, only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_select_inspection, parent, false);
    // parent must be non-null when this is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectInspectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each assignment to id precedes its lookup, so breaking out leaves id on the failed view.
    // With btn_add_site and text_test both absent, btn_add_site is reported because it comes
    // earlier in the alphabetical order.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.btn_add_site;
      TextView btnAddSite = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSite == null) {
        break missingId;
      }

      id = R.id.btn_add_turbine;
      LinearLayout btnAddTurbine = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTurbine == null) {
        break missingId;
      }

      id = R.id.create_site;
      LinearLayout createSite = ViewBindings.findChildViewById(rootView, id);
      if (createSite == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The ID layout sorts ahead of layout_search, layout_titles and layout_turbines, so it is
      // checked before them.
      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_titles;
      LinearLayout layoutTitles = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitles == null) {
        break missingId;
      }

      id = R.id.layout_turbines;
      FrameLayout layoutTurbines = ViewBindings.findChildViewById(rootView, id);
      if (layoutTurbines == null) {
        break missingId;
      }

      id = R.id.pb_search;
      ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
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

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups succeeded; the cast requires rootView to be a
      // FrameLayout, matching what getRoot returns.
      return new ActivitySelectInspectionBinding((FrameLayout) rootView, bladeInspectorToolbar,
          btnAddSite, btnAddTurbine, createSite, etSearch, layout, layoutSearch, layoutTitles,
          layoutTurbines, pbSearch, progress, recyclerView, textTest);
    }
    // Converts the failed numeric ID to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
