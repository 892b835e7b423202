/*
 * Gives typed access to the list_item_dynamic_item layout, whose RelativeLayout root holds eight
 * views: an EditText, two Spinners, two TextViews, two FrameLayouts and an ImageView. Both inflate
 * overloads create the tree and hand it to bind. bind looks up the eight views in a fixed order
 * and builds the binding only when all are present; otherwise it throws a NullPointerException
 * naming the first id it could not find. The caller then reads each widget from its final field,
 * while getRoot gives the row to place in a list.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemDynamicItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The fields mirror the layout ids one for one; renaming an id in the layout changes both the
   * field name and the lookup in bind.
   */
  @NonNull
  public final EditText dynamicItemAbstractrRecordPropertyEditTextValue;

  @NonNull
  public final Spinner dynamicItemAbstractrRecordPropertySpinnerStatus;

  @NonNull
  public final Spinner dynamicItemAbstractrRecordPropertySpinnerValue;

  @NonNull
  public final TextView dynamicItemAbstractrRecordPropertyTextViewName;

  @NonNull
  public final TextView dynamicItemAbstractrRecordPropertyTextViewUnit;

  /**
   * This FrameLayout and locationUpdateContainer share a type, so only their ids tell them apart
   * when a row is updated.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout locationUpdateContainer;

  @NonNull
  public final ImageView updateLocation;

  /**
   * The argument order must match the order bind passes the views; the two Spinner, two TextView
   * and two FrameLayout parameters share types, so a swap would still compile yet bind the wrong
   * widgets.
   */
  private ListItemDynamicItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText dynamicItemAbstractrRecordPropertyEditTextValue,
      @NonNull Spinner dynamicItemAbstractrRecordPropertySpinnerStatus,
      @NonNull Spinner dynamicItemAbstractrRecordPropertySpinnerValue,
      @NonNull TextView dynamicItemAbstractrRecordPropertyTextViewName,
      @NonNull TextView dynamicItemAbstractrRecordPropertyTextViewUnit,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout locationUpdateContainer,
      @NonNull ImageView updateLocation) {
    this.rootView = rootView;
    this.dynamicItemAbstractrRecordPropertyEditTextValue = dynamicItemAbstractrRecordPropertyEditTextValue;
    this.dynamicItemAbstractrRecordPropertySpinnerStatus = dynamicItemAbstractrRecordPropertySpinnerStatus;
    this.dynamicItemAbstractrRecordPropertySpinnerValue = dynamicItemAbstractrRecordPropertySpinnerValue;
    this.dynamicItemAbstractrRecordPropertyTextViewName = dynamicItemAbstractrRecordPropertyTextViewName;
    this.dynamicItemAbstractrRecordPropertyTextViewUnit = dynamicItemAbstractrRecordPropertyTextViewUnit;
    this.frameLayout = frameLayout;
    this.locationUpdateContainer = locationUpdateContainer;
    this.updateLocation = updateLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDynamicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the XML width and height of the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDynamicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false for attach, so the parent only supplies layout params; the view
    // joins the parent only through the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_dynamic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDynamicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups run in order, and each one is reached only if every earlier one found its
    // view.
    missingId: {
      // The EditText is searched for first, so a layout missing both it and updateLocation reports
      // only this id.
      id = R.id.dynamicItemAbstractrRecordPropertyEditTextValue;
      EditText dynamicItemAbstractrRecordPropertyEditTextValue = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItemAbstractrRecordPropertyEditTextValue == null) {
        break missingId;
      }

      // The status and value Spinners are looked up by separate ids; finding one says nothing
      // about the other.
      id = R.id.dynamicItemAbstractrRecordPropertySpinnerStatus;
      Spinner dynamicItemAbstractrRecordPropertySpinnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItemAbstractrRecordPropertySpinnerStatus == null) {
        break missingId;
      }

      id = R.id.dynamicItemAbstractrRecordPropertySpinnerValue;
      Spinner dynamicItemAbstractrRecordPropertySpinnerValue = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItemAbstractrRecordPropertySpinnerValue == null) {
        break missingId;
      }

      id = R.id.dynamicItemAbstractrRecordPropertyTextViewName;
      TextView dynamicItemAbstractrRecordPropertyTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItemAbstractrRecordPropertyTextViewName == null) {
        break missingId;
      }

      id = R.id.dynamicItemAbstractrRecordPropertyTextViewUnit;
      TextView dynamicItemAbstractrRecordPropertyTextViewUnit = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItemAbstractrRecordPropertyTextViewUnit == null) {
        break missingId;
      }

      // Both FrameLayouts are looked up by their own ids, so a layout containing only one of them
      // still stops here or at the next lookup.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.locationUpdateContainer;
      FrameLayout locationUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateContainer == null) {
        break missingId;
      }

      // Last lookup: if only updateLocation is absent, the seven lookups before it succeed and the
      // exception names this id.
      id = R.id.updateLocation;
      ImageView updateLocation = ViewBindings.findChildViewById(rootView, id);
      if (updateLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a RelativeLayout.
      return new ListItemDynamicItemBinding((RelativeLayout) rootView,
          dynamicItemAbstractrRecordPropertyEditTextValue,
          dynamicItemAbstractrRecordPropertySpinnerStatus,
          dynamicItemAbstractrRecordPropertySpinnerValue,
          dynamicItemAbstractrRecordPropertyTextViewName,
          dynamicItemAbstractrRecordPropertyTextViewUnit, frameLayout, locationUpdateContainer,
          updateLocation);
    }
    // For example, a missing spinner value view yields the message ending in
    // id/dynamicItemAbstractrRecordPropertySpinnerValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
