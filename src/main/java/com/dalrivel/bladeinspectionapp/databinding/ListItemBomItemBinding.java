/*
 * Gives typed access to the views of the list_item_bom_item layout: one ImageView and two
 * TextViews under a FrameLayout root. Both inflate overloads end in bind, which looks up every
 * view once and stops with an error if the layout lacks one. Callers then read the views from the
 * final fields and add getRoot to their list or container.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemBomItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bomItemPropertyGoToBom;

  @NonNull
  public final TextView bomItemPropertyTextViewIcon;

  @NonNull
  public final TextView bomItemPropertyTextViewName;

  /**
   * Private, so bind is the only way to build one, and it calls this only after all three lookups
   * have found a view.
   */
  private ListItemBomItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bomItemPropertyGoToBom, @NonNull TextView bomItemPropertyTextViewIcon,
      @NonNull TextView bomItemPropertyTextViewName) {
    this.rootView = rootView;
    this.bomItemPropertyGoToBom = bomItemPropertyGoToBom;
    this.bomItemPropertyTextViewIcon = bomItemPropertyTextViewIcon;
    this.bomItemPropertyTextViewName = bomItemPropertyTextViewName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params for, so a
    // row inflated this way may lose its XML width and height.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so the parent only shapes the layout params;
    // attaching happens in the explicit addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_item_bom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBomItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The views are searched in field order, and a later view is searched only if every earlier
    // one was found.
    missingId: {
      id = R.id.bomItemPropertyGoToBom;
      ImageView bomItemPropertyGoToBom = ViewBindings.findChildViewById(rootView, id);
      if (bomItemPropertyGoToBom == null) {
        break missingId;
      }

      id = R.id.bomItemPropertyTextViewIcon;
      TextView bomItemPropertyTextViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (bomItemPropertyTextViewIcon == null) {
        break missingId;
      }

      id = R.id.bomItemPropertyTextViewName;
      TextView bomItemPropertyTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (bomItemPropertyTextViewName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ListItemBomItemBinding((FrameLayout) rootView, bomItemPropertyGoToBom,
          bomItemPropertyTextViewIcon, bomItemPropertyTextViewName);
    }
    // The message carries the full resource name, for example
    // com.dalrivel.bladeinspectionapp:id/bomItemPropertyTextViewName when only the name view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
