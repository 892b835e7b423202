/*
 * Holds typed references to the views of the equipment property list layout: a RelativeLayout
 * root, a ViewStub and a FloatingActionButton. Either inflate overload builds the view tree from
 * the layout resource and passes it to bind. bind looks up each required child by id and builds an
 * immutable holder, or throws with the name of the first id it could not find. Callers then reach
 * the views through the public final fields and place getRoot into their screen.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class FragmentEquipmentPropertyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub fragmentEquipmentPropertyOpenOnDrawing;

  @NonNull
  public final FloatingActionButton scanCode;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private FragmentEquipmentPropertyListBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub fragmentEquipmentPropertyOpenOnDrawing,
      @NonNull FloatingActionButton scanCode) {
    this.rootView = rootView;
    this.fragmentEquipmentPropertyOpenOnDrawing = fragmentEquipmentPropertyOpenOnDrawing;
    this.scanCode = scanCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentPropertyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentPropertyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params; attaching happens
    // below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_equipment_property_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentPropertyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the resource that was not found.
    missingId: {
      id = R.id.fragmentEquipmentPropertyOpenOnDrawing;
      ViewStub fragmentEquipmentPropertyOpenOnDrawing = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEquipmentPropertyOpenOnDrawing == null) {
        break missingId;
      }

      id = R.id.scan_code;
      FloatingActionButton scanCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCode == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentEquipmentPropertyListBinding((RelativeLayout) rootView,
          fragmentEquipmentPropertyOpenOnDrawing, scanCode);
    }
    // Reached only through a break; getResourceName turns the int id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
