/*
 * Gives typed access to the list_item_dynamic_spinner_item layout: a RelativeLayout holding a
 * Spinner and a name TextView. The inflate overloads build the tree and pass it to bind. bind
 * finds both views in turn and wraps them with the root, or throws a NullPointerException naming
 * the first one it could not find. The row's widgets are then read from the final fields.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemDynamicSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner dynamicSpinnerItemAbstractrRecordPropertySpinner;

  @NonNull
  public final TextView dynamicSpinnerItemAbstractrRecordPropertyTextViewName;

  /**
   * Private, so every instance comes from bind after both lookups have succeeded.
   */
  private ListItemDynamicSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner dynamicSpinnerItemAbstractrRecordPropertySpinner,
      @NonNull TextView dynamicSpinnerItemAbstractrRecordPropertyTextViewName) {
    this.rootView = rootView;
    this.dynamicSpinnerItemAbstractrRecordPropertySpinner = dynamicSpinnerItemAbstractrRecordPropertySpinner;
    this.dynamicSpinnerItemAbstractrRecordPropertyTextViewName = dynamicSpinnerItemAbstractrRecordPropertyTextViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDynamicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML width and height give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDynamicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false passed here keeps the inflater from attaching the view; the addView below attaches
    // it instead, only when asked to, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_dynamic_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDynamicSpinnerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The Spinner is searched for before the TextView, so if both are absent the message names the
    // Spinner id.
    missingId: {
      id = R.id.dynamicSpinnerItemAbstractrRecordPropertySpinner;
      Spinner dynamicSpinnerItemAbstractrRecordPropertySpinner = ViewBindings.findChildViewById(rootView, id);
      if (dynamicSpinnerItemAbstractrRecordPropertySpinner == null) {
        break missingId;
      }

      // This lookup runs only when the Spinner was found; if it fails, id already holds the name
      // view's id for the message.
      id = R.id.dynamicSpinnerItemAbstractrRecordPropertyTextViewName;
      TextView dynamicSpinnerItemAbstractrRecordPropertyTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (dynamicSpinnerItemAbstractrRecordPropertyTextViewName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a RelativeLayout.
      return new ListItemDynamicSpinnerItemBinding((RelativeLayout) rootView,
          dynamicSpinnerItemAbstractrRecordPropertySpinner,
          dynamicSpinnerItemAbstractrRecordPropertyTextViewName);
    }
    // getResourceName converts the numeric id to package:id/name text so the exception shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
