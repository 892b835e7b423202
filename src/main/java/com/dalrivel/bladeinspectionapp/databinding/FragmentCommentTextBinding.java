/*
 * Binds the fragment_comment_text layout, whose ScrollView root holds text views, edit texts,
 * spinners and a WebView for the comment form. Callers get an instance from either inflate
 * overload or from bind on an existing view, and inflate always funnels through bind. bind
 * resolves the fourteen children one at a time in a fixed order and calls the private constructor
 * only after all are found, so every field of an instance is non-null. A missing child aborts with
 * a NullPointerException naming the first absent ID.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentCommentTextBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView fragmentCommentCheckThat;

  @NonNull
  public final EditText fragmentCommentCorrectiveActionDateEditText;

  @NonNull
  public final TextView fragmentCommentCorrectiveActionDescription;

  @NonNull
  public final EditText fragmentCommentCorrectiveActionEditText;

  @NonNull
  public final Spinner fragmentCommentCorrectiveActionSpinner;

  @NonNull
  public final TextView fragmentCommentDescription;

  @NonNull
  public final Spinner fragmentCommentDisciplineSpinner;

  /**
   * Held like the other views; the binding only looks it up and does not configure it or load
   * content into it.
   */
  @NonNull
  public final WebView fragmentCommentDocumentation;

  @NonNull
  public final EditText fragmentCommentEditText;

  @NonNull
  public final Spinner fragmentCommentSeveritySpinner;

  @NonNull
  public final Spinner fragmentCommentsStatusSpinner;

  @NonNull
  public final TextView fragmentDisciplineDescription;

  @NonNull
  public final TextView fragmentDocumentationDescription;

  @NonNull
  public final TextView fragmentSeverityDescription;

  /**
   * Only bind calls this constructor, and the argument order must match bind's call exactly
   * because several parameters share a type. Swapping two Spinner or TextView arguments would
   * still compile but would wire the wrong views to the fields.
   */
  private FragmentCommentTextBinding(@NonNull ScrollView rootView,
      @NonNull TextView fragmentCommentCheckThat,
      @NonNull EditText fragmentCommentCorrectiveActionDateEditText,
      @NonNull TextView fragmentCommentCorrectiveActionDescription,
      @NonNull EditText fragmentCommentCorrectiveActionEditText,
      @NonNull Spinner fragmentCommentCorrectiveActionSpinner,
      @NonNull TextView fragmentCommentDescription,
      @NonNull Spinner fragmentCommentDisciplineSpinner,
      @NonNull WebView fragmentCommentDocumentation, @NonNull EditText fragmentCommentEditText,
      @NonNull Spinner fragmentCommentSeveritySpinner,
      @NonNull Spinner fragmentCommentsStatusSpinner,
      @NonNull TextView fragmentDisciplineDescription,
      @NonNull TextView fragmentDocumentationDescription,
      @NonNull TextView fragmentSeverityDescription) {
    this.rootView = rootView;
    this.fragmentCommentCheckThat = fragmentCommentCheckThat;
    this.fragmentCommentCorrectiveActionDateEditText = fragmentCommentCorrectiveActionDateEditText;
    this.fragmentCommentCorrectiveActionDescription = fragmentCommentCorrectiveActionDescription;
    this.fragmentCommentCorrectiveActionEditText = fragmentCommentCorrectiveActionEditText;
    this.fragmentCommentCorrectiveActionSpinner = fragmentCommentCorrectiveActionSpinner;
    this.fragmentCommentDescription = fragmentCommentDescription;
    this.fragmentCommentDisciplineSpinner = fragmentCommentDisciplineSpinner;
    this.fragmentCommentDocumentation = fragmentCommentDocumentation;
    this.fragmentCommentEditText = fragmentCommentEditText;
    this.fragmentCommentSeveritySpinner = fragmentCommentSeveritySpinner;
    this.fragmentCommentsStatusSpinner = fragmentCommentsStatusSpinner;
    this.fragmentDisciplineDescription = fragmentDisciplineDescription;
    this.fragmentDocumentationDescription = fragmentDocumentationDescription;
    this.fragmentSeverityDescription = fragmentSeverityDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the caller must add
    // getRoot to a container itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, because inflate would
    // otherwise return the parent instead of the ScrollView; the parent is still used for layout
    // params.
    View root = inflater.inflate(R.layout.fragment_comment_text, parent, false);
    // Passing true for attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentTextBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so when a search returns null and breaks out, id
    // still holds the ID that failed and the code after the block can name it.
    missingId: {
      id = R.id.fragmentCommentCheckThat;
      TextView fragmentCommentCheckThat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentCheckThat == null) {
        break missingId;
      }

      id = R.id.fragmentCommentCorrectiveActionDateEditText;
      EditText fragmentCommentCorrectiveActionDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentCorrectiveActionDateEditText == null) {
        break missingId;
      }

      id = R.id.fragmentCommentCorrectiveActionDescription;
      TextView fragmentCommentCorrectiveActionDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentCorrectiveActionDescription == null) {
        break missingId;
      }

      id = R.id.fragmentCommentCorrectiveActionEditText;
      EditText fragmentCommentCorrectiveActionEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentCorrectiveActionEditText == null) {
        break missingId;
      }

      id = R.id.fragmentCommentCorrectiveActionSpinner;
      Spinner fragmentCommentCorrectiveActionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentCorrectiveActionSpinner == null) {
        break missingId;
      }

      id = R.id.fragmentCommentDescription;
      TextView fragmentCommentDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentDescription == null) {
        break missingId;
      }

      id = R.id.fragmentCommentDisciplineSpinner;
      Spinner fragmentCommentDisciplineSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentDisciplineSpinner == null) {
        break missingId;
      }

      id = R.id.fragmentCommentDocumentation;
      // This is the eighth lookup. If it fails, the seven views already found are dropped, and the
      // exception names this ID even if later IDs are also missing.
      WebView fragmentCommentDocumentation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentDocumentation == null) {
        break missingId;
      }

      id = R.id.fragmentCommentEditText;
      EditText fragmentCommentEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentEditText == null) {
        break missingId;
      }

      id = R.id.fragmentCommentSeveritySpinner;
      Spinner fragmentCommentSeveritySpinner = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentSeveritySpinner == null) {
        break missingId;
      }

      id = R.id.fragmentCommentsStatusSpinner;
      Spinner fragmentCommentsStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentsStatusSpinner == null) {
        break missingId;
      }

      id = R.id.fragmentDisciplineDescription;
      TextView fragmentDisciplineDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDisciplineDescription == null) {
        break missingId;
      }

      id = R.id.fragmentDocumentationDescription;
      TextView fragmentDocumentationDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDocumentationDescription == null) {
        break missingId;
      }

      id = R.id.fragmentSeverityDescription;
      TextView fragmentSeverityDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeverityDescription == null) {
        break missingId;
      }

      // The root cast happens only here, after all fourteen lookups. A root that is not a
      // ScrollView therefore fails with ClassCastException instead of the missing-ID error, and
      // only when every child is present.
      return new FragmentCommentTextBinding((ScrollView) rootView, fragmentCommentCheckThat,
          fragmentCommentCorrectiveActionDateEditText, fragmentCommentCorrectiveActionDescription,
          fragmentCommentCorrectiveActionEditText, fragmentCommentCorrectiveActionSpinner,
          fragmentCommentDescription, fragmentCommentDisciplineSpinner, fragmentCommentDocumentation,
          fragmentCommentEditText, fragmentCommentSeveritySpinner, fragmentCommentsStatusSpinner,
          fragmentDisciplineDescription, fragmentDocumentationDescription,
          fragmentSeverityDescription);
    }
    // getResourceName gives the package:type/name form, so the message is "Missing required view
    // with ID: " followed by that full name. The exception type is NullPointerException even
    // though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
