/*
 * Binds a sync-statistic row with header, details and status TextViews under a LinearLayout root.
 * Callers go through either inflate overload, which inflates the layout and passes its root to
 * bind. Bind looks up the three children in a fixed order and either builds the binding or throws
 * a NullPointerException naming the first id it could not find. The fields are public and final,
 * so adapters read them directly without further lookups.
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

public final class ListItemSyncStatisticItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView syncStatItemTextViewDetails;

  @NonNull
  public final TextView syncStatItemTextViewHeader;

  @NonNull
  public final TextView syncStatItemTextViewStatus;

  /**
   * Receives only non-null views; bind guarantees this before calling.
   */
  private ListItemSyncStatisticItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView syncStatItemTextViewDetails, @NonNull TextView syncStatItemTextViewHeader,
      @NonNull TextView syncStatItemTextViewStatus) {
    this.rootView = rootView;
    this.syncStatItemTextViewDetails = syncStatItemTextViewDetails;
    this.syncStatItemTextViewHeader = syncStatItemTextViewHeader;
    this.syncStatItemTextViewStatus = syncStatItemTextViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSyncStatisticItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the row gets no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSyncStatisticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent shapes layout params, and
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.list_item_sync_statistic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSyncStatisticItemBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    // Lookup order is details, header, status. With only status missing, the first two succeed and
    // id ends as syncStatItemTextViewStatus when the break fires.
    missingId: {
      id = R.id.syncStatItemTextViewDetails;
      TextView syncStatItemTextViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (syncStatItemTextViewDetails == null) {
        break missingId;
      }

      id = R.id.syncStatItemTextViewHeader;
      TextView syncStatItemTextViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (syncStatItemTextViewHeader == null) {
        break missingId;
      }

      id = R.id.syncStatItemTextViewStatus;
      TextView syncStatItemTextViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatItemTextViewStatus == null) {
        break missingId;
      }

      // Reached only when all three children exist; a non-LinearLayout root raises
      // ClassCastException here.
      return new ListItemSyncStatisticItemBinding((LinearLayout) rootView, syncStatItemTextViewDetails,
          syncStatItemTextViewHeader, syncStatItemTextViewStatus);
    }
    // Resolves the failing id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
