/*
 * Wraps the grid UI layout, whose root is itself a HorizontalScrollView, so binding needs no child
 * lookups. inflate builds the tree, and bind casts that same root into both the root field and
 * layoutBox.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentGridUiBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final HorizontalScrollView layoutBox;

  private FragmentGridUiBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView layoutBox) {
    this.rootView = rootView;
    this.layoutBox = layoutBox;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the parent only provides layout params; attachToParent true requires a
   * non-null parent because addView is called on it.
   */
  @NonNull
  public static FragmentGridUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_grid_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridUiBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and yield a binding with null
    // fields, since no lookup touches rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutBox and rootView end up as the same object, and any root that is not a
    // HorizontalScrollView fails this cast.
    HorizontalScrollView layoutBox = (HorizontalScrollView) rootView;

    return new FragmentGridUiBinding((HorizontalScrollView) rootView, layoutBox);
  }
}
