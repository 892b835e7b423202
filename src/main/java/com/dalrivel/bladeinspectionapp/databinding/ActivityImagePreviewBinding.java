/*
 * Binds the activity_image_preview layout: a LinearLayout root with four required descendants, a
 * BladeInspectorToolbar, a FrameLayout, a NonSwipeableViewPager and an AppCompatTextView. The
 * inflate overloads build the tree and pass it to bind, which looks the views up in that order.
 * The first one not found stops construction with a NullPointerException naming its id, so a
 * returned binding has all four fields set.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.view.NonSwipeableViewPager;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  /**
   * This is a FrameLayout child with id layout, separate from the LinearLayout root.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final AppCompatTextView textTest;

  private ActivityImagePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull FrameLayout layout,
      @NonNull NonSwipeableViewPager pager, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.layout = layout;
    this.pager = pager;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params and avoids a
    // double add when attachToParent is true. A null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before searching, so after a break id identifies the view that
    // failed. For example, with pager missing, id is R.id.pager and text_test is never looked up.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      return new ActivityImagePreviewBinding((LinearLayout) rootView, bladeInspectorToolbar, layout,
          pager, textTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
