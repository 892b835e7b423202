/*
 * Binds the fragment_update_workpack layout, a ScrollView root with fifteen required children: a
 * LinearLayout, two ImageViews, five TextViews, three AppCompatTextViews, three AppCompatEditTexts
 * and a SquareImageView. inflate builds the tree and passes it to bind. bind resolves each child
 * by id and stops at the first one absent, and the private constructor only stores the references.
 * Callers reach the widgets through the public final fields, which are set once and never
 * reassigned.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class FragmentUpdateWorkpackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * addPhotoImage and addPhotoText are looked up from the root on their own, not through this
   * container, so they are found wherever they sit beneath the root.
   */
  @NonNull
  public final LinearLayout addPhoto;

  @NonNull
  public final ImageView addPhotoImage;

  @NonNull
  public final TextView addPhotoText;

  /**
   * The field names follow the ids with underscores turned into camel case, e.g. error_bladeA
   * becomes errorBladeA and error_serial_number becomes errorSerialNumber.
   */
  @NonNull
  public final AppCompatTextView errorBladeA;

  @NonNull
  public final AppCompatTextView errorSerialNumber;

  @NonNull
  public final AppCompatTextView errorTurbineName;

  /**
   * These three AppCompatEditTexts, from et_blade, et_turbine_name and et_turbine_number, are the
   * only editable views in this binding.
   */
  @NonNull
  public final AppCompatEditText etBlade;

  @NonNull
  public final AppCompatEditText etTurbineName;

  @NonNull
  public final AppCompatEditText etTurbineNumber;

  /**
   * Typed as the project's SquareImageView, so callers can use it without a cast.
   */
  @NonNull
  public final SquareImageView image;

  @NonNull
  public final ImageView syncStateIv;

  @NonNull
  public final TextView textBladeName;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView textTurbineName;

  @NonNull
  public final TextView textTurbineNumber;

  /**
   * Private, so every instance comes from bind, and all sixteen references, root included, are
   * already non-null when stored.
   */
  private FragmentUpdateWorkpackBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout addPhoto, @NonNull ImageView addPhotoImage,
      @NonNull TextView addPhotoText, @NonNull AppCompatTextView errorBladeA,
      @NonNull AppCompatTextView errorSerialNumber, @NonNull AppCompatTextView errorTurbineName,
      @NonNull AppCompatEditText etBlade, @NonNull AppCompatEditText etTurbineName,
      @NonNull AppCompatEditText etTurbineNumber, @NonNull SquareImageView image,
      @NonNull ImageView syncStateIv, @NonNull TextView textBladeName, @NonNull TextView textNumber,
      @NonNull TextView textTurbineName, @NonNull TextView textTurbineNumber) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.addPhotoImage = addPhotoImage;
    this.addPhotoText = addPhotoText;
    this.errorBladeA = errorBladeA;
    this.errorSerialNumber = errorSerialNumber;
    this.errorTurbineName = errorTurbineName;
    this.etBlade = etBlade;
    this.etTurbineName = etTurbineName;
    this.etTurbineNumber = etTurbineNumber;
    this.image = image;
    this.syncStateIv = syncStateIv;
    this.textBladeName = textBladeName;
    this.textNumber = textNumber;
    this.textTurbineName = textTurbineName;
    this.textTurbineNumber = textTurbineNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateWorkpackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateWorkpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params, and the manual
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_workpack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateWorkpackBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so when a break leaves the block it holds exactly
      // the id that was not found.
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

      id = R.id.error_bladeA;
      AppCompatTextView errorBladeA = ViewBindings.findChildViewById(rootView, id);
      if (errorBladeA == null) {
        break missingId;
      }

      id = R.id.error_serial_number;
      AppCompatTextView errorSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (errorSerialNumber == null) {
        break missingId;
      }

      id = R.id.error_turbine_name;
      AppCompatTextView errorTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (errorTurbineName == null) {
        break missingId;
      }

      // Lookup order fixes which id is named when several are absent: if both et_blade and image
      // were missing, the block would stop here because et_blade is checked first.
      id = R.id.et_blade;
      AppCompatEditText etBlade = ViewBindings.findChildViewById(rootView, id);
      if (etBlade == null) {
        break missingId;
      }

      id = R.id.et_turbine_name;
      AppCompatEditText etTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (etTurbineName == null) {
        break missingId;
      }

      id = R.id.et_turbine_number;
      AppCompatEditText etTurbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (etTurbineNumber == null) {
        break missingId;
      }

      id = R.id.image;
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.sync_state_iv;
      ImageView syncStateIv = ViewBindings.findChildViewById(rootView, id);
      if (syncStateIv == null) {
        break missingId;
      }

      id = R.id.text_blade_name;
      TextView textBladeName = ViewBindings.findChildViewById(rootView, id);
      if (textBladeName == null) {
        break missingId;
      }

      id = R.id.text_number;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.text_turbine_name;
      TextView textTurbineName = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineName == null) {
        break missingId;
      }

      // Worked case: if only text_turbine_number is absent, the fourteen earlier lookups succeed,
      // this one returns null, and id still equals R.id.text_turbine_number when the block is
      // left.
      id = R.id.text_turbine_number;
      TextView textTurbineNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTurbineNumber == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all fifteen lookups, so a missing child is always
      // reported before a wrongly typed root would throw ClassCastException.
      return new FragmentUpdateWorkpackBinding((ScrollView) rootView, addPhoto, addPhotoImage,
          addPhotoText, errorBladeA, errorSerialNumber, errorTurbineName, etBlade, etTurbineName,
          etTurbineNumber, image, syncStateIv, textBladeName, textNumber, textTurbineName,
          textTurbineNumber);
    }
    // Resolves to a name such as "com.dalrivel.bladeinspectionapp:id/et_turbine_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
