/*
 * Wraps one inflated material-item row, a RelativeLayout, and keeps direct references to its go-to
 * image and its photo, icon, id and name text views, so callers do not repeat the lookups. Both
 * inflate overloads end in bind. Bind is the one place that checks all five children exist and
 * builds the instance, and it can also be called on a view inflated elsewhere. The fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ListItemMaterialItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView materialItemPropertyGoToBom;

  @NonNull
  public final TextView materialItemPropertyPhoto;

  @NonNull
  public final TextView materialItemPropertyTextViewIcon;

  @NonNull
  public final TextView materialItemPropertyTextViewId;

  @NonNull
  public final TextView materialItemPropertyTextViewName;

  private ListItemMaterialItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView materialItemPropertyGoToBom,
      @NonNull TextView materialItemPropertyPhoto,
      @NonNull TextView materialItemPropertyTextViewIcon,
      @NonNull TextView materialItemPropertyTextViewId,
      @NonNull TextView materialItemPropertyTextViewName) {
    this.rootView = rootView;
    this.materialItemPropertyGoToBom = materialItemPropertyGoToBom;
    this.materialItemPropertyPhoto = materialItemPropertyPhoto;
    this.materialItemPropertyTextViewIcon = materialItemPropertyTextViewIcon;
    this.materialItemPropertyTextViewId = materialItemPropertyTextViewId;
    this.materialItemPropertyTextViewName = materialItemPropertyTextViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMaterialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMaterialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is still passed so inflation can build layout
    // params from it, and attaching is done separately by addView only when asked.
    View root = inflater.inflate(R.layout.list_item_material_item, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMaterialItemBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, skipping the
    // constructor; only when all five views are found does the return leave the method.
    missingId: {
      id = R.id.materialItemPropertyGoToBom;
      ImageView materialItemPropertyGoToBom = ViewBindings.findChildViewById(rootView, id);
      if (materialItemPropertyGoToBom == null) {
        break missingId;
      }

      id = R.id.materialItemPropertyPhoto;
      TextView materialItemPropertyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (materialItemPropertyPhoto == null) {
        break missingId;
      }

      id = R.id.materialItemPropertyTextViewIcon;
      TextView materialItemPropertyTextViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialItemPropertyTextViewIcon == null) {
        break missingId;
      }

      id = R.id.materialItemPropertyTextViewId;
      TextView materialItemPropertyTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (materialItemPropertyTextViewId == null) {
        break missingId;
      }

      id = R.id.materialItemPropertyTextViewName;
      TextView materialItemPropertyTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (materialItemPropertyTextViewName == null) {
        break missingId;
      }

      // The cast to RelativeLayout is reached only after every child lookup has succeeded; a root
      // of another type raises ClassCastException.
      return new ListItemMaterialItemBinding((RelativeLayout) rootView,
          materialItemPropertyGoToBom, materialItemPropertyPhoto,
          materialItemPropertyTextViewIcon, materialItemPropertyTextViewId,
          materialItemPropertyTextViewName);
    }
    // Maps the int id back to its resource name for the message. For example, if both
    // materialItemPropertyPhoto and materialItemPropertyTextViewName are absent, photo is reported
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
