/*
 * Gives typed access to the list_item_equipment_type_item layout: a RelativeLayout holding a
 * description TextView and a CheckBox. Either inflate overload creates the tree and passes it to
 * bind. bind looks up the two views in order and wraps them with the root, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemEquipmentTypeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView equipmentTypeItemDescription;

  @NonNull
  public final CheckBox equipmentTypeItemDescriptionCheckBox;

  /**
   * Only bind calls this, and only after both views were found, so neither field is ever null.
   */
  private ListItemEquipmentTypeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView equipmentTypeItemDescription,
      @NonNull CheckBox equipmentTypeItemDescriptionCheckBox) {
    this.rootView = rootView;
    this.equipmentTypeItemDescription = equipmentTypeItemDescription;
    this.equipmentTypeItemDescriptionCheckBox = equipmentTypeItemDescriptionCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEquipmentTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEquipmentTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; the view is attached by the addView below,
    // which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_equipment_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEquipmentTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The description is looked up first; the CheckBox is looked up only after the description was
    // found.
    missingId: {
      id = R.id.equipmentTypeItemDescription;
      TextView equipmentTypeItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (equipmentTypeItemDescription == null) {
        break missingId;
      }

      id = R.id.equipmentTypeItemDescriptionCheckBox;
      CheckBox equipmentTypeItemDescriptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (equipmentTypeItemDescriptionCheckBox == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListItemEquipmentTypeItemBinding((RelativeLayout) rootView,
          equipmentTypeItemDescription, equipmentTypeItemDescriptionCheckBox);
    }
    // For example, if only the CheckBox is absent, the message ends in
    // id/equipmentTypeItemDescriptionCheckBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
