/*
 * Binds the activity_search layout, whose root is a FrameLayout, to fourteen typed child views: a
 * custom toolbar, a search field, a site spinner, a list, two progress views and several container
 * layouts. Both inflate overloads inflate without attaching, optionally attach by hand, then hand
 * the root to bind. bind resolves every child by ID in alphabetical order of ID name and builds
 * the holder only when all are present; the first ID it cannot find is turned into its resource
 * name and thrown in a NullPointerException.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

/**
 * All view fields are public and final, so callers read them directly and a binding never switches
 * to other views.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own toolbar widget; the lookup result is assigned to that type, so a plain
   * view under this ID raises ClassCastException.
   */
  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final LinearLayout btnAddTurbine;

  @NonNull
  public final LinearLayout createSite;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final FrameLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTitles;

  @NonNull
  public final FrameLayout layoutTurbines;

  @NonNull
  public final ProgressBar pbSearch;

  /**
   * Two progress views are held: this FrameLayout under the ID progress and pbSearch, a
   * ProgressBar; bind requires both to be present.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner spinnerSites;

  @NonNull
  public final AppCompatTextView textTest;

  /**
   * Private so the only way to obtain an instance is through bind, after every view has been
   * found.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull LinearLayout btnAddTurbine,
      @NonNull LinearLayout createSite, @NonNull AppCompatEditText etSearch,
      @NonNull FrameLayout layout, @NonNull FrameLayout layoutInfo,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutTitles,
      @NonNull FrameLayout layoutTurbines, @NonNull ProgressBar pbSearch,
      @NonNull FrameLayout progress, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatSpinner spinnerSites, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnAddTurbine = btnAddTurbine;
    this.createSite = createSite;
    this.etSearch = etSearch;
    this.layout = layout;
    this.layoutInfo = layoutInfo;
    this.layoutSearch = layoutSearch;
    this.layoutTitles = layoutTitles;
    this.layoutTurbines = layoutTurbines;
    this.pbSearch = pbSearch;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.spinnerSites = spinnerSites;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and carries no container-specific
   * layout params.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the layout root itself; parent
    // only supplies layout params at this point.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When this is true parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup so a break leaves it on the failing ID. For example, if
    // layout_search and spinner_sites are both absent, layout_search is reported because it is
    // checked first.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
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

      // The ID layout sorts before layout_info and the other layout_ IDs, so it is checked ahead
      // of them.
      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_info;
      FrameLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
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

      // recyclerView sorts after progress and before spinner_sites, keeping the alphabetical check
      // order.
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

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the root passed to bind
      // to be a FrameLayout, otherwise ClassCastException is thrown.
      return new ActivitySearchBinding((FrameLayout) rootView, bladeInspectorToolbar, btnAddTurbine,
          createSite, etSearch, layout, layoutInfo, layoutSearch, layoutTitles, layoutTurbines,
          pbSearch, progress, recyclerView, spinnerSites, textTest);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/text_test when that final lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
