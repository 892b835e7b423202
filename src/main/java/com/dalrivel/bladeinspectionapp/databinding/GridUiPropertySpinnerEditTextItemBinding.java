/*
 * Binds grid_ui_property_spinner_edit_text_item, whose root is a lone EditText, so rootView and
 * editableValue refer to the same object. bind only null-checks and casts; it never searches for
 * children.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class GridUiPropertySpinnerEditTextItemBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText editableValue;

  private GridUiPropertySpinnerEditTextItemBinding(@NonNull EditText rootView,
      @NonNull EditText editableValue) {
    this.rootView = rootView;
    this.editableValue = editableValue;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static GridUiPropertySpinnerEditTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridUiPropertySpinnerEditTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only lends layout params; attaching
    // happens by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.grid_ui_property_spinner_edit_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridUiPropertySpinnerEditTextItemBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null view is rejected here by name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an EditText.
    EditText editableValue = (EditText) rootView;

    return new GridUiPropertySpinnerEditTextItemBinding((EditText) rootView, editableValue);
  }
}
