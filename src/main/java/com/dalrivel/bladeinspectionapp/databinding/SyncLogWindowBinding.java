/*
 * Binds the sync_log_window layout, a LinearLayout with a Button (syncLogClose) and a TextView
 * (syncLogTextView), to final fields. Both inflate overloads end in bind. bind finds the two
 * children in that order and either returns a full binding or throws, naming the missing id.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class SyncLogWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button syncLogClose;

  @NonNull
  public final TextView syncLogTextView;

  private SyncLogWindowBinding(@NonNull LinearLayout rootView, @NonNull Button syncLogClose,
      @NonNull TextView syncLogTextView) {
    this.rootView = rootView;
    this.syncLogClose = syncLogClose;
    this.syncLogTextView = syncLogTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncLogWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncLogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built. addView does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sync_log_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncLogWindowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // If syncLogClose is absent, the block exits before syncLogTextView is looked up, so at most
    // one id is reported even when both views are missing.
    missingId: {
      id = R.id.syncLogClose;
      Button syncLogClose = ViewBindings.findChildViewById(rootView, id);
      if (syncLogClose == null) {
        break missingId;
      }

      id = R.id.syncLogTextView;
      TextView syncLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncLogTextView == null) {
        break missingId;
      }

      return new SyncLogWindowBinding((LinearLayout) rootView, syncLogClose, syncLogTextView);
    }
    // Only a break reaches here, so id names the child that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
