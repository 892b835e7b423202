/*
 * Binds the select_dialog layout, a LinearLayout holding a CheckedTextView and four ImageViews, to
 * final typed fields. Either inflate overload inflates the layout and hands the root to bind, and
 * bind can also be called on a view that is already inflated. bind resolves the five children in a
 * fixed order and throws on the first absent one, so any constructed instance holds all five.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class SelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView selectDialogCheckedTextView;

  @NonNull
  public final ImageView selectDialogDeleted;

  @NonNull
  public final ImageView selectDialogExternalChanges;

  @NonNull
  public final ImageView selectDialogLoaded;

  @NonNull
  public final ImageView selectDialogLocalChanges;

  private SelectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView selectDialogCheckedTextView, @NonNull ImageView selectDialogDeleted,
      @NonNull ImageView selectDialogExternalChanges, @NonNull ImageView selectDialogLoaded,
      @NonNull ImageView selectDialogLocalChanges) {
    this.rootView = rootView;
    this.selectDialogCheckedTextView = selectDialogCheckedTextView;
    this.selectDialogDeleted = selectDialogDeleted;
    this.selectDialogExternalChanges = selectDialogExternalChanges;
    this.selectDialogLoaded = selectDialogLoaded;
    this.selectDialogLocalChanges = selectDialogLocalChanges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not applied and the view comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build the root's layout params
    // without adding the root. The add happens next and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order. If the checked text view is found but selectDialogDeleted is
    // not, id holds R.id.selectDialogDeleted at the break, and the remaining three views are never
    // looked up.
    missingId: {
      id = R.id.selectDialogCheckedTextView;
      CheckedTextView selectDialogCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogCheckedTextView == null) {
        break missingId;
      }

      id = R.id.selectDialogDeleted;
      ImageView selectDialogDeleted = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogDeleted == null) {
        break missingId;
      }

      id = R.id.selectDialogExternalChanges;
      ImageView selectDialogExternalChanges = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogExternalChanges == null) {
        break missingId;
      }

      id = R.id.selectDialogLoaded;
      ImageView selectDialogLoaded = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogLoaded == null) {
        break missingId;
      }

      id = R.id.selectDialogLocalChanges;
      ImageView selectDialogLocalChanges = ViewBindings.findChildViewById(rootView, id);
      if (selectDialogLocalChanges == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new SelectDialogBinding((LinearLayout) rootView, selectDialogCheckedTextView,
          selectDialogDeleted, selectDialogExternalChanges, selectDialogLoaded,
          selectDialogLocalChanges);
    }
    // Only a break reaches here, so id is always the id of the child that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
