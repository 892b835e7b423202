/*
 * Ties the views of the activity_new_material_wizard layout to typed fields. Each inflate overload
 * inflates the layout and passes the root to bind. bind finds an app bar, two text views and two
 * buttons under that root and gives them to the private constructor. A binding is returned only
 * when every lookup succeeds; the first missing view aborts with an exception naming its id. The
 * fields are final, so one binding describes one inflated tree for its whole life.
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

public final class ActivityNewMaterialWizardBinding implements ViewBinding {
  /**
   * Returned by getRoot; its RelativeLayout type must agree with the layout's root element because
   * of the cast in bind.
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

  private ActivityNewMaterialWizardBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityNewMaterialWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMaterialWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, root is always the inflated layout itself, never the parent.
    View root = inflater.inflate(R.layout.activity_new_material_wizard, parent, false);
    // Callers passing true must also pass a non-null parent, or addView fails on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMaterialWizardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches beneath rootView, not the root itself. The ids are
      // tried alphabetically, so with several views missing only the alphabetically first is
      // named.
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

      // The cast to RelativeLayout throws ClassCastException if the layout root is of another
      // class.
      return new ActivityNewMaterialWizardBinding((RelativeLayout) rootView, appbar, cloneFromText,
          createFromCatalogButton, createNewText, createWithoutReferenceButton);
    }
    // id still holds the value assigned just before the failed lookup, so the name matches the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
