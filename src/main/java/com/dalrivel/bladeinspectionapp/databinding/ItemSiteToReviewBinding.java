/*
 * Binds the item_site_to_review layout, a FrameLayout with five AppCompatTextViews, to typed
 * fields. inflate creates the view tree and passes its root to bind. bind resolves each text view
 * by id in field order and constructs the binding only once all five are found. A missing child
 * makes bind throw an exception carrying that child's resource name, so no returned binding has a
 * null field.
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

public final class ItemSiteToReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView bladeNames;

  @NonNull
  public final AppCompatTextView turbineName;

  @NonNull
  public final AppCompatTextView turbineNumber;

  @NonNull
  public final AppCompatTextView turbineRegion;

  @NonNull
  public final AppCompatTextView workpackName;

  private ItemSiteToReviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView bladeNames, @NonNull AppCompatTextView turbineName,
      @NonNull AppCompatTextView turbineNumber, @NonNull AppCompatTextView turbineRegion,
      @NonNull AppCompatTextView workpackName) {
    this.rootView = rootView;
    this.bladeNames = bladeNames;
    this.turbineName = turbineName;
    this.turbineNumber = turbineNumber;
    this.turbineRegion = turbineRegion;
    this.workpackName = workpackName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteToReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned
    // FrameLayout to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteToReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the LayoutParams match it. addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_site_to_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteToReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If workpack_name is the only child missing, the four earlier lookups succeed and the block
    // is left on the last one, reporting workpack_name.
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

      id = R.id.turbine_region;
      AppCompatTextView turbineRegion = ViewBindings.findChildViewById(rootView, id);
      if (turbineRegion == null) {
        break missingId;
      }

      id = R.id.workpack_name;
      AppCompatTextView workpackName = ViewBindings.findChildViewById(rootView, id);
      if (workpackName == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new ItemSiteToReviewBinding((FrameLayout) rootView, bladeNames, turbineName,
          turbineNumber, turbineRegion, workpackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
