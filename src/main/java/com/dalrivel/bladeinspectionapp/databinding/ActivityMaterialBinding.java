/*
 * Binds activity_material, whose RelativeLayout root holds a FloatingActionButton, an AppBarLayout
 * and a ViewPager. bind finds the three in that order and throws NullPointerException naming the
 * first id it cannot find. Otherwise the binding keeps non-null references to them and to the
 * root.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMaterialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the FloatingActionButton in this app's ui.fab package, not the Material Components
   * class. The layout element must be that class or a subclass, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final FloatingActionButton activityMaterialConfirmSelection;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ViewPager pager;

  private ActivityMaterialBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton activityMaterialConfirmSelection,
      @NonNull AppBarLayout appbar, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.activityMaterialConfirmSelection = activityMaterialConfirmSelection;
    this.appbar = appbar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the RelativeLayout root. When attachToParent is
    // true, the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if it is absent neither appbar nor pager is looked up.
      id = R.id.activityMaterialConfirmSelection;
      FloatingActionButton activityMaterialConfirmSelection =
          ViewBindings.findChildViewById(rootView, id);
      if (activityMaterialConfirmSelection == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException.
      return new ActivityMaterialBinding((RelativeLayout) rootView,
          activityMaterialConfirmSelection, appbar, pager);
    }
    // The name comes from the id left by the failed lookup, for example the pager entry when only
    // pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
