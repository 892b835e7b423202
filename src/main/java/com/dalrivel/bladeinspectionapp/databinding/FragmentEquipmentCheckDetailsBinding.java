/*
 * Wraps the fragment_equipment_check_details layout, whose root is a LinearLayout, without binding
 * any child views; callers reach its content only through getRoot.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentEquipmentCheckDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentEquipmentCheckDetailsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentCheckDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentCheckDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach stays false so the layout root is returned;
    // addView attaches it afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_equipment_check_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentCheckDetailsBinding bind(@NonNull View rootView) {
    // The only validation in bind: a null root fails here with the message rootView, and a root
    // that is not a LinearLayout fails the cast on the next step.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentEquipmentCheckDetailsBinding((LinearLayout) rootView);
  }
}
