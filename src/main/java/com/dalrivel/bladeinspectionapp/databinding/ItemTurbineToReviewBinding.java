/*
 * Wraps the item_turbine_to_review layout, a FrameLayout root with four AppCompatTextViews, in a
 * binding whose fields are fixed at bind time. Both inflate methods call bind after inflating.
 * bind throws rather than return a partial binding when a view is missing.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ItemTurbineToReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The turbine_name and turbine_number ids are also used by ItemTurbineToSelectBinding. Each
   * class looks them up only inside its own root, so the two layouts do not collide.
   */
  @NonNull
  public final AppCompatTextView bladeNames;

  @NonNull
  public final AppCompatTextView turbineName;

  @NonNull
  public final AppCompatTextView turbineNumber;

  @NonNull
  public final AppCompatTextView workpackName;

  private ItemTurbineToReviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView bladeNames, @NonNull AppCompatTextView turbineName,
      @NonNull AppCompatTextView turbineNumber, @NonNull AppCompatTextView workpackName) {
    this.rootView = rootView;
    this.bladeNames = bladeNames;
    this.turbineName = turbineName;
    this.turbineNumber = turbineNumber;
    this.workpackName = workpackName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurbineToReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTurbineToReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflated root is returned rather than parent. The optional
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_turbine_to_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurbineToReviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookup order follows the fields, so a missing blade_names is reported before a missing
    // workpack_name. With only workpack_name absent, the first three lookups succeed and the
    // message names workpack_name.
    missingId: {
      id = R.id.blade_names;
      AppCompatTextView bladeNames = ViewBindings.findChildViewById(rootView, id);
      if (bladeNames == null) {
        break missingId;
      }

      id = R.id.turbine_name;
      AppCompatTextView turbineName = ViewBindings.findChildViewById(rootView, id);
      if (turbineName == null) {
        break missingId;
      }

      id = R.id.turbine_number;
      AppCompatTextView turbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (turbineNumber == null) {
        break missingId;
      }

      id = R.id.workpack_name;
      AppCompatTextView workpackName = ViewBindings.findChildViewById(rootView, id);
      if (workpackName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, or it throws ClassCastException.
      return new ItemTurbineToReviewBinding((FrameLayout) rootView, bladeNames, turbineName,
          turbineNumber, workpackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
