/*
 * Binds the activity_grid_ui_recycler_view_item layout, whose LinearLayout root is also exposed as
 * activityGridUiHeader. No descendant lookup is done, so bind cannot fail on a missing id, only on
 * a null root or a root of the wrong type.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityGridUiRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object that getRoot returns, not a child view.
   */
  @NonNull
  public final LinearLayout activityGridUiHeader;

  private ActivityGridUiRecyclerViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityGridUiHeader) {
    this.rootView = rootView;
    this.activityGridUiHeader = activityGridUiHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridUiRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridUiRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grid_ui_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridUiRecyclerViewItemBinding bind(@NonNull View rootView) {
    // The check is explicit because casting null succeeds, so without it a null root would reach
    // the constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout activityGridUiHeader = (LinearLayout) rootView;

    return new ActivityGridUiRecyclerViewItemBinding((LinearLayout) rootView,
        activityGridUiHeader);
  }
}
