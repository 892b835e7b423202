/*
 * Binds the fragment_eq_config layout, whose root is a LinearLayout, and its single Button; bind
 * throws with the button's resource name if the button is absent, and otherwise wraps the root and
 * the button.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentEqConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentEqConfigOk;

  private FragmentEqConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentEqConfigOk) {
    this.rootView = rootView;
    this.fragmentEqConfigOk = fragmentEqConfigOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; addView then attaches it
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_eq_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqConfigBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the block either returns the binding or breaks to the throw below,
    // where id is still R.id.fragment_eq_config_ok.
    missingId: {
      id = R.id.fragment_eq_config_ok;
      Button fragmentEqConfigOk = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqConfigOk == null) {
        break missingId;
      }

      return new FragmentEqConfigBinding((LinearLayout) rootView, fragmentEqConfigOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
