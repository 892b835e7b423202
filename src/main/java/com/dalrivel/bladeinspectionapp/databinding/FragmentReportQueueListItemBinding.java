/*
 * Binds the fragment_report_queue_list_item layout: a LinearLayout root holding an ImageView and a
 * TextView that callers reach through the public fields. inflate creates the view tree and hands
 * it to bind, which finds both children by id before building the binding. A binding therefore
 * never exists with a null child; bind throws instead.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentReportQueueListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentReportQueueDownload;

  @NonNull
  public final TextView fragmentReportQueueText;

  private FragmentReportQueueListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fragmentReportQueueDownload, @NonNull TextView fragmentReportQueueText) {
    this.rootView = rootView;
    this.fragmentReportQueueDownload = fragmentReportQueueDownload;
    this.fragmentReportQueueText = fragmentReportQueueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportQueueListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportQueueListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only lends layout params, and attaching
    // by hand below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report_queue_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportQueueListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup, so when a lookup returns null and the block is left, id
      // still holds the failing view's id for the message.
      id = R.id.fragmentReportQueueDownload;
      ImageView fragmentReportQueueDownload = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReportQueueDownload == null) {
        break missingId;
      }

      id = R.id.fragmentReportQueueText;
      TextView fragmentReportQueueText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReportQueueText == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrongly typed root could raise ClassCastException.
      return new FragmentReportQueueListItemBinding((LinearLayout) rootView,
          fragmentReportQueueDownload, fragmentReportQueueText);
    }
    // Yields the full name, e.g. "com.dalrivel.bladeinspectionapp:id/fragmentReportQueueText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
