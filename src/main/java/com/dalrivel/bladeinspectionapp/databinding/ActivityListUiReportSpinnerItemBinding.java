/*
 * Binds activity_list_ui_report_spinner_item, a LinearLayout root containing a CheckedTextView, a
 * LinearLayout and four ImageViews, all required. bind finds the six descendants in a fixed order
 * and throws NullPointerException naming the first id it cannot find. On success each field holds
 * a non-null reference for the life of the binding. Nothing in this class changes the views'
 * state; it only exposes them.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityListUiReportSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four ImageView fields are plain references, and nothing in this class sets their
   * visibility or images.
   */
  @NonNull
  public final ImageView reportSpinnerDeleted;

  @NonNull
  public final ImageView reportSpinnerExternalChanges;

  /**
   * Found by id like the others. It is a different object from the root LinearLayout, because
   * findChildViewById never matches rootView itself.
   */
  @NonNull
  public final LinearLayout reportSpinnerIcons;

  @NonNull
  public final ImageView reportSpinnerLoaded;

  @NonNull
  public final ImageView reportSpinnerLocalChanges;

  @NonNull
  public final CheckedTextView reportSpinnerText;

  /**
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private ActivityListUiReportSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reportSpinnerDeleted, @NonNull ImageView reportSpinnerExternalChanges,
      @NonNull LinearLayout reportSpinnerIcons, @NonNull ImageView reportSpinnerLoaded,
      @NonNull ImageView reportSpinnerLocalChanges, @NonNull CheckedTextView reportSpinnerText) {
    this.rootView = rootView;
    this.reportSpinnerDeleted = reportSpinnerDeleted;
    this.reportSpinnerExternalChanges = reportSpinnerExternalChanges;
    this.reportSpinnerIcons = reportSpinnerIcons;
    this.reportSpinnerLoaded = reportSpinnerLoaded;
    this.reportSpinnerLocalChanges = reportSpinnerLocalChanges;
    this.reportSpinnerText = reportSpinnerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListUiReportSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListUiReportSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false; the returned view is
    // the row root that bind expects.
    View root = inflater.inflate(R.layout.activity_list_ui_report_spinner_item, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListUiReportSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order, and the first null lookup ends the block with id still set to that
    // lookup's id.
    missingId: {
      id = R.id.reportSpinnerDeleted;
      ImageView reportSpinnerDeleted = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerDeleted == null) {
        break missingId;
      }

      id = R.id.reportSpinnerExternalChanges;
      ImageView reportSpinnerExternalChanges = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerExternalChanges == null) {
        break missingId;
      }

      id = R.id.reportSpinnerIcons;
      LinearLayout reportSpinnerIcons = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerIcons == null) {
        break missingId;
      }

      id = R.id.reportSpinnerLoaded;
      ImageView reportSpinnerLoaded = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerLoaded == null) {
        break missingId;
      }

      id = R.id.reportSpinnerLocalChanges;
      ImageView reportSpinnerLocalChanges = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerLocalChanges == null) {
        break missingId;
      }

      id = R.id.reportSpinnerText;
      CheckedTextView reportSpinnerText = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinnerText == null) {
        break missingId;
      }

      // Requires the row root to be a LinearLayout; any other type throws ClassCastException.
      return new ActivityListUiReportSpinnerItemBinding((LinearLayout) rootView,
          reportSpinnerDeleted, reportSpinnerExternalChanges, reportSpinnerIcons,
          reportSpinnerLoaded, reportSpinnerLocalChanges, reportSpinnerText);
    }
    // For example, if reportSpinnerDeleted, reportSpinnerExternalChanges and reportSpinnerIcons
    // are found but reportSpinnerLoaded is not, id is R.id.reportSpinnerLoaded at the break and
    // the message names it. reportSpinnerLocalChanges and reportSpinnerText are never checked in
    // that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
