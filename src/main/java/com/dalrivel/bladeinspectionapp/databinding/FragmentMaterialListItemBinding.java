/*
 * Holds typed references to the views of one fragment_material_list_item row: an image view and
 * two text views inside a RelativeLayout root. The inflate overloads build the layout and hand its
 * root to bind. bind checks each of the three children in turn and throws if one is missing, so
 * every field of a returned binding is set.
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

public final class FragmentMaterialListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView listItemMaterialImageViewGoToBom;

  @NonNull
  public final TextView listItemMaterialTextViewSummary;

  @NonNull
  public final TextView listItemMaterialTextViewTitle;

  private FragmentMaterialListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView listItemMaterialImageViewGoToBom,
      @NonNull TextView listItemMaterialTextViewSummary,
      @NonNull TextView listItemMaterialTextViewTitle) {
    this.rootView = rootView;
    this.listItemMaterialImageViewGoToBom = listItemMaterialImageViewGoToBom;
    this.listItemMaterialTextViewSummary = listItemMaterialTextViewSummary;
    this.listItemMaterialTextViewTitle = listItemMaterialTextViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the call returns the row's own root. parent only supplies
    // layout params, and the root is added to parent afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_material_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: image, then summary, then title. The first null result exits the
    // block with its ID left in id; for example, a missing title leaves
    // listItemMaterialTextViewTitle there.
    missingId: {
      id = R.id.listItemMaterialImageViewGoToBom;
      ImageView listItemMaterialImageViewGoToBom = ViewBindings.findChildViewById(rootView, id);
      if (listItemMaterialImageViewGoToBom == null) {
        break missingId;
      }

      id = R.id.listItemMaterialTextViewSummary;
      TextView listItemMaterialTextViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemMaterialTextViewSummary == null) {
        break missingId;
      }

      id = R.id.listItemMaterialTextViewTitle;
      TextView listItemMaterialTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemMaterialTextViewTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's top view has
      // a different type.
      return new FragmentMaterialListItemBinding((RelativeLayout) rootView,
          listItemMaterialImageViewGoToBom, listItemMaterialTextViewSummary,
          listItemMaterialTextViewTitle);
    }
    // Reached only through a break, never after the return above. The resource name makes the
    // message say which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
