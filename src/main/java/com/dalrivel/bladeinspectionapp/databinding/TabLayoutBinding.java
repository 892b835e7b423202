/*
 * Wraps the tab_layout layout, whose root is a Material TabLayout. The binding exposes it both as
 * getRoot() and as tabs, which refer to the same view. bind only null-checks and casts because
 * there are no children to find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;
import com.google.android.material.tabs.TabLayout;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout tabs;

  private TabLayoutBinding(@NonNull TabLayout rootView, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so the explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TabLayout tabs = (TabLayout) rootView;

    return new TabLayoutBinding((TabLayout) rootView, tabs);
  }
}
