/*
 * Binds the fragment_eq_check_list layout, whose root is a RelativeLayout, to five typed fields:
 * three FloatingActionButton views, a FloatingActionsMenu from the app's ui.fab package, and a
 * plain View. inflate builds the layout and passes its root to bind. bind finds each child in
 * declaration order and throws with the resource name of the first one missing, so a returned
 * binding always has every field set.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;

public final class FragmentEqCheckListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fragmentEqCheckListDefault;

  /**
   * Typed only as View, so bind accepts any view class for this id, and no narrowing cast can fail
   * for it.
   */
  @NonNull
  public final View fragmentEqCheckListDimmedView;

  @NonNull
  public final FloatingActionButton fragmentEqCheckListFailed;

  @NonNull
  public final FloatingActionsMenu fragmentEqCheckListMultipleActions;

  @NonNull
  public final FloatingActionButton fragmentEqCheckListPassed;

  /**
   * Private, so instances come only from bind. Three parameters share the FloatingActionButton
   * type, so swapping them here would still compile and bind the wrong buttons.
   */
  private FragmentEqCheckListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fragmentEqCheckListDefault,
      @NonNull View fragmentEqCheckListDimmedView,
      @NonNull FloatingActionButton fragmentEqCheckListFailed,
      @NonNull FloatingActionsMenu fragmentEqCheckListMultipleActions,
      @NonNull FloatingActionButton fragmentEqCheckListPassed) {
    this.rootView = rootView;
    this.fragmentEqCheckListDefault = fragmentEqCheckListDefault;
    this.fragmentEqCheckListDimmedView = fragmentEqCheckListDimmedView;
    this.fragmentEqCheckListFailed = fragmentEqCheckListFailed;
    this.fragmentEqCheckListMultipleActions = fragmentEqCheckListMultipleActions;
    this.fragmentEqCheckListPassed = fragmentEqCheckListPassed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for the root, while attach stays false
    // so the call returns the layout root that bind needs. The separate addView does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_eq_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqCheckListBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view's id; the
    // return at the end of the block skips the error code below.
    missingId: {
      id = R.id.fragmentEqCheckListDefault;
      FloatingActionButton fragmentEqCheckListDefault = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqCheckListDefault == null) {
        break missingId;
      }

      id = R.id.fragmentEqCheckListDimmedView;
      View fragmentEqCheckListDimmedView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqCheckListDimmedView == null) {
        break missingId;
      }

      id = R.id.fragmentEqCheckListFailed;
      FloatingActionButton fragmentEqCheckListFailed = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqCheckListFailed == null) {
        break missingId;
      }

      id = R.id.fragmentEqCheckListMultipleActions;
      FloatingActionsMenu fragmentEqCheckListMultipleActions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqCheckListMultipleActions == null) {
        break missingId;
      }

      id = R.id.fragmentEqCheckListPassed;
      FloatingActionButton fragmentEqCheckListPassed = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEqCheckListPassed == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five children are found, so a layout
      // with a different root type throws ClassCastException here.
      return new FragmentEqCheckListBinding((RelativeLayout) rootView, fragmentEqCheckListDefault,
          fragmentEqCheckListDimmedView, fragmentEqCheckListFailed,
          fragmentEqCheckListMultipleActions, fragmentEqCheckListPassed);
    }
    // getResourceName produces a name such as package:id/fragmentEqCheckListFailed, which ends up
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
