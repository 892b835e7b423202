/*
 * Binds grid_item_document, a RelativeLayout root with a comment TextView and a SquareImageView.
 * inflate creates the tree and bind locates both children by id. bind then returns the binding, or
 * throws NullPointerException naming the first id it could not find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class GridItemDocumentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView imageGridComment;

  @NonNull
  public final SquareImageView imageGridImageView;

  private GridItemDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView imageGridComment, @NonNull SquareImageView imageGridImageView) {
    this.rootView = rootView;
    this.imageGridComment = imageGridComment;
    this.imageGridImageView = imageGridImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only supplies layout params, and a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.grid_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemDocumentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // imageGridComment is checked before imageGridImageView, so if both are missing only
      // imageGridComment is named in the error.
      id = R.id.imageGridComment;
      TextView imageGridComment = ViewBindings.findChildViewById(rootView, id);
      if (imageGridComment == null) {
        break missingId;
      }

      id = R.id.imageGridImageView;
      SquareImageView imageGridImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageGridImageView == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed, so a layout missing a child fails with the id
      // message rather than a ClassCastException.
      return new GridItemDocumentBinding((RelativeLayout) rootView, imageGridComment,
          imageGridImageView);
    }
    // Gives the full resource name, e.g. "com.dalrivel.bladeinspectionapp:id/imageGridComment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
