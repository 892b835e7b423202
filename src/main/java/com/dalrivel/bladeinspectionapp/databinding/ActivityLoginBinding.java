/*
 * Binds activity_login, whose FrameLayout root holds two AppCompatEditText inputs, an
 * AppCompatButton, three AppCompatTextViews, a second FrameLayout named loading and an
 * AppCompatImageView. bind resolves eight views by id in a fixed order and throws
 * NullPointerException naming the first missing one. The layout field is not looked up at all; it
 * is the root itself, so getRoot() and layout return the same object.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton activityLogInButtonLogIn;

  @NonNull
  public final AppCompatEditText activityLogInEditTextPassword;

  @NonNull
  public final AppCompatEditText activityLoginEditTextLogin;

  @NonNull
  public final AppCompatTextView btnForgotPass;

  @NonNull
  public final AppCompatTextView btnRequestAccess;

  /**
   * The same FrameLayout as rootView, assigned by cast inside bind rather than found by id.
   */
  @NonNull
  public final FrameLayout layout;

  /**
   * A separate FrameLayout located beneath the root, not the root itself.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final AppCompatImageView sgLogo;

  @NonNull
  public final AppCompatTextView textTest;

  /**
   * Private; bind supplies every argument only after each lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton activityLogInButtonLogIn,
      @NonNull AppCompatEditText activityLogInEditTextPassword,
      @NonNull AppCompatEditText activityLoginEditTextLogin,
      @NonNull AppCompatTextView btnForgotPass, @NonNull AppCompatTextView btnRequestAccess,
      @NonNull FrameLayout layout, @NonNull FrameLayout loading,
      @NonNull AppCompatImageView sgLogo, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.activityLogInButtonLogIn = activityLogInButtonLogIn;
    this.activityLogInEditTextPassword = activityLogInEditTextPassword;
    this.activityLoginEditTextLogin = activityLoginEditTextLogin;
    this.btnForgotPass = btnForgotPass;
    this.btnRequestAccess = btnRequestAccess;
    this.layout = layout;
    this.loading = loading;
    this.sgLogo = sgLogo;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the FrameLayout root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // addView requires a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error path reports the view that was actually
    // absent.
    missingId: {
      id = R.id.activityLogInButtonLogIn;
      AppCompatButton activityLogInButtonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (activityLogInButtonLogIn == null) {
        break missingId;
      }

      id = R.id.activityLogInEditTextPassword;
      AppCompatEditText activityLogInEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityLogInEditTextPassword == null) {
        break missingId;
      }

      id = R.id.activityLoginEditTextLogin;
      AppCompatEditText activityLoginEditTextLogin = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginEditTextLogin == null) {
        break missingId;
      }

      id = R.id.btn_forgot_pass;
      AppCompatTextView btnForgotPass = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPass == null) {
        break missingId;
      }

      id = R.id.btn_request_access;
      AppCompatTextView btnRequestAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestAccess == null) {
        break missingId;
      }

      // Taken from the root by cast and not by lookup, so layout can never be reported missing and
      // id is left unchanged. A non-FrameLayout root throws ClassCastException here, before
      // loading is checked.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sg_logo;
      AppCompatImageView sgLogo = ViewBindings.findChildViewById(rootView, id);
      if (sgLogo == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // The root is cast a second time here, and this object is the same one already stored in
      // layout.
      return new ActivityLoginBinding((FrameLayout) rootView, activityLogInButtonLogIn,
          activityLogInEditTextPassword, activityLoginEditTextLogin, btnForgotPass,
          btnRequestAccess, layout, loading, sgLogo, textTest);
    }
    // If, say, btnRequestAccess is absent, id equals R.id.btn_request_access at the break, and the
    // message ends with that entry's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
