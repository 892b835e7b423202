/*
 * Ties the views of the activity_new_equipment_wizard layout to typed fields. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up an app bar, two text
 * views and two buttons by id, then hands them with the root to the private constructor. bind
 * throws on the first view it cannot find, so a binding object exists only when all five views are
 * present. Every field is final and set once.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNewEquipmentWizardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView cloneFromText;

  @NonNull
  public final Button createFromCatalogButton;

  @NonNull
  public final TextView createNewText;

  @NonNull
  public final Button createWithoutReferenceButton;

  private ActivityNewEquipmentWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView cloneFromText,
      @NonNull Button createFromCatalogButton, @NonNull TextView createNewText,
      @NonNull Button createWithoutReferenceButton) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cloneFromText = cloneFromText;
    this.createFromCatalogButton = createFromCatalogButton;
    this.createNewText = createNewText;
    this.createWithoutReferenceButton = createWithoutReferenceButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewEquipmentWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewEquipmentWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the call returns the layout's own root rather than the
    // parent, and bind always receives that root; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_new_equipment_wizard, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewEquipmentWizardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go alphabetically by id. If create_new_text were absent, id would still hold it at
      // the break, the three views found so far would be dropped, and
      // create_without_reference_button would never be checked.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.clone_from_text;
      TextView cloneFromText = ViewBindings.findChildViewById(rootView, id);
      if (cloneFromText == null) {
        break missingId;
      }

      id = R.id.create_from_catalog_button;
      Button createFromCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (createFromCatalogButton == null) {
        break missingId;
      }

      id = R.id.create_new_text;
      TextView createNewText = ViewBindings.findChildViewById(rootView, id);
      if (createNewText == null) {
        break missingId;
      }

      id = R.id.create_without_reference_button;
      Button createWithoutReferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (createWithoutReferenceButton == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new ActivityNewEquipmentWizardBinding((RelativeLayout) rootView, appbar, cloneFromText,
          createFromCatalogButton, createNewText, createWithoutReferenceButton);
    }
    // Reached only through a break; getResourceName turns the recorded numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
