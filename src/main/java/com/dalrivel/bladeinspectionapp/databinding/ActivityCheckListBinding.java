/*
 * Holds typed references to the check-list screen's views: a LinearLayout root with an app bar, a
 * toolbar, a selected-equipment label and a ViewPager. Both inflate overloads build the layout and
 * pass its root to bind. Code that already has the inflated view can call bind directly. bind
 * looks up every child by id and fails on the first one absent.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCheckListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView selectedEquipment;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCheckListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ViewPager pager, @NonNull TextView selectedEquipment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.pager = pager;
    this.selectedEquipment = selectedEquipment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned root equal to the layout's own
    // LinearLayout rather than the parent; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Requires the given root to be a LinearLayout, otherwise a ClassCastException is thrown
      // here after all four children were found.
      return new ActivityCheckListBinding((LinearLayout) rootView, appbar, pager, selectedEquipment,
          toolbar);
    }
    // Reached only by a break, so id holds the first lookup that returned null; if the pager is
    // absent the message ends with the resource name of R.id.pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
