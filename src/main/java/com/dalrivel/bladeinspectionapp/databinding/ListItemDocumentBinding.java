/*
 * Gives typed access to the list_item_document layout: a FrameLayout root holding the single
 * TextView imageGridComment. The inflate overloads create the tree and hand it to bind, which
 * finds that one view or throws. With only one view to look up, bind throws directly instead of
 * tracking which id is missing.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemDocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView imageGridComment;

  private ListItemDocumentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView imageGridComment) {
    this.rootView = rootView;
    this.imageGridComment = imageGridComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the XML width and height of the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so attaching is left to the addView below, which fails
    // with a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentBinding bind(@NonNull View rootView) {
    // The TextView is searched for under rootView, and a null result means the layout has no such
    // id.
    TextView imageGridComment = ViewBindings.findChildViewById(rootView, R.id.imageGridComment);
    if (imageGridComment == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.imageGridComment)));
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ListItemDocumentBinding((FrameLayout) rootView, imageGridComment);
  }
}
