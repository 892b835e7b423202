/*
 * Binds the select_dialog_sd_mapping layout, a LinearLayout root with one required CheckedTextView
 * child, to typed fields. Both inflate overloads end in bind, which either returns a binding
 * holding the root and that child or throws.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class SelectDialogSdMappingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView selectDialogCheckedTextView;

  private SelectDialogSdMappingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView selectDialogCheckedTextView) {
    this.rootView = rootView;
    this.selectDialogCheckedTextView = selectDialogCheckedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogSdMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogSdMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The explicit addView
    // then attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.select_dialog_sd_mapping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogSdMappingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With a single required child, the break path can only report selectDialogCheckedTextView.
    missingId: {
      id = R.id.selectDialogCheckedTextView;
      CheckedTextView selectDialogCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogCheckedTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new SelectDialogSdMappingBinding((LinearLayout) rootView, selectDialogCheckedTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
