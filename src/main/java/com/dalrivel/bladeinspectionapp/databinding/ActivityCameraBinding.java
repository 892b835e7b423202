/*
 * Binds the activity_camera layout: a FrameLayout root and five children found by id, namely two
 * FrameLayouts, a GridView, a SquareImageView and an AppBarLayout. inflate creates the tree and
 * may attach it to a parent; bind then looks up each child in declaration order. A child that
 * cannot be found aborts the lookup and produces a NullPointerException naming its resource id.
 * Otherwise all five views go to the private constructor.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_camera.xml}.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityCameraCapture;

  @NonNull
  public final GridView activityCameraGridView;

  @NonNull
  public final FrameLayout activityCameraRendererContainer;

  @NonNull
  public final SquareImageView activityCameraTumbPreview;

  @NonNull
  public final AppBarLayout appbar;

  private ActivityCameraBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityCameraCapture, @NonNull GridView activityCameraGridView,
      @NonNull FrameLayout activityCameraRendererContainer,
      @NonNull SquareImageView activityCameraTumbPreview, @NonNull AppBarLayout appbar) {
    this.rootView = rootView;
    this.activityCameraCapture = activityCameraCapture;
    this.activityCameraGridView = activityCameraGridView;
    this.activityCameraRendererContainer = activityCameraRendererContainer;
    this.activityCameraTumbPreview = activityCameraTumbPreview;
    this.appbar = appbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand means bind gets the FrameLayout root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id that was not found.
    int id;
    // Breaking out of this labelled block skips the return and lands on the error path below it.
    missingId: {
      id = R.id.activityCameraCapture;
      FrameLayout activityCameraCapture = ViewBindings.findChildViewById(rootView, id);
      if (activityCameraCapture == null) {
        break missingId;
      }

      id = R.id.activityCameraGridView;
      GridView activityCameraGridView = ViewBindings.findChildViewById(rootView, id);
      if (activityCameraGridView == null) {
        break missingId;
      }

      id = R.id.activityCameraRendererContainer;
      FrameLayout activityCameraRendererContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCameraRendererContainer == null) {
        break missingId;
      }

      id = R.id.activityCameraTumbPreview;
      // Example: if activityCameraTumbPreview cannot be found, the break leaves id at
      // R.id.activityCameraTumbPreview and appbar is never looked up.
      SquareImageView activityCameraTumbPreview = ViewBindings.findChildViewById(rootView, id);
      if (activityCameraTumbPreview == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even though all five
      // children were found.
      return new ActivityCameraBinding((FrameLayout) rootView, activityCameraCapture,
          activityCameraGridView, activityCameraRendererContainer, activityCameraTumbPreview,
          appbar);
    }
    // Resolves e.g. R.id.appbar to com.dalrivel.bladeinspectionapp:id/appbar for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
