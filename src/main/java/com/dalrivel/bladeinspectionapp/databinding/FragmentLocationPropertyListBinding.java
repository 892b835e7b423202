/*
 * Wraps the fragment_location_property_list layout and holds typed references to its floating
 * actions menu and three floating action buttons under a RelativeLayout root. Callers either use
 * an inflate overload, which builds the view tree and passes its root to bind, or call bind
 * directly on a view they already have. bind looks up each required child in turn and throws as
 * soon as one is absent. A returned binding therefore always has every field set, and getRoot
 * hands back the top-level RelativeLayout.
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

public final class FragmentLocationPropertyListBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it is given to RelativeLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionsMenu fragmentLocationPropertyMenu;

  @NonNull
  public final FloatingActionButton fragmentLocationPropertyOpenAndShowFailed;

  @NonNull
  public final FloatingActionButton fragmentLocationPropertyOpenAndShowProgress;

  @NonNull
  public final FloatingActionButton fragmentLocationPropertyOpenOnDrawing;

  private FragmentLocationPropertyListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionsMenu fragmentLocationPropertyMenu,
      @NonNull FloatingActionButton fragmentLocationPropertyOpenAndShowFailed,
      @NonNull FloatingActionButton fragmentLocationPropertyOpenAndShowProgress,
      @NonNull FloatingActionButton fragmentLocationPropertyOpenOnDrawing) {
    this.rootView = rootView;
    this.fragmentLocationPropertyMenu = fragmentLocationPropertyMenu;
    this.fragmentLocationPropertyOpenAndShowFailed =
        fragmentLocationPropertyOpenAndShowFailed;
    this.fragmentLocationPropertyOpenAndShowProgress =
        fragmentLocationPropertyOpenAndShowProgress;
    this.fragmentLocationPropertyOpenOnDrawing = fragmentLocationPropertyOpenOnDrawing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPropertyListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPropertyListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater would return the parent rather
    // than the layout root, and bind needs the root. The parent is still passed so that the root's
    // layout params are built for that container.
    View root = inflater.inflate(R.layout.fragment_location_property_list, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPropertyListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. id still holds
    // the ID of the view just looked up, so the message below names the first missing view in
    // lookup order.
    missingId: {
      id = R.id.fragmentLocationPropertyMenu;
      FloatingActionsMenu fragmentLocationPropertyMenu = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLocationPropertyMenu == null) {
        break missingId;
      }

      id = R.id.fragmentLocationPropertyOpenAndShowFailed;
      FloatingActionButton fragmentLocationPropertyOpenAndShowFailed = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLocationPropertyOpenAndShowFailed == null) {
        break missingId;
      }

      id = R.id.fragmentLocationPropertyOpenAndShowProgress;
      FloatingActionButton fragmentLocationPropertyOpenAndShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLocationPropertyOpenAndShowProgress == null) {
        break missingId;
      }

      id = R.id.fragmentLocationPropertyOpenOnDrawing;
      FloatingActionButton fragmentLocationPropertyOpenOnDrawing = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLocationPropertyOpenOnDrawing == null) {
        break missingId;
      }

      return new FragmentLocationPropertyListBinding((RelativeLayout) rootView,
          fragmentLocationPropertyMenu, fragmentLocationPropertyOpenAndShowFailed,
          fragmentLocationPropertyOpenAndShowProgress, fragmentLocationPropertyOpenOnDrawing);
    }
    // getResourceName yields the full name in package:type/entry form, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
