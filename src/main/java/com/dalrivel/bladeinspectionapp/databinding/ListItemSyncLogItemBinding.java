/*
 * Binds a sync-log row: a LinearLayout root holding a header and a details TextView, both exposed
 * as public final fields. Inflate loads the layout and delegates to bind. Bind finds both children
 * by id and throws a NullPointerException naming the first one that is missing. A binding stays
 * fixed to the views found at bind time.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemSyncLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView syncLogItemTextViewDetails;

  @NonNull
  public final TextView syncLogItemTextViewHeader;

  /**
   * Private; bind is the only caller, and it calls only after both lookups have returned non-null
   * views.
   */
  private ListItemSyncLogItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView syncLogItemTextViewDetails, @NonNull TextView syncLogItemTextViewHeader) {
    this.rootView = rootView;
    this.syncLogItemTextViewDetails = syncLogItemTextViewDetails;
    this.syncLogItemTextViewHeader = syncLogItemTextViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSyncLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSyncLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only contributes layout params; addView attaches
    // the row on request.
    View root = inflater.inflate(R.layout.list_item_sync_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSyncLogItemBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    // Details is checked before header, so if both are missing the message names
    // syncLogItemTextViewDetails.
    missingId: {
      id = R.id.syncLogItemTextViewDetails;
      TextView syncLogItemTextViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (syncLogItemTextViewDetails == null) {
        break missingId;
      }

      id = R.id.syncLogItemTextViewHeader;
      TextView syncLogItemTextViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (syncLogItemTextViewHeader == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after both children were found; a root of another
      // type raises ClassCastException.
      return new ListItemSyncLogItemBinding((LinearLayout) rootView, syncLogItemTextViewDetails,
          syncLogItemTextViewHeader);
    }
    // getResourceName turns the int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
