/*
 * Binds the views of the fragment_details layout to typed, final fields so callers read them
 * without their own id lookups. Either inflate overload builds the layout and hands its root to
 * bind, or a caller passes an already inflated root straight to bind. bind looks up twenty-three
 * child views in a fixed order and stops at the first one it cannot find, throwing with that
 * view's resource name. Only when all of them are present does it call the private constructor,
 * and the object it returns never changes afterwards.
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

public final class FragmentDetailsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts the view it receives to
   * FrameLayout, so a root of any other type fails there with ClassCastException and this field is
   * never set.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor from a lookup in bind
   * that was already checked against null, so a binding handed back by bind or inflate has all of
   * them set.
   */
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
  public final AppCompatEditText distanceFrom;

  @NonNull
  public final AppCompatEditText distanceToRoot;

  @NonNull
  public final AppCompatEditText heightTextView;

  @NonNull
  public final LinearLayout layoutEdittextSeletedEdge;

  @NonNull
  public final LinearLayout layoutTitlesSelectEdge;

  @NonNull
  public final AppCompatSpinner spinnerEdge;

  @NonNull
  public final TextView spinnerEdgeHint;

  @NonNull
  public final AppCompatSpinner spinnerFindingType;

  @NonNull
  public final TextView spinnerFindingTypeHint;

  @NonNull
  public final AppCompatSpinner spinnerLayer;

  @NonNull
  public final TextView spinnerLayerHint;

  @NonNull
  public final AppCompatSpinner spinnerSequence;

  @NonNull
  public final TextView textDistanceFrom;

  @NonNull
  public final TextView textDistanceToRoot;

  @NonNull
  public final TextView textEdge;

  @NonNull
  public final TextView textSelectBlade;

  @NonNull
  public final AppCompatEditText widthTextView;

  /**
   * Private, so instances come only from bind, directly or through inflate. Many parameters share
   * a type, so the argument order in bind must match this signature; a swap would still compile
   * and assign the wrong view.
   */
  private FragmentDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activityDetailsCreatedBy, @NonNull TextView activityDetailsDate,
      @NonNull LinearLayout addPhoto, @NonNull ImageView addPhotoImage,
      @NonNull TextView addPhotoText, @NonNull AppCompatEditText commentsTextView,
      @NonNull AppCompatEditText distanceFrom, @NonNull AppCompatEditText distanceToRoot,
      @NonNull AppCompatEditText heightTextView, @NonNull LinearLayout layoutEdittextSeletedEdge,
      @NonNull LinearLayout layoutTitlesSelectEdge, @NonNull AppCompatSpinner spinnerEdge,
      @NonNull TextView spinnerEdgeHint, @NonNull AppCompatSpinner spinnerFindingType,
      @NonNull TextView spinnerFindingTypeHint, @NonNull AppCompatSpinner spinnerLayer,
      @NonNull TextView spinnerLayerHint, @NonNull AppCompatSpinner spinnerSequence,
      @NonNull TextView textDistanceFrom, @NonNull TextView textDistanceToRoot,
      @NonNull TextView textEdge, @NonNull TextView textSelectBlade,
      @NonNull AppCompatEditText widthTextView) {
    this.rootView = rootView;
    this.activityDetailsCreatedBy = activityDetailsCreatedBy;
    this.activityDetailsDate = activityDetailsDate;
    this.addPhoto = addPhoto;
    this.addPhotoImage = addPhotoImage;
    this.addPhotoText = addPhotoText;
    this.commentsTextView = commentsTextView;
    this.distanceFrom = distanceFrom;
    this.distanceToRoot = distanceToRoot;
    this.heightTextView = heightTextView;
    this.layoutEdittextSeletedEdge = layoutEdittextSeletedEdge;
    this.layoutTitlesSelectEdge = layoutTitlesSelectEdge;
    this.spinnerEdge = spinnerEdge;
    this.spinnerEdgeHint = spinnerEdgeHint;
    this.spinnerFindingType = spinnerFindingType;
    this.spinnerFindingTypeHint = spinnerFindingTypeHint;
    this.spinnerLayer = spinnerLayer;
    this.spinnerLayerHint = spinnerLayerHint;
    this.spinnerSequence = spinnerSequence;
    this.textDistanceFrom = textDistanceFrom;
    this.textDistanceToRoot = textDistanceToRoot;
    this.textEdge = textEdge;
    this.textSelectBlade = textSelectBlade;
    this.widthTextView = widthTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params are not derived from
   * any container, and the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is held back because inflating with attach set to true returns the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; a null parent with true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child id under rootView and builds the binding. The labeled block is a
   * single error exit: any null lookup breaks out of it to the reporting code below, and the
   * return inside the block skips that code when every lookup succeeds.
   */
  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the block and overwritten before each lookup, so after a break it still
    // holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if
      // activityDetailsDate is absent, activityDetailsCreatedBy is found, the second check breaks,
      // and no view after it is looked up.
      id = R.id.activityDetailsCreatedBy;
      // findChildViewById returns null rather than throwing when no child has this id, which the
      // null check relies on. The result is cast to the local's declared type, so a view of
      // another class with this id fails with ClassCastException.
      TextView activityDetailsCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (activityDetailsCreatedBy == null) {
        break missingId;
      }

      id = R.id.activityDetailsDate;
      TextView activityDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (activityDetailsDate == null) {
        break missingId;
      }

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

      id = R.id.distanceFrom;
      AppCompatEditText distanceFrom = ViewBindings.findChildViewById(rootView, id);
      if (distanceFrom == null) {
        break missingId;
      }

      id = R.id.distanceToRoot;
      AppCompatEditText distanceToRoot = ViewBindings.findChildViewById(rootView, id);
      if (distanceToRoot == null) {
        break missingId;
      }

      id = R.id.heightTextView;
      AppCompatEditText heightTextView = ViewBindings.findChildViewById(rootView, id);
      if (heightTextView == null) {
        break missingId;
      }

      // This id and several below use underscores, while the matching locals and fields are in
      // camel case, so searching for the layout id will not find the field name.
      id = R.id.layout_edittext_seleted_edge;
      LinearLayout layoutEdittextSeletedEdge = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdittextSeletedEdge == null) {
        break missingId;
      }

      id = R.id.layout_titles_select_edge;
      LinearLayout layoutTitlesSelectEdge = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitlesSelectEdge == null) {
        break missingId;
      }

      id = R.id.spinnerEdge;
      AppCompatSpinner spinnerEdge = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEdge == null) {
        break missingId;
      }

      id = R.id.spinnerEdgeHint;
      TextView spinnerEdgeHint = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEdgeHint == null) {
        break missingId;
      }

      id = R.id.spinnerFindingType;
      AppCompatSpinner spinnerFindingType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFindingType == null) {
        break missingId;
      }

      id = R.id.spinnerFindingTypeHint;
      TextView spinnerFindingTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFindingTypeHint == null) {
        break missingId;
      }

      id = R.id.spinnerLayer;
      AppCompatSpinner spinnerLayer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayer == null) {
        break missingId;
      }

      id = R.id.spinnerLayerHint;
      TextView spinnerLayerHint = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayerHint == null) {
        break missingId;
      }

      id = R.id.spinnerSequence;
      AppCompatSpinner spinnerSequence = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSequence == null) {
        break missingId;
      }

      id = R.id.text_distance_from;
      TextView textDistanceFrom = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceFrom == null) {
        break missingId;
      }

      id = R.id.text_distance_to_root;
      TextView textDistanceToRoot = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceToRoot == null) {
        break missingId;
      }

      id = R.id.text_edge;
      TextView textEdge = ViewBindings.findChildViewById(rootView, id);
      if (textEdge == null) {
        break missingId;
      }

      id = R.id.text_select_blade;
      TextView textSelectBlade = ViewBindings.findChildViewById(rootView, id);
      if (textSelectBlade == null) {
        break missingId;
      }

      id = R.id.widthTextView;
      AppCompatEditText widthTextView = ViewBindings.findChildViewById(rootView, id);
      if (widthTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null. The cast of rootView to
      // FrameLayout happens here, after the child lookups, so a wrong root type is reported only
      // once every child id has been found.
      return new FragmentDetailsBinding((FrameLayout) rootView, activityDetailsCreatedBy,
          activityDetailsDate, addPhoto, addPhotoImage, addPhotoText, commentsTextView,
          distanceFrom, distanceToRoot, heightTextView, layoutEdittextSeletedEdge,
          layoutTitlesSelectEdge, spinnerEdge, spinnerEdgeHint, spinnerFindingType,
          spinnerFindingTypeHint, spinnerLayer, spinnerLayerHint, spinnerSequence,
          textDistanceFrom, textDistanceToRoot, textEdge, textSelectBlade, widthTextView);
    }
    // Reached only after a break. getResourceName turns the failed id into its full name in the
    // form package:id/entry, so a missing spinnerLayer gives a message ending in :id/spinnerLayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
