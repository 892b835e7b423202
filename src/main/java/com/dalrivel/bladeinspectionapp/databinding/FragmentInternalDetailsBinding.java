/*
 * Binds the internal details layout: a FrameLayout root and 19 required children. These are seven
 * AppCompatSpinners, two AppCompatEditTexts, seven TextViews, a LinearLayout, an ImageView and a
 * FrameLayout. inflate builds the tree from its resource and calls bind. bind resolves the
 * children one by one in field order and builds the holder only when all 19 are present. The first
 * missing id ends the process with a NullPointerException that names it. The holder exposes each
 * view through a public final field, and getRoot returns the FrameLayout for attaching to a
 * screen.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentInternalDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activityDetailsCreatedBy;

  @NonNull
  public final TextView activityDetailsDate;

  @NonNull
  public final LinearLayout addPhoto;

  @NonNull
  public final ImageView addPhotoImage;

  @NonNull
  public final TextView addPhotoText;

  @NonNull
  public final AppCompatEditText commentsTextView;

  @NonNull
  public final AppCompatEditText distanceToRoot;

  @NonNull
  public final AppCompatSpinner spinnerBladeZone;

  @NonNull
  public final AppCompatSpinner spinnerFindingType;

  @NonNull
  public final AppCompatSpinner spinnerLayer;

  @NonNull
  public final AppCompatSpinner spinnerQuadrant;

  @NonNull
  public final AppCompatSpinner spinnerSeverity;

  @NonNull
  public final AppCompatSpinner spinnerSurface;

  @NonNull
  public final AppCompatSpinner spinnerWeb;

  /**
   * A separate FrameLayout bound from its own id, so callers can change the container
   * independently of spinnerWeb.
   */
  @NonNull
  public final FrameLayout spinnerWebContainer;

  @NonNull
  public final TextView spinnerWebTitle;

  /**
   * Label TextView, distinct from the distanceToRoot edit field; the two bind from different ids,
   * text_distance_to_root and distanceToRoot.
   */
  @NonNull
  public final TextView textDistanceToRoot;

  @NonNull
  public final TextView textSelectQuadrant;

  @NonNull
  public final TextView textSelectSurface;

  /**
   * All arguments are positional, and many share a type, such as seven AppCompatSpinner and seven
   * TextView. Swapping two in the call from bind would still compile but bind the wrong views, so
   * the order here must match bind's return.
   */
  private FragmentInternalDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activityDetailsCreatedBy, @NonNull TextView activityDetailsDate,
      @NonNull LinearLayout addPhoto, @NonNull ImageView addPhotoImage,
      @NonNull TextView addPhotoText, @NonNull AppCompatEditText commentsTextView,
      @NonNull AppCompatEditText distanceToRoot, @NonNull AppCompatSpinner spinnerBladeZone,
      @NonNull AppCompatSpinner spinnerFindingType, @NonNull AppCompatSpinner spinnerLayer,
      @NonNull AppCompatSpinner spinnerQuadrant, @NonNull AppCompatSpinner spinnerSeverity,
      @NonNull AppCompatSpinner spinnerSurface, @NonNull AppCompatSpinner spinnerWeb,
      @NonNull FrameLayout spinnerWebContainer, @NonNull TextView spinnerWebTitle,
      @NonNull TextView textDistanceToRoot, @NonNull TextView textSelectQuadrant,
      @NonNull TextView textSelectSurface) {
    this.rootView = rootView;
    this.activityDetailsCreatedBy = activityDetailsCreatedBy;
    this.activityDetailsDate = activityDetailsDate;
    this.addPhoto = addPhoto;
    this.addPhotoImage = addPhotoImage;
    this.addPhotoText = addPhotoText;
    this.commentsTextView = commentsTextView;
    this.distanceToRoot = distanceToRoot;
    this.spinnerBladeZone = spinnerBladeZone;
    this.spinnerFindingType = spinnerFindingType;
    this.spinnerLayer = spinnerLayer;
    this.spinnerQuadrant = spinnerQuadrant;
    this.spinnerSeverity = spinnerSeverity;
    this.spinnerSurface = spinnerSurface;
    this.spinnerWeb = spinnerWeb;
    this.spinnerWebContainer = spinnerWebContainer;
    this.spinnerWebTitle = spinnerWebTitle;
    this.textDistanceToRoot = textDistanceToRoot;
    this.textSelectQuadrant = textSelectQuadrant;
    this.textSelectSurface = textSelectSurface;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInternalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless and detached; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the view is added once, by the addView below when requested;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_internal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternalDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block exits on the first null. If both spinnerLayer and spinnerWeb are missing, only
    // spinnerLayer is reported, because spinnerWeb is never reached.
    missingId: {
      id = R.id.activityDetailsCreatedBy;
      TextView activityDetailsCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (activityDetailsCreatedBy == null) {
        break missingId;
      }

      id = R.id.activityDetailsDate;
      TextView activityDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (activityDetailsDate == null) {
        break missingId;
      }

      // addPhoto, addPhotoImage and addPhotoText are each searched from rootView, not from
      // addPhoto, so each resolves anywhere under the root.
      id = R.id.addPhoto;
      LinearLayout addPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.addPhotoImage;
      ImageView addPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoImage == null) {
        break missingId;
      }

      id = R.id.addPhotoText;
      TextView addPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoText == null) {
        break missingId;
      }

      id = R.id.commentsTextView;
      AppCompatEditText commentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentsTextView == null) {
        break missingId;
      }

      id = R.id.distanceToRoot;
      AppCompatEditText distanceToRoot = ViewBindings.findChildViewById(rootView, id);
      if (distanceToRoot == null) {
        break missingId;
      }

      id = R.id.spinnerBladeZone;
      AppCompatSpinner spinnerBladeZone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBladeZone == null) {
        break missingId;
      }

      id = R.id.spinnerFindingType;
      AppCompatSpinner spinnerFindingType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFindingType == null) {
        break missingId;
      }

      id = R.id.spinnerLayer;
      AppCompatSpinner spinnerLayer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayer == null) {
        break missingId;
      }

      id = R.id.spinnerQuadrant;
      AppCompatSpinner spinnerQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuadrant == null) {
        break missingId;
      }

      id = R.id.spinnerSeverity;
      AppCompatSpinner spinnerSeverity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeverity == null) {
        break missingId;
      }

      id = R.id.spinnerSurface;
      AppCompatSpinner spinnerSurface = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSurface == null) {
        break missingId;
      }

      // spinnerWeb, spinnerWebContainer and spinnerWebTitle are three separate required ids; if
      // any one is missing, the whole binding fails.
      id = R.id.spinnerWeb;
      AppCompatSpinner spinnerWeb = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWeb == null) {
        break missingId;
      }

      id = R.id.spinnerWebContainer;
      FrameLayout spinnerWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWebContainer == null) {
        break missingId;
      }

      id = R.id.spinnerWebTitle;
      TextView spinnerWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWebTitle == null) {
        break missingId;
      }

      // From here the resource ids are snake case while the fields stay camel case, so
      // text_distance_to_root fills textDistanceToRoot.
      id = R.id.text_distance_to_root;
      TextView textDistanceToRoot = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceToRoot == null) {
        break missingId;
      }

      id = R.id.text_select_quadrant;
      TextView textSelectQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (textSelectQuadrant == null) {
        break missingId;
      }

      id = R.id.text_select_surface;
      TextView textSelectSurface = ViewBindings.findChildViewById(rootView, id);
      if (textSelectSurface == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout top element; the arguments follow the constructor's
      // parameter order exactly.
      return new FragmentInternalDetailsBinding((FrameLayout) rootView,
          activityDetailsCreatedBy, activityDetailsDate, addPhoto, addPhotoImage, addPhotoText,
          commentsTextView, distanceToRoot, spinnerBladeZone, spinnerFindingType, spinnerLayer,
          spinnerQuadrant, spinnerSeverity, spinnerSurface, spinnerWeb, spinnerWebContainer,
          spinnerWebTitle, textDistanceToRoot, textSelectQuadrant, textSelectSurface);
    }
    // id holds the last lookup attempted, which is the one that failed, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
