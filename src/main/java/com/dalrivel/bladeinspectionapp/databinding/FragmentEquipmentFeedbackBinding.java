/*
 * Binds the fragment_equipment_feedback layout, a LinearLayout root holding a FrameLayout, three
 * TextViews, a plain View and a CustomViewPager from the app's ui.widget package. inflate produces
 * the root and passes it to bind. bind finds the six children in declaration order and throws with
 * the resource name of the first one missing, so a returned binding has no null field.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

public final class FragmentEquipmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout controlPanelView;

  @NonNull
  public final TextView current;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView previous;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private, so only bind builds instances. current, next and previous are all TextView
   * parameters, so their order here must match the arguments in bind, or the views would be
   * silently exchanged.
   */
  private FragmentEquipmentFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout controlPanelView, @NonNull TextView current,
      @NonNull View divider, @NonNull TextView next, @NonNull TextView previous,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.controlPanelView = controlPanelView;
    this.current = current;
    this.divider = divider;
    this.next = next;
    this.previous = previous;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root for bind; attachment, when
    // requested, goes through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_equipment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it pointing at the missing view. For example, a
    // layout without viewPager passes the first five checks and reports a name ending in
    // :id/viewPager.
    missingId: {
      id = R.id.controlPanelView;
      FrameLayout controlPanelView = ViewBindings.findChildViewById(rootView, id);
      if (controlPanelView == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      TextView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed, so a wrong root type
      // throws ClassCastException here rather than the missing-view error.
      return new FragmentEquipmentFeedbackBinding((LinearLayout) rootView, controlPanelView,
          current, divider, next, previous, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
