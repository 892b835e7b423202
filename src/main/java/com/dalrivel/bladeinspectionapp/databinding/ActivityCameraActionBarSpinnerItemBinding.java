/*
 * Binds the activity_camera_action_bar_spinner_item layout, whose root is itself a TextView. bind
 * checks the view for null, then exposes the same TextView both as the root and as text1, with no
 * child lookup.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_camera_action_bar_spinner_item.xml}.
 */
public final class ActivityCameraActionBarSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final TextView text1;

  private ActivityCameraActionBarSpinnerItemBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  /**
   * Returns the root view of this instance.
   *
   * @return The root view of this instance.
   */
  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraActionBarSpinnerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraActionBarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the TextView itself; an attached inflate would
    // return the parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.activity_camera_action_bar_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraActionBarSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as text1, so a root that is not a TextView fails here with
    // ClassCastException rather than a missing-id error.
    TextView text1 = (TextView) rootView;

    return new ActivityCameraActionBarSpinnerItemBinding((TextView) rootView, text1);
  }
}
