/*
 * Gives typed access to the list_item_check_list_item layout, whose RelativeLayout root holds a
 * description TextView, a photo quantity TextView and a Spinner. Either inflate overload creates
 * the view tree and passes it to bind, which fills all three fields or throws. Callers keep the
 * binding and reach the widgets through its fields rather than searching the tree again.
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

public final class ListItemCheckListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkListItemDescription;

  @NonNull
  public final TextView checkListItemPhotoQty;

  @NonNull
  public final Spinner checkListItemSpinner;

  /**
   * Only bind calls this, and only once all three views are found, so none of the fields is ever
   * null.
   */
  private ListItemCheckListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkListItemDescription, @NonNull TextView checkListItemPhotoQty,
      @NonNull Spinner checkListItemSpinner) {
    this.rootView = rootView;
    this.checkListItemDescription = checkListItemDescription;
    this.checkListItemPhotoQty = checkListItemPhotoQty;
    this.checkListItemSpinner = checkListItemSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root's layout params from the XML are not built against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCheckListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be built; the view is added to it below, and
    // only when asked to, which requires that parent is not null.
    View root = inflater.inflate(R.layout.list_item_check_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The description is looked up first, then the photo quantity, then the spinner, so the error
    // names the earliest one missing.
    missingId: {
      id = R.id.checkListItemDescription;
      TextView checkListItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkListItemDescription == null) {
        break missingId;
      }

      id = R.id.checkListItemPhotoQty;
      TextView checkListItemPhotoQty = ViewBindings.findChildViewById(rootView, id);
      if (checkListItemPhotoQty == null) {
        break missingId;
      }

      id = R.id.checkListItemSpinner;
      Spinner checkListItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (checkListItemSpinner == null) {
        break missingId;
      }

      // A ClassCastException results here if the root element is not a RelativeLayout.
      return new ListItemCheckListItemBinding((RelativeLayout) rootView, checkListItemDescription,
          checkListItemPhotoQty, checkListItemSpinner);
    }
    // getResourceName turns the int id back into a readable package:id/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
