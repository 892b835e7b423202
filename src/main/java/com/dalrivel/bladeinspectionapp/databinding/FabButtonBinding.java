/*
 * Binds fab_button, whose entire layout is one FloatingActionButton from the app's ui.fab package.
 * bind does no child lookup and exposes that root a second time as imageGrigTakePhoto.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class FabButtonBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  @NonNull
  public final FloatingActionButton imageGrigTakePhoto;

  private FabButtonBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton imageGrigTakePhoto) {
    this.rootView = rootView;
    // Same reference as rootView, so getRoot() and imageGrigTakePhoto are interchangeable.
    this.imageGrigTakePhoto = imageGrigTakePhoto;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fab_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabButtonBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the cast below would pass null through. A root of
    // another view type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FloatingActionButton imageGrigTakePhoto = (FloatingActionButton) rootView;

    return new FabButtonBinding((FloatingActionButton) rootView, imageGrigTakePhoto);
  }
}
