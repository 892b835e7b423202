/*
 * Binds filter_selector_item, a LinearLayout root holding an ImageView and a TextView, exposed as
 * filterSelectorItemImage and filterSelectorItemText. inflate produces the root, optionally adds
 * it to a parent and passes it to bind. bind finds the image first and the text second and throws,
 * naming whichever is missing first, so a binding is only ever built with both views.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FilterSelectorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filterSelectorItemImage;

  @NonNull
  public final TextView filterSelectorItemText;

  /**
   * Image comes before text here and in bind; because the two types differ, swapping them is a
   * compile error rather than a silent mix-up.
   */
  private FilterSelectorItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView filterSelectorItemImage, @NonNull TextView filterSelectorItemText) {
    this.rootView = rootView;
    this.filterSelectorItemImage = filterSelectorItemImage;
    this.filterSelectorItemText = filterSelectorItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the item's own root is returned; attaching through addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.filter_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSelectorItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Found below rootView. With both ids absent, the message names filter_selector_item_image
      // because it is checked first.
      id = R.id.filter_selector_item_image;
      ImageView filterSelectorItemImage = ViewBindings.findChildViewById(rootView, id);
      if (filterSelectorItemImage == null) {
        break missingId;
      }

      id = R.id.filter_selector_item_text;
      TextView filterSelectorItemText = ViewBindings.findChildViewById(rootView, id);
      if (filterSelectorItemText == null) {
        break missingId;
      }

      // Requires the item's root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new FilterSelectorItemBinding((LinearLayout) rootView, filterSelectorItemImage,
          filterSelectorItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
