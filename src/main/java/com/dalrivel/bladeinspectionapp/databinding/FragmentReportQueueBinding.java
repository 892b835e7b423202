/*
 * Wraps the fragment_report_queue layout, whose root is itself a SwipeRefreshLayout, so rootView
 * and fragmentReportQueueSwipe hold the same object. Both inflate overloads end in bind, which
 * checks the view for null and casts it; there are no child lookups.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentReportQueueBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout fragmentReportQueueSwipe;

  private FragmentReportQueueBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout fragmentReportQueueSwipe) {
    this.rootView = rootView;
    this.fragmentReportQueueSwipe = fragmentReportQueueSwipe;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching is done by hand below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportQueueBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null view is rejected here by name
    // instead of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwipeRefreshLayout fragmentReportQueueSwipe = (SwipeRefreshLayout) rootView;

    return new FragmentReportQueueBinding((SwipeRefreshLayout) rootView,
        fragmentReportQueueSwipe);
  }
}
