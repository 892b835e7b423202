/*
 * Binds filter_selector_popup, whose root is the app's MyTouchInterceptingRelativeLayout and whose
 * one required child is a FlowLayout, exposed as filterTypeSelectorContainer. inflate inflates
 * detached, adds the root to a parent on request, and calls bind. bind finds the container and
 * either builds the binding or throws, naming filter_type_selector_container.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.filter.MyTouchInterceptingRelativeLayout;
import com.dalrivel.bladeinspectionapp.ui.widget.FlowLayout;

public final class FilterSelectorPopupBinding implements ViewBinding {
  @NonNull
  private final MyTouchInterceptingRelativeLayout rootView;

  @NonNull
  public final FlowLayout filterTypeSelectorContainer;

  private FilterSelectorPopupBinding(@NonNull MyTouchInterceptingRelativeLayout rootView,
      @NonNull FlowLayout filterTypeSelectorContainer) {
    this.rootView = rootView;
    this.filterTypeSelectorContainer = filterTypeSelectorContainer;
  }

  /**
   * Returns the custom layout type rather than a plain View, so callers can use its own methods
   * without a cast.
   */
  @Override
  @NonNull
  public MyTouchInterceptingRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSelectorPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSelectorPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the popup root itself; addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_selector_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSelectorPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_type_selector_container;
      // findChildViewById only looks below the root, so the FlowLayout must be a descendant, not
      // the root itself.
      FlowLayout filterTypeSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeSelectorContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MyTouchInterceptingRelativeLayout; any other
      // root throws ClassCastException even after the lookup succeeds.
      return new FilterSelectorPopupBinding((MyTouchInterceptingRelativeLayout) rootView,
          filterTypeSelectorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
