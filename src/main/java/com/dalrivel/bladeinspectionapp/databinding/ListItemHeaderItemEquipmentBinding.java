/*
 * Gives typed access to the list_item_header_item_equipment layout, which is a lone TextView. bind
 * does no child search: it checks the root for null, casts it to TextView and stores that one
 * object as both the root and the header field. The inflate overloads create the view and pass it
 * to bind.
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

public final class ListItemHeaderItemEquipmentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerAbstractrRecordPropertyTextViewName;

  /**
   * Both arguments are the same TextView, since bind passes the root twice.
   */
  private ListItemHeaderItemEquipmentBinding(@NonNull TextView rootView,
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
  public static ListItemHeaderItemEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML width and height produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderItemEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false for attach, so the parent only sets layout params; the addView
    // below attaches the view when asked to and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_header_item_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderItemEquipmentBinding bind(@NonNull View rootView) {
    // A null root is rejected at once, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast succeeds only when the layout's root element is a TextView, and throws
    // ClassCastException otherwise.
    TextView view = (TextView) rootView;

    return new ListItemHeaderItemEquipmentBinding((TextView) rootView, view);
  }
}
