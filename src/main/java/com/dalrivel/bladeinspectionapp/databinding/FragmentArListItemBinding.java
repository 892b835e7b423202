/*
 * Binds the fragment_ar_list_item layout, a FrameLayout root holding a status image, a FrameLayout
 * stored in the progress bar field, and summary and title text views. inflate produces the view
 * and delegates to bind, and bind may also be called directly on a view already inflated from this
 * layout. Each field is set once, in the private constructor, which only bind calls and only after
 * every lookup has succeeded.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentArListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView listItemAbstractrRecordCustomPropertyStatus;

  /**
   * Declared as a FrameLayout, so the element with this ID must be a FrameLayout or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout listItemAbstractrRecordProgressBar;

  @NonNull
  public final TextView listItemAbstractrRecordTextViewSummary;

  @NonNull
  public final TextView listItemAbstractrRecordTextViewTitle;

  private FragmentArListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView listItemAbstractrRecordCustomPropertyStatus,
      @NonNull FrameLayout listItemAbstractrRecordProgressBar,
      @NonNull TextView listItemAbstractrRecordTextViewSummary,
      @NonNull TextView listItemAbstractrRecordTextViewTitle) {
    this.rootView = rootView;
    this.listItemAbstractrRecordCustomPropertyStatus = listItemAbstractrRecordCustomPropertyStatus;
    this.listItemAbstractrRecordProgressBar = listItemAbstractrRecordProgressBar;
    this.listItemAbstractrRecordTextViewSummary = listItemAbstractrRecordTextViewSummary;
    this.listItemAbstractrRecordTextViewTitle = listItemAbstractrRecordTextViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ar_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first one that returns null breaks out. If several IDs
    // are missing, only the earliest one checked is named in the exception, for example the status
    // image rather than the title.
    missingId: {
      id = R.id.listItemAbstractrRecordCustomPropertyStatus;
      ImageView listItemAbstractrRecordCustomPropertyStatus = ViewBindings.findChildViewById(rootView, id);
      if (listItemAbstractrRecordCustomPropertyStatus == null) {
        break missingId;
      }

      id = R.id.listItemAbstractrRecordProgressBar;
      FrameLayout listItemAbstractrRecordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listItemAbstractrRecordProgressBar == null) {
        break missingId;
      }

      id = R.id.listItemAbstractrRecordTextViewSummary;
      TextView listItemAbstractrRecordTextViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemAbstractrRecordTextViewSummary == null) {
        break missingId;
      }

      id = R.id.listItemAbstractrRecordTextViewTitle;
      TextView listItemAbstractrRecordTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemAbstractrRecordTextViewTitle == null) {
        break missingId;
      }

      return new FragmentArListItemBinding((FrameLayout) rootView,
          listItemAbstractrRecordCustomPropertyStatus, listItemAbstractrRecordProgressBar,
          listItemAbstractrRecordTextViewSummary, listItemAbstractrRecordTextViewTitle);
    }
    // Reached only through a break, when id holds the ID whose lookup failed; getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
