/*
 * Binds the item_inspection layout to typed fields. The layout is a LinearLayout containing a text
 * view, two FrameLayouts, an inner LinearLayout, a SwipeLayout and an ImageView. inflate builds
 * the tree and passes its root to bind, which finds each of the six children by id before
 * constructing the binding. If any child is missing, bind throws with the resource name of the
 * first one absent, so a returned binding has no null fields.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.daimajia.swipe.SwipeLayout;

public final class ItemInspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView inspection;

  @NonNull
  public final FrameLayout layoutComplete;

  @NonNull
  public final FrameLayout layoutDetach;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final SwipeLayout swipeRefresh;

  @NonNull
  public final ImageView unSyncMarkIv;

  private ItemInspectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView inspection, @NonNull FrameLayout layoutComplete,
      @NonNull FrameLayout layoutDetach, @NonNull LinearLayout layoutMain,
      @NonNull SwipeLayout swipeRefresh, @NonNull ImageView unSyncMarkIv) {
    this.rootView = rootView;
    this.inspection = inspection;
    this.layoutComplete = layoutComplete;
    this.layoutDetach = layoutDetach;
    this.layoutMain = layoutMain;
    this.swipeRefresh = swipeRefresh;
    this.unSyncMarkIv = unSyncMarkIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and its root gets no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation so that the returned root is the item layout itself. With
    // attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order decides the reported id: a layout missing both swipe_refresh and unSyncMarkIv leaves
    // the block at swipe_refresh, and the message names only that id.
    missingId: {
      id = R.id.inspection;
      AppCompatTextView inspection = ViewBindings.findChildViewById(rootView, id);
      if (inspection == null) {
        break missingId;
      }

      id = R.id.layout_complete;
      FrameLayout layoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplete == null) {
        break missingId;
      }

      id = R.id.layout_detach;
      FrameLayout layoutDetach = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetach == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // If the view with this id is not a SwipeLayout, the assignment throws ClassCastException
      // before the null check is reached.
      SwipeLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.unSyncMarkIv;
      ImageView unSyncMarkIv = ViewBindings.findChildViewById(rootView, id);
      if (unSyncMarkIv == null) {
        break missingId;
      }

      return new ItemInspectionBinding((LinearLayout) rootView, inspection, layoutComplete,
          layoutDetach, layoutMain, swipeRefresh, unSyncMarkIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
