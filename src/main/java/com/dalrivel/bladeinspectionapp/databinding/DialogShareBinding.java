/*
 * Binds dialog_share: a LinearLayout root with a Button and two AppCompatEditTexts, exposed as
 * button, emailAddress and emailSubjectEditText. inflate produces the root and hands it to bind.
 * bind finds the three children in that order and builds the binding only when all exist;
 * otherwise it throws, naming the first absent id. The fields are final, so a binding always
 * points at the views of one inflated layout.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatEditText emailAddress;

  @NonNull
  public final AppCompatEditText emailSubjectEditText;

  /**
   * The two AppCompatEditText parameters share a type, so swapping emailAddress and
   * emailSubjectEditText at a call compiles without error and binds them crosswise.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull AppCompatEditText emailAddress, @NonNull AppCompatEditText emailSubjectEditText) {
    this.rootView = rootView;
    this.button = button;
    this.emailAddress = emailAddress;
    this.emailSubjectEditText = emailSubjectEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not the parent, reaches bind; addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so the break leaves it on the failed one. For example, with
    // button present and emailAddress missing, the message names emailAddress even if
    // emailSubjectEditText is missing too.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      AppCompatEditText emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.emailSubjectEditText;
      AppCompatEditText emailSubjectEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailSubjectEditText == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new DialogShareBinding((LinearLayout) rootView, button, emailAddress,
          emailSubjectEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
