/*
 * Binds the activity_forgot_password layout, a FrameLayout root with six required descendants: an
 * AppCompatButton, an InstantAutoCompleteTextView, a ProgressBar, an AppCompatTextView, an
 * AppCompatEditText and a nested FrameLayout. inflate builds the tree, attaches it if asked, and
 * passes it to bind. bind finds the views in a fixed order and stops at the first one that is
 * absent, throwing with that view's resource name. Otherwise every field is non-null once the
 * constructor returns.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.InstantAutoCompleteTextView;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton activityLogInButtonLogIn;

  @NonNull
  public final InstantAutoCompleteTextView activityLoginEditTextUrl;

  @NonNull
  public final ProgressBar activityLoginServerUrlProgress;

  @NonNull
  public final AppCompatTextView btnForgotPass;

  @NonNull
  public final AppCompatEditText etEmail;

  /**
   * This FrameLayout is distinct from the root; it is found by id loading among the root's
   * descendants.
   */
  @NonNull
  public final FrameLayout loading;

  private ActivityForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton activityLogInButtonLogIn,
      @NonNull InstantAutoCompleteTextView activityLoginEditTextUrl,
      @NonNull ProgressBar activityLoginServerUrlProgress,
      @NonNull AppCompatTextView btnForgotPass, @NonNull AppCompatEditText etEmail,
      @NonNull FrameLayout loading) {
    this.rootView = rootView;
    this.activityLogInButtonLogIn = activityLogInButtonLogIn;
    this.activityLoginEditTextUrl = activityLoginEditTextUrl;
    this.activityLoginServerUrlProgress = activityLoginServerUrlProgress;
    this.btnForgotPass = btnForgotPass;
    this.etEmail = etEmail;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from the parent
    // without adding it; the single add happens below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and id is reassigned before each one. When several views are
    // missing, the message names only the first: if both activityLogInButtonLogIn and et_email are
    // absent, it names activityLogInButtonLogIn.
    missingId: {
      id = R.id.activityLogInButtonLogIn;
      AppCompatButton activityLogInButtonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (activityLogInButtonLogIn == null) {
        break missingId;
      }

      id = R.id.activityLoginEditTextUrl;
      // findChildViewById searches the root's descendants, not the root itself. A view that has
      // the id but a different class fails with a ClassCastException at this assignment.
      InstantAutoCompleteTextView activityLoginEditTextUrl = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginEditTextUrl == null) {
        break missingId;
      }

      id = R.id.activityLoginServerUrlProgress;
      ProgressBar activityLoginServerUrlProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginServerUrlProgress == null) {
        break missingId;
      }

      id = R.id.btn_forgot_pass;
      AppCompatTextView btnForgotPass = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPass == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((FrameLayout) rootView, activityLogInButtonLogIn,
          activityLoginEditTextUrl, activityLoginServerUrlProgress, btnForgotPass, etEmail,
          loading);
    }
    // This line is reached only through a break, and id still holds the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
