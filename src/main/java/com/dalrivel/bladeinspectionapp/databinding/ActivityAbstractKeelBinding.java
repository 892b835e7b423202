/*
 * Wraps the root RelativeLayout of the activity_abstract_keel layout; no child views are bound by
 * id. Inflating goes through inflate, which can add the view to a parent. It then goes through
 * bind, which rejects a null view and casts it to RelativeLayout.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_abstract_keel.xml}.
 */
public final class ActivityAbstractKeelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityAbstractKeelBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Returns the root view of this instance.
   *
   * @return The root view of this instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbstractKeelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's own
    // layout_width and layout_height are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstractKeelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_abstract_keel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbstractKeelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a RelativeLayout throws ClassCastException here.
    return new ActivityAbstractKeelBinding((RelativeLayout) rootView);
  }
}
