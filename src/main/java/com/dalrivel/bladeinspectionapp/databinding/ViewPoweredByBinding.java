/*
 * Binds the view_powered_by layout, a LinearLayout holding one required AppCompatTextView
 * (tv_powered_by_text). Both inflate overloads inflate the layout and pass the root to bind, which
 * returns the binding or throws if that child is absent.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ViewPoweredByBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvPoweredByText;

  private ViewPoweredByBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvPoweredByText) {
    this.rootView = rootView;
    this.tvPoweredByText = tvPoweredByText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPoweredByBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped and the view comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPoweredByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params at inflation. addView attaches the root when requested
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_powered_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPoweredByBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Only one child is required, so a break here always reports tv_powered_by_text.
    missingId: {
      id = R.id.tv_powered_by_text;
      AppCompatTextView tvPoweredByText = ViewBindings.findChildViewById(rootView, id);
      if (tvPoweredByText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewPoweredByBinding((LinearLayout) rootView, tvPoweredByText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
