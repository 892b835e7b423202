/*
 * Gives typed access to the list_item_header_item layout, whose root element is itself a TextView.
 * No child lookup is needed: bind casts the root and stores that same object as both the root and
 * the header field. The inflate overloads build the view and pass it to bind as usual.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This refers to the same TextView that getRoot returns, not a child of it.
   */
  @NonNull
  public final TextView headerAbstractrRecordPropertyTextViewName;

  private ListItemHeaderItemBinding(@NonNull TextView rootView,
      @NonNull TextView headerAbstractrRecordPropertyTextViewName) {
    this.rootView = rootView;
    this.headerAbstractrRecordPropertyTextViewName = headerAbstractrRecordPropertyTextViewName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the TextView's XML width and height produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here; the addView below attaches the view instead, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderItemBinding bind(@NonNull View rootView) {
    // This null check stands in for the view lookups, since the root is the only view bind needs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is not a TextView.
    TextView view = (TextView) rootView;

    return new ListItemHeaderItemBinding((TextView) rootView, view);
  }
}
