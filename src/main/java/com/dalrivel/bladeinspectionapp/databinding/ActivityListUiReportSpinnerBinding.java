/*
 * Wraps the activity_list_ui_report_spinner layout, whose root element is itself the Spinner, so
 * bind needs no child lookups. bind casts the root once and stores it in two fields, so getRoot()
 * and reportSpinner return the same object.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityListUiReportSpinnerBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner reportSpinner;

  private ActivityListUiReportSpinnerBinding(@NonNull Spinner rootView,
      @NonNull Spinner reportSpinner) {
    this.rootView = rootView;
    this.reportSpinner = reportSpinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListUiReportSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListUiReportSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment is requested here; the addView call below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_list_ui_report_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListUiReportSpinnerBinding bind(@NonNull View rootView) {
    // With no lookups that would fail on a null root, this explicit check is what reports a null
    // argument, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a Spinner.
    Spinner reportSpinner = (Spinner) rootView;

    return new ActivityListUiReportSpinnerBinding((Spinner) rootView, reportSpinner);
  }
}
