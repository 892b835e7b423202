/*
 * Wraps activity_list_ui_report_spinner_header_item, a layout whose root is a single
 * CheckedTextView. bind checks the root for null and casts it. The same view then serves as both
 * getRoot() and reportSpinnerText, so the class holds one view under two names.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityListUiReportSpinnerHeaderItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Refers to the same CheckedTextView that getRoot() returns.
   */
  @NonNull
  public final CheckedTextView reportSpinnerText;

  private ActivityListUiReportSpinnerHeaderItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView reportSpinnerText) {
    this.rootView = rootView;
    this.reportSpinnerText = reportSpinnerText;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListUiReportSpinnerHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListUiReportSpinnerHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the CheckedTextView itself; attaching uses
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_list_ui_report_spinner_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListUiReportSpinnerHeaderItemBinding bind(@NonNull View rootView) {
    // This explicit check is the only place a null root is reported, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    CheckedTextView reportSpinnerText = (CheckedTextView) rootView;

    return new ActivityListUiReportSpinnerHeaderItemBinding((CheckedTextView) rootView,
        reportSpinnerText);
  }
}
