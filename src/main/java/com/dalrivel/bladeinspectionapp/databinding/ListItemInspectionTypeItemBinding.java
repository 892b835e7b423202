/*
 * Gives typed access to the list_item_inspection_type_item layout, which is a single Spinner. bind
 * needs no child lookup: it checks the root for null, casts it to Spinner and stores that one
 * object as both the root and inspectionTypeItemSpinner. The inflate overloads create the view and
 * pass it to bind.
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

public final class ListItemInspectionTypeItemBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  /**
   * This is the very Spinner that getRoot returns, not a view nested inside it.
   */
  @NonNull
  public final Spinner inspectionTypeItemSpinner;

  private ListItemInspectionTypeItemBinding(@NonNull Spinner rootView,
      @NonNull Spinner inspectionTypeItemSpinner) {
    this.rootView = rootView;
    this.inspectionTypeItemSpinner = inspectionTypeItemSpinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInspectionTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the Spinner's XML width and height produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInspectionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false for attach; the addView below attaches the view when asked to
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_inspection_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInspectionTypeItemBinding bind(@NonNull View rootView) {
    // The null check is the only validation, since the root is the only view bind needs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root element is not a Spinner.
    Spinner view = (Spinner) rootView;

    return new ListItemInspectionTypeItemBinding((Spinner) rootView, view);
  }
}
