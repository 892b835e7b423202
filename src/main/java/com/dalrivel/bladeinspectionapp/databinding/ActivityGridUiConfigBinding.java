/*
 * Binds the activity_grid_ui_config layout, a RelativeLayout root with three required descendants:
 * an AppBarLayout, the app's own FloatingActionButton and a RecyclerView. inflate creates the tree
 * and forwards it to bind. bind fetches the three views in order and either constructs the binding
 * or throws an exception naming the first absent id.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityGridUiConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * This field is typed as com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton. The view
   * in the layout must be of that class, or the lookup assignment fails with a ClassCastException.
   */
  @NonNull
  public final FloatingActionButton gridUiConfigAddField;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGridUiConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FloatingActionButton gridUiConfigAddField,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.gridUiConfigAddField = gridUiConfigAddField;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridUiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridUiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached by the inflater, so the
    // manual addView below adds it at most once.
    View root = inflater.inflate(R.layout.activity_grid_ui_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridUiConfigBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides the error. If both appbar and recyclerView are missing, id is
    // still R.id.appbar when the block is left.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.gridUiConfigAddField;
      FloatingActionButton gridUiConfigAddField = ViewBindings.findChildViewById(rootView, id);
      if (gridUiConfigAddField == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityGridUiConfigBinding((RelativeLayout) rootView, appbar,
          gridUiConfigAddField, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
