/*
 * Binds fab_menu, a layout consisting solely of a FloatingActionsMenu from ui.fab. bind casts the
 * supplied view and stores it both as the root and as imageGrigTakePhoto, with no search for
 * children.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;

public final class FabMenuBinding implements ViewBinding {
  @NonNull
  private final FloatingActionsMenu rootView;

  @NonNull
  public final FloatingActionsMenu imageGrigTakePhoto;

  private FabMenuBinding(@NonNull FloatingActionsMenu rootView,
      @NonNull FloatingActionsMenu imageGrigTakePhoto) {
    this.rootView = rootView;
    this.imageGrigTakePhoto = imageGrigTakePhoto;
  }

  @Override
  @NonNull
  public FloatingActionsMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static FabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Kept detached during inflation so the menu itself is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabMenuBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a null root. A root that is not a
    // FloatingActionsMenu throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FloatingActionsMenu imageGrigTakePhoto = (FloatingActionsMenu) rootView;

    return new FabMenuBinding((FloatingActionsMenu) rootView, imageGrigTakePhoto);
  }
}
