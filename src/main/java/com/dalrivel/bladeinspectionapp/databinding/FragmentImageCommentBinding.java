/*
 * Gives typed access to the image comment layout: an editable comment field and a description
 * TextView under a LinearLayout root. inflate builds the tree from the fragment_image_comment
 * resource and hands it to bind. bind finds both children by id, comment first, and either returns
 * the holder or throws with the name of the first missing id. The holder's fields are final and
 * never change after construction.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentImageCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText fragmentImageCommentComment;

  @NonNull
  public final TextView fragmentImageCommentDescription;

  /**
   * Private, so every instance goes through bind's null checks.
   */
  private FragmentImageCommentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText fragmentImageCommentComment,
      @NonNull TextView fragmentImageCommentDescription) {
    this.rootView = rootView;
    this.fragmentImageCommentComment = fragmentImageCommentComment;
    this.fragmentImageCommentDescription = fragmentImageCommentDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the view is added exactly once, by
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_image_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss, so if both views are absent the error names only the comment
    // id.
    missingId: {
      id = R.id.fragmentImageCommentComment;
      AppCompatEditText fragmentImageCommentComment = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImageCommentComment == null) {
        break missingId;
      }

      id = R.id.fragmentImageCommentDescription;
      TextView fragmentImageCommentDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImageCommentDescription == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type throws ClassCastException
      // instead of the missing-view error.
      return new FragmentImageCommentBinding((LinearLayout) rootView,
          fragmentImageCommentComment, fragmentImageCommentDescription);
    }
    // id still holds the failed lookup, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
