/*
 * Binds a list-item layout whose root is itself a single TextView, so the one public field and the
 * root are the same object and no child lookup happens; inflate produces the view and bind casts
 * it.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemStaticItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView staticItemAbstractrRecordPropertyTextViewName;

  /**
   * Both arguments receive the same TextView from bind.
   */
  private ListItemStaticItemBinding(@NonNull TextView rootView,
      @NonNull TextView staticItemAbstractrRecordPropertyTextViewName) {
    this.rootView = rootView;
    this.staticItemAbstractrRecordPropertyTextViewName = staticItemAbstractrRecordPropertyTextViewName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStaticItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStaticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_static_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStaticItemBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" rather than later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView staticItemAbstractrRecordPropertyTextViewName = (TextView) rootView;

    return new ListItemStaticItemBinding((TextView) rootView,
        staticItemAbstractrRecordPropertyTextViewName);
  }
}
