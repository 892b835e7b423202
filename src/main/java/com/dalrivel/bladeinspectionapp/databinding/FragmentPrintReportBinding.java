/*
 * Binds the fragment_print_report layout: a LinearLayout root with a report type spinner and
 * label, a configuration container, a print button, and an email section. That section is made of
 * a check box, a container, a RecipientEditTextView for recipients, a subject field and a body
 * field. inflate builds the tree and calls bind. bind resolves the nine children in field order,
 * throws on the first one missing, and otherwise wraps them with the root in a binding whose
 * fields are all non-null.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ex.chips.RecipientEditTextView;
import com.dalrivel.bladeinspectionapp.R;

public final class FragmentPrintReportBinding implements ViewBinding {
  /**
   * The report screen's top view. bind casts the passed view to LinearLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentPrintReportConfigContainer;

  @NonNull
  public final EditText fragmentPrintReportEmailBody;

  @NonNull
  public final CheckBox fragmentPrintReportEmailCheckBox;

  @NonNull
  public final LinearLayout fragmentPrintReportEmailContainer;

  /**
   * Typed as the chips library's RecipientEditTextView. A plain EditText at this ID would fail the
   * typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final RecipientEditTextView fragmentPrintReportEmailRecipients;

  @NonNull
  public final EditText fragmentPrintReportEmailSubject;

  @NonNull
  public final Button fragmentPrintReportPrint;

  /**
   * Spinner for the report type; fragmentReportTypeText is a separate TextView bound alongside it.
   */
  @NonNull
  public final Spinner fragmentPrintReportTypeSpinner;

  @NonNull
  public final TextView fragmentReportTypeText;

  /**
   * Private, so bind is the only way to create an instance, after all nine children have been
   * checked.
   */
  private FragmentPrintReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentPrintReportConfigContainer,
      @NonNull EditText fragmentPrintReportEmailBody,
      @NonNull CheckBox fragmentPrintReportEmailCheckBox,
      @NonNull LinearLayout fragmentPrintReportEmailContainer,
      @NonNull RecipientEditTextView fragmentPrintReportEmailRecipients,
      @NonNull EditText fragmentPrintReportEmailSubject, @NonNull Button fragmentPrintReportPrint,
      @NonNull Spinner fragmentPrintReportTypeSpinner,
      @NonNull TextView fragmentReportTypeText) {
    this.rootView = rootView;
    this.fragmentPrintReportConfigContainer = fragmentPrintReportConfigContainer;
    this.fragmentPrintReportEmailBody = fragmentPrintReportEmailBody;
    this.fragmentPrintReportEmailCheckBox = fragmentPrintReportEmailCheckBox;
    this.fragmentPrintReportEmailContainer = fragmentPrintReportEmailContainer;
    this.fragmentPrintReportEmailRecipients = fragmentPrintReportEmailRecipients;
    this.fragmentPrintReportEmailSubject = fragmentPrintReportEmailSubject;
    this.fragmentPrintReportPrint = fragmentPrintReportPrint;
    this.fragmentPrintReportTypeSpinner = fragmentPrintReportTypeSpinner;
    this.fragmentReportTypeText = fragmentReportTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stays detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the LinearLayout root. parent, when
    // given, only shapes the root's layout params until it is added below.
    View root = inflater.inflate(R.layout.fragment_print_report, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintReportBinding bind(@NonNull View rootView) {
    int id;
    // Each check below leaves the block on a null lookup, skipping the constructor. The ID of the
    // failed view stays in id for the error message.
    missingId: {
      id = R.id.fragmentPrintReportConfigContainer;
      LinearLayout fragmentPrintReportConfigContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportConfigContainer == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportEmailBody;
      EditText fragmentPrintReportEmailBody = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportEmailBody == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportEmailCheckBox;
      CheckBox fragmentPrintReportEmailCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportEmailCheckBox == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportEmailContainer;
      LinearLayout fragmentPrintReportEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportEmailContainer == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportEmailRecipients;
      // The typed lookup casts the found view to RecipientEditTextView at this assignment.
      RecipientEditTextView fragmentPrintReportEmailRecipients = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportEmailRecipients == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportEmailSubject;
      EditText fragmentPrintReportEmailSubject = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportEmailSubject == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportPrint;
      Button fragmentPrintReportPrint = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportPrint == null) {
        break missingId;
      }

      id = R.id.fragmentPrintReportTypeSpinner;
      Spinner fragmentPrintReportTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrintReportTypeSpinner == null) {
        break missingId;
      }

      id = R.id.fragmentReportTypeText;
      TextView fragmentReportTypeText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReportTypeText == null) {
        break missingId;
      }

      // Passes the children in the constructor's parameter order. rootView is cast to LinearLayout
      // only here, after all nine lookups succeed.
      return new FragmentPrintReportBinding((LinearLayout) rootView,
          fragmentPrintReportConfigContainer, fragmentPrintReportEmailBody,
          fragmentPrintReportEmailCheckBox, fragmentPrintReportEmailContainer,
          fragmentPrintReportEmailRecipients, fragmentPrintReportEmailSubject,
          fragmentPrintReportPrint, fragmentPrintReportTypeSpinner, fragmentReportTypeText);
    }
    // For a missing print button the message reads "Missing required view with ID:
    // com.dalrivel.bladeinspectionapp:id/fragmentPrintReportPrint".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown, not returned, so bind never yields null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
