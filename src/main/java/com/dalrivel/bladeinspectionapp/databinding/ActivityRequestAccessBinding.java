/*
 * Holds typed references to the views of the activity_request_access layout so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up every required child by ID and builds the holder only when all fourteen are found;
 * otherwise it throws, naming the first ID it could not find. An instance keeps no state beyond
 * the final view references set once in its constructor.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Every field is final and assigned once, so a binding always points at the same view instances it
 * was built with and never rebinds.
 */
public final class ActivityRequestAccessBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as FrameLayout rather
   * than as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnRequestAccess;

  @NonNull
  public final AppCompatTextView errorEmail;

  @NonNull
  public final AppCompatTextView errorFirstName;

  @NonNull
  public final AppCompatTextView errorLastName;

  @NonNull
  public final AppCompatTextView errorPassword;

  @NonNull
  public final AppCompatTextView errorPasswordConfirm;

  @NonNull
  public final AppCompatTextView errorPhone;

  @NonNull
  public final AppCompatEditText etConfirmPassword;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etLastName;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhone;

  /**
   * A second FrameLayout, distinct from the root, found under the ID loading somewhere inside the
   * root's hierarchy.
   */
  @NonNull
  public final FrameLayout loading;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null.
   */
  private ActivityRequestAccessBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnRequestAccess, @NonNull AppCompatTextView errorEmail,
      @NonNull AppCompatTextView errorFirstName, @NonNull AppCompatTextView errorLastName,
      @NonNull AppCompatTextView errorPassword, @NonNull AppCompatTextView errorPasswordConfirm,
      @NonNull AppCompatTextView errorPhone, @NonNull AppCompatEditText etConfirmPassword,
      @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etFirstName,
      @NonNull AppCompatEditText etLastName, @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etPhone, @NonNull FrameLayout loading) {
    this.rootView = rootView;
    this.btnRequestAccess = btnRequestAccess;
    this.errorEmail = errorEmail;
    this.errorFirstName = errorFirstName;
    this.errorLastName = errorLastName;
    this.errorPassword = errorPassword;
    this.errorPasswordConfirm = errorPasswordConfirm;
    this.errorPhone = errorPhone;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root instead of
    // parent, which bind needs; passing parent still lets the inflater build layout params that
    // suit that container.
    View root = inflater.inflate(R.layout.activity_request_access, parent, false);
    // Attachment is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestAccessBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the ID that failed. The
    // checks run in alphabetical order of ID name: if et_email and et_phone are both absent,
    // et_email is the one reported.
    missingId: {
      id = R.id.btn_request_access;
      AppCompatButton btnRequestAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestAccess == null) {
        break missingId;
      }

      id = R.id.error_email;
      AppCompatTextView errorEmail = ViewBindings.findChildViewById(rootView, id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.error_first_name;
      AppCompatTextView errorFirstName = ViewBindings.findChildViewById(rootView, id);
      if (errorFirstName == null) {
        break missingId;
      }

      id = R.id.error_last_name;
      AppCompatTextView errorLastName = ViewBindings.findChildViewById(rootView, id);
      if (errorLastName == null) {
        break missingId;
      }

      id = R.id.error_password;
      AppCompatTextView errorPassword = ViewBindings.findChildViewById(rootView, id);
      if (errorPassword == null) {
        break missingId;
      }

      id = R.id.error_password_confirm;
      AppCompatTextView errorPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (errorPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.error_phone;
      AppCompatTextView errorPhone = ViewBindings.findChildViewById(rootView, id);
      if (errorPhone == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      AppCompatEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      AppCompatEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      AppCompatEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast also requires the bound root
      // itself to be a FrameLayout, and any other type raises ClassCastException here instead of
      // the missing-view error.
      return new ActivityRequestAccessBinding((FrameLayout) rootView, btnRequestAccess, errorEmail,
          errorFirstName, errorLastName, errorPassword, errorPasswordConfirm, errorPhone,
          etConfirmPassword, etEmail, etFirstName, etLastName, etPassword, etPhone, loading);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view, for example ending in id/loading when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
