/*
 * Binds the activity_list_ui layout. inflate builds the tree and delegates to bind, which requires
 * five descendants: appbar, pager, reportSpinner, selectedEquipment and toolbar. bind fails with a
 * NullPointerException naming the first id it cannot find. The resulting object pairs the
 * LinearLayout root with these non-null, final references.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

public final class ActivityListUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a LinearLayout. If the layout declares appbar as another view type, assigning the
   * result of findChildViewById throws ClassCastException.
   */
  @NonNull
  public final LinearLayout appbar;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final Spinner reportSpinner;

  @NonNull
  public final TextView selectedEquipment;

  /**
   * Typed as the AppCompat Toolbar rather than android.widget.Toolbar, so the layout element must
   * be the AppCompat class or a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityListUiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appbar,
      @NonNull CustomViewPager pager, @NonNull Spinner reportSpinner,
      @NonNull TextView selectedEquipment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.pager = pager;
    this.reportSpinner = reportSpinner;
    this.selectedEquipment = selectedEquipment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind expects;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_list_ui, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListUiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and id always holds the latest one so the error path can name
    // it.
    missingId: {
      id = R.id.appbar;
      LinearLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.report_spinner;
      Spinner reportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinner == null) {
        break missingId;
      }

      id = R.id.selected_equipment;
      TextView selectedEquipment = ViewBindings.findChildViewById(rootView, id);
      if (selectedEquipment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new ActivityListUiBinding((LinearLayout) rootView, appbar, pager, reportSpinner,
          selectedEquipment, toolbar);
    }
    // Resolves the failing numeric id to its resource name so the exception message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
