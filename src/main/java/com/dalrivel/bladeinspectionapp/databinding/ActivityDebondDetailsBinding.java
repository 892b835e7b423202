/*
 * Wraps the inflated activity_debond_details layout in one object that holds a typed, final
 * reference to each of its forty-two identified child views plus the root LinearLayout. Callers
 * can inflate the layout through either inflate method, or pass an existing view tree to bind.
 * Both paths end in bind, which looks up every child by resource id and only then calls the
 * private constructor. The lookup order decides which view is reported when several are absent,
 * because the first miss ends the search. There are no static fields, so each bind call produces a
 * fresh, independent set of references.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

/**
 * Instances can only come from bind, because the constructor is private, so any instance a caller
 * holds has already passed the null check for every child view.
 */
public final class ActivityDebondDetailsBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout; it is exposed only through getRoot, which
   * returns it with that type rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like each public field below, it is set once in the constructor from the view found under the
   * matching id, so it is never null on a built instance, and it points at the view inside the
   * inflated tree itself.
   */
  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  /**
   * The six border ImageViews, ids border1 to border6, are looked up one after another in bind in
   * numeric order.
   */
  @NonNull
  public final ImageView border1;

  @NonNull
  public final ImageView border2;

  @NonNull
  public final ImageView border3;

  @NonNull
  public final ImageView border4;

  @NonNull
  public final ImageView border5;

  @NonNull
  public final ImageView border6;

  /**
   * borderInsp1 to borderInsp3 form a separate group of three, checked right after border6 in
   * bind.
   */
  @NonNull
  public final ImageView borderInsp1;

  @NonNull
  public final ImageView borderInsp2;

  @NonNull
  public final ImageView borderInsp3;

  /**
   * The seven check boxes, like all fields here, are declared in alphabetical order of field name,
   * which is also the order of the constructor parameters and of the lookups in bind.
   */
  @NonNull
  public final CheckBox chBladeSurface;

  @NonNull
  public final CheckBox chDebondedShell;

  @NonNull
  public final CheckBox chEdgeDebond;

  @NonNull
  public final CheckBox chLowerJoint;

  @NonNull
  public final CheckBox chOverlapDebond;

  @NonNull
  public final CheckBox chTotalDebond;

  @NonNull
  public final CheckBox chUpperJoint;

  @NonNull
  public final ImageView comment1;

  @NonNull
  public final ImageView comment2;

  @NonNull
  public final ImageView comment3;

  @NonNull
  public final ImageView comment4;

  @NonNull
  public final ImageView comment5;

  @NonNull
  public final ImageView comment6;

  @NonNull
  public final ImageView commentInsp1;

  @NonNull
  public final ImageView commentInsp2;

  @NonNull
  public final ImageView commentInsp3;

  /**
   * Three AppCompatEditText fields with ids error_code, error_size and failure_size; the binding
   * holds only the widgets, so reading or checking their text is left to the caller.
   */
  @NonNull
  public final AppCompatEditText errorCode;

  @NonNull
  public final AppCompatEditText errorSize;

  @NonNull
  public final AppCompatEditText failureSize;

  /**
   * img1 to img6 and imgInspection1 to imgInspection3 use the app's SquareImageView type; a view
   * found under one of these ids but of another class fails at the assignment in bind with a
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final SquareImageView img1;

  @NonNull
  public final SquareImageView img2;

  @NonNull
  public final SquareImageView img3;

  @NonNull
  public final SquareImageView img4;

  @NonNull
  public final SquareImageView img5;

  @NonNull
  public final SquareImageView img6;

  @NonNull
  public final SquareImageView imgInspection1;

  @NonNull
  public final SquareImageView imgInspection2;

  @NonNull
  public final SquareImageView imgInspection3;

  @NonNull
  public final LinearLayout section3;

  /**
   * The binding sets no adapter or selection on either spinner, so both stay as the inflated
   * layout left them until the caller configures them.
   */
  @NonNull
  public final AppCompatSpinner spinnerBlades;

  @NonNull
  public final AppCompatSpinner spinnerOk;

  /**
   * tv_turbine_location is the last id checked in bind, so its absence is reported only when every
   * earlier view exists.
   */
  @NonNull
  public final AppCompatTextView tvTurbineLocation;

  /**
   * Parameters follow the same alphabetical-by-name order as the fields and the lookups in bind; a
   * new view must go in at the matching spot in all three places, or two arguments of the same
   * type can be swapped without any compile error.
   */
  private ActivityDebondDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull ImageView border1,
      @NonNull ImageView border2, @NonNull ImageView border3, @NonNull ImageView border4,
      @NonNull ImageView border5, @NonNull ImageView border6, @NonNull ImageView borderInsp1,
      @NonNull ImageView borderInsp2, @NonNull ImageView borderInsp3,
      @NonNull CheckBox chBladeSurface, @NonNull CheckBox chDebondedShell,
      @NonNull CheckBox chEdgeDebond, @NonNull CheckBox chLowerJoint,
      @NonNull CheckBox chOverlapDebond, @NonNull CheckBox chTotalDebond,
      @NonNull CheckBox chUpperJoint, @NonNull ImageView comment1, @NonNull ImageView comment2,
      @NonNull ImageView comment3, @NonNull ImageView comment4, @NonNull ImageView comment5,
      @NonNull ImageView comment6, @NonNull ImageView commentInsp1, @NonNull ImageView commentInsp2,
      @NonNull ImageView commentInsp3, @NonNull AppCompatEditText errorCode,
      @NonNull AppCompatEditText errorSize, @NonNull AppCompatEditText failureSize,
      @NonNull SquareImageView img1, @NonNull SquareImageView img2, @NonNull SquareImageView img3,
      @NonNull SquareImageView img4, @NonNull SquareImageView img5, @NonNull SquareImageView img6,
      @NonNull SquareImageView imgInspection1, @NonNull SquareImageView imgInspection2,
      @NonNull SquareImageView imgInspection3, @NonNull LinearLayout section3,
      @NonNull AppCompatSpinner spinnerBlades, @NonNull AppCompatSpinner spinnerOk,
      @NonNull AppCompatTextView tvTurbineLocation) {
    // Only assignments happen here: no listener, text or state is set, so every view keeps
    // whatever the inflated layout gave it.
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.border1 = border1;
    this.border2 = border2;
    this.border3 = border3;
    this.border4 = border4;
    this.border5 = border5;
    this.border6 = border6;
    this.borderInsp1 = borderInsp1;
    this.borderInsp2 = borderInsp2;
    this.borderInsp3 = borderInsp3;
    this.chBladeSurface = chBladeSurface;
    this.chDebondedShell = chDebondedShell;
    this.chEdgeDebond = chEdgeDebond;
    this.chLowerJoint = chLowerJoint;
    this.chOverlapDebond = chOverlapDebond;
    this.chTotalDebond = chTotalDebond;
    this.chUpperJoint = chUpperJoint;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.comment3 = comment3;
    this.comment4 = comment4;
    this.comment5 = comment5;
    this.comment6 = comment6;
    this.commentInsp1 = commentInsp1;
    this.commentInsp2 = commentInsp2;
    this.commentInsp3 = commentInsp3;
    this.errorCode = errorCode;
    this.errorSize = errorSize;
    this.failureSize = failureSize;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.imgInspection1 = imgInspection1;
    this.imgInspection2 = imgInspection2;
    this.imgInspection3 = imgInspection3;
    this.section3 = section3;
    this.spinnerBlades = spinnerBlades;
    this.spinnerOk = spinnerOk;
    this.tvTurbineLocation = tvTurbineLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that was passed to bind, not a new view.
    return rootView;
  }

  @NonNull
  public static ActivityDebondDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container and is not
    // attached anywhere; the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebondDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so a given parent only
    // supplies layout params for the root; attaching happens separately below. attachToParent true
    // needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_debond_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the exception is thrown after
    // the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout containing all forty-two ids; a root of
   * another type fails at the final cast with a ClassCastException, and only after every lookup
   * has succeeded.
   */
  @NonNull
  public static ActivityDebondDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each step stores the id before its lookup, so after a break the id names the view that was
    // not found. For example, if both border1 and img1 are absent, the search stops at border1,
    // the message names border1, and img1 is never checked.
    missingId: {
      id = R.id.blade_inspector_toolbar;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; its generic result is cast to the declared local type at this assignment.
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.border1;
      ImageView border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      ImageView border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.border3;
      ImageView border3 = ViewBindings.findChildViewById(rootView, id);
      if (border3 == null) {
        break missingId;
      }

      id = R.id.border4;
      ImageView border4 = ViewBindings.findChildViewById(rootView, id);
      if (border4 == null) {
        break missingId;
      }

      id = R.id.border5;
      ImageView border5 = ViewBindings.findChildViewById(rootView, id);
      if (border5 == null) {
        break missingId;
      }

      id = R.id.border6;
      ImageView border6 = ViewBindings.findChildViewById(rootView, id);
      if (border6 == null) {
        break missingId;
      }

      id = R.id.borderInsp1;
      ImageView borderInsp1 = ViewBindings.findChildViewById(rootView, id);
      if (borderInsp1 == null) {
        break missingId;
      }

      id = R.id.borderInsp2;
      ImageView borderInsp2 = ViewBindings.findChildViewById(rootView, id);
      if (borderInsp2 == null) {
        break missingId;
      }

      id = R.id.borderInsp3;
      ImageView borderInsp3 = ViewBindings.findChildViewById(rootView, id);
      if (borderInsp3 == null) {
        break missingId;
      }

      id = R.id.ch_blade_surface;
      CheckBox chBladeSurface = ViewBindings.findChildViewById(rootView, id);
      if (chBladeSurface == null) {
        break missingId;
      }

      id = R.id.ch_debonded_shell;
      CheckBox chDebondedShell = ViewBindings.findChildViewById(rootView, id);
      if (chDebondedShell == null) {
        break missingId;
      }

      id = R.id.ch_edge_debond;
      CheckBox chEdgeDebond = ViewBindings.findChildViewById(rootView, id);
      if (chEdgeDebond == null) {
        break missingId;
      }

      id = R.id.ch_lower_joint;
      CheckBox chLowerJoint = ViewBindings.findChildViewById(rootView, id);
      if (chLowerJoint == null) {
        break missingId;
      }

      id = R.id.ch_overlap_debond;
      CheckBox chOverlapDebond = ViewBindings.findChildViewById(rootView, id);
      if (chOverlapDebond == null) {
        break missingId;
      }

      id = R.id.ch_total_debond;
      CheckBox chTotalDebond = ViewBindings.findChildViewById(rootView, id);
      if (chTotalDebond == null) {
        break missingId;
      }

      id = R.id.ch_upper_joint;
      CheckBox chUpperJoint = ViewBindings.findChildViewById(rootView, id);
      if (chUpperJoint == null) {
        break missingId;
      }

      id = R.id.comment1;
      ImageView comment1 = ViewBindings.findChildViewById(rootView, id);
      if (comment1 == null) {
        break missingId;
      }

      id = R.id.comment2;
      ImageView comment2 = ViewBindings.findChildViewById(rootView, id);
      if (comment2 == null) {
        break missingId;
      }

      id = R.id.comment3;
      ImageView comment3 = ViewBindings.findChildViewById(rootView, id);
      if (comment3 == null) {
        break missingId;
      }

      id = R.id.comment4;
      ImageView comment4 = ViewBindings.findChildViewById(rootView, id);
      if (comment4 == null) {
        break missingId;
      }

      id = R.id.comment5;
      ImageView comment5 = ViewBindings.findChildViewById(rootView, id);
      if (comment5 == null) {
        break missingId;
      }

      id = R.id.comment6;
      ImageView comment6 = ViewBindings.findChildViewById(rootView, id);
      if (comment6 == null) {
        break missingId;
      }

      id = R.id.commentInsp1;
      ImageView commentInsp1 = ViewBindings.findChildViewById(rootView, id);
      if (commentInsp1 == null) {
        break missingId;
      }

      id = R.id.commentInsp2;
      ImageView commentInsp2 = ViewBindings.findChildViewById(rootView, id);
      if (commentInsp2 == null) {
        break missingId;
      }

      id = R.id.commentInsp3;
      ImageView commentInsp3 = ViewBindings.findChildViewById(rootView, id);
      if (commentInsp3 == null) {
        break missingId;
      }

      id = R.id.error_code;
      AppCompatEditText errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.error_size;
      AppCompatEditText errorSize = ViewBindings.findChildViewById(rootView, id);
      if (errorSize == null) {
        break missingId;
      }

      id = R.id.failure_size;
      AppCompatEditText failureSize = ViewBindings.findChildViewById(rootView, id);
      if (failureSize == null) {
        break missingId;
      }

      id = R.id.img1;
      SquareImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      SquareImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      SquareImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      SquareImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      SquareImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      SquareImageView img6 = ViewBindings.findChildViewById(rootView, id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.img_inspection1;
      SquareImageView imgInspection1 = ViewBindings.findChildViewById(rootView, id);
      if (imgInspection1 == null) {
        break missingId;
      }

      id = R.id.img_inspection2;
      SquareImageView imgInspection2 = ViewBindings.findChildViewById(rootView, id);
      if (imgInspection2 == null) {
        break missingId;
      }

      id = R.id.img_inspection3;
      SquareImageView imgInspection3 = ViewBindings.findChildViewById(rootView, id);
      if (imgInspection3 == null) {
        break missingId;
      }

      id = R.id.section3;
      LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      id = R.id.spinner_blades;
      AppCompatSpinner spinnerBlades = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBlades == null) {
        break missingId;
      }

      id = R.id.spinner_ok;
      AppCompatSpinner spinnerOk = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOk == null) {
        break missingId;
      }

      id = R.id.tv_turbine_location;
      AppCompatTextView tvTurbineLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTurbineLocation == null) {
        break missingId;
      }

      // Reached only when all forty-two lookups returned non-null, which is what lets every field
      // carry @NonNull; the cast requires rootView to be a LinearLayout.
      return new ActivityDebondDetailsBinding((LinearLayout) rootView, bladeInspectorToolbar,
          border1, border2, border3, border4, border5, border6, borderInsp1, borderInsp2,
          borderInsp3, chBladeSurface, chDebondedShell, chEdgeDebond, chLowerJoint, chOverlapDebond,
          chTotalDebond, chUpperJoint, comment1, comment2, comment3, comment4, comment5, comment6,
          commentInsp1, commentInsp2, commentInsp3, errorCode, errorSize, failureSize, img1, img2,
          img3, img4, img5, img6, imgInspection1, imgInspection2, imgInspection3, section3,
          spinnerBlades, spinnerOk, tvTurbineLocation);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into a readable package:type/entry name. The String can share the label's name because Java
    // keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException whose message ends with the missing
    // view's name, for example one ending in id/border1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
