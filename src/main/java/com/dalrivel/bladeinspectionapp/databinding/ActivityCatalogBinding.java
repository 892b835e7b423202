/*
 * Binds the activity_catalog layout: a RelativeLayout root with three children found by id, namely
 * a FrameLayout, an AppBarLayout and the app's own FloatingActionButton. inflate builds the tree
 * and optionally attaches it. bind then looks up the three children in order and builds the
 * binding, or throws a NullPointerException naming the first id it could not find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_catalog.xml}.
 */
public final class ActivityCatalogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityCatalogFrame;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton catalogActivityAddMaster;

  /**
   * Private; bind is the only caller and passes only views it found.
   */
  private ActivityCatalogBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityCatalogFrame, @NonNull AppBarLayout appbar,
      @NonNull FloatingActionButton catalogActivityAddMaster) {
    this.rootView = rootView;
    this.activityCatalogFrame = activityCatalogFrame;
    this.appbar = appbar;
    this.catalogActivityAddMaster = catalogActivityAddMaster;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind receives the RelativeLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatalogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still set to the view it was looking for.
    missingId: {
      id = R.id.activityCatalogFrame;
      FrameLayout activityCatalogFrame = ViewBindings.findChildViewById(rootView, id);
      if (activityCatalogFrame == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.catalogActivityAddMaster;
      // This is the app's own FloatingActionButton type, not the Material one; a view of another
      // class under this id fails with ClassCastException at this assignment.
      FloatingActionButton catalogActivityAddMaster = ViewBindings.findChildViewById(rootView, id);
      if (catalogActivityAddMaster == null) {
        break missingId;
      }

      return new ActivityCatalogBinding((RelativeLayout) rootView, activityCatalogFrame, appbar,
          catalogActivityAddMaster);
    }
    // getResourceName turns the int id into a package:type/name string, e.g.
    // com.dalrivel.bladeinspectionapp:id/appbar, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
