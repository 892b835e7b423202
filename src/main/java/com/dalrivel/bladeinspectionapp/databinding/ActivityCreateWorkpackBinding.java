/*
 * Holds typed references to the create-workpack layout's views: a toolbar widget, country and site
 * inputs with their captions and error labels, a RecyclerView, add and next buttons, and a layout
 * container. The two inflate overloads inflate the layout detached, optionally add it to a parent,
 * and hand the root to bind. bind checks all twelve children in a fixed order and throws on the
 * first missing one. Each field is therefore set whenever an instance exists, and the root must be
 * a LinearLayout.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityCreateWorkpackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  /**
   * The add action is a FrameLayout container and the next action a LinearLayout, so listeners
   * attach to these layouts.
   */
  @NonNull
  public final FrameLayout btnAdd;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final AppCompatTextView errorCountry;

  @NonNull
  public final AppCompatTextView errorSiteName;

  /**
   * Bound as an AppCompatTextView while etSite below is an AppCompatEditText, so only the site
   * field is typed as an editable input here.
   */
  @NonNull
  public final AppCompatTextView etCountry;

  @NonNull
  public final AppCompatEditText etSite;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textSelectCountry;

  @NonNull
  public final TextView textSelectSite;

  @NonNull
  public final AppCompatTextView textTest;

  private ActivityCreateWorkpackBinding(@NonNull LinearLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull FrameLayout btnAdd,
      @NonNull LinearLayout btnNext, @NonNull AppCompatTextView errorCountry,
      @NonNull AppCompatTextView errorSiteName, @NonNull AppCompatTextView etCountry,
      @NonNull AppCompatEditText etSite, @NonNull FrameLayout layout,
      @NonNull RecyclerView recyclerView, @NonNull TextView textSelectCountry,
      @NonNull TextView textSelectSite, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnAdd = btnAdd;
    this.btnNext = btnNext;
    this.errorCountry = errorCountry;
    this.errorSiteName = errorSiteName;
    this.etCountry = etCountry;
    this.etSite = etSite;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.textSelectCountry = textSelectCountry;
    this.textSelectSite = textSelectSite;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateWorkpackBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, equivalent to passing null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateWorkpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view manually keeps bind's root the inflated
    // LinearLayout; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_create_workpack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateWorkpackBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow declaration order, and id is overwritten before each one so that a break
      // carries the failing id out of the block.
      id = R.id.blade_inspector_toolbar;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException rather than reporting a missing id.
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.btn_add;
      FrameLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.error_country;
      AppCompatTextView errorCountry = ViewBindings.findChildViewById(rootView, id);
      if (errorCountry == null) {
        break missingId;
      }

      id = R.id.error_site_name;
      AppCompatTextView errorSiteName = ViewBindings.findChildViewById(rootView, id);
      if (errorSiteName == null) {
        break missingId;
      }

      id = R.id.et_country;
      // A layout that declares et_country as an EditText still passes, since EditText is a
      // TextView subtype; the reverse mismatch on et_site would throw.
      AppCompatTextView etCountry = ViewBindings.findChildViewById(rootView, id);
      if (etCountry == null) {
        break missingId;
      }

      id = R.id.et_site;
      AppCompatEditText etSite = ViewBindings.findChildViewById(rootView, id);
      if (etSite == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_select_country;
      TextView textSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (textSelectCountry == null) {
        break missingId;
      }

      id = R.id.text_select_site;
      TextView textSelectSite = ViewBindings.findChildViewById(rootView, id);
      if (textSelectSite == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityCreateWorkpackBinding((LinearLayout) rootView, bladeInspectorToolbar,
          btnAdd, btnNext, errorCountry, errorSiteName, etCountry, etSite, layout, recyclerView,
          textSelectCountry, textSelectSite, textTest);
    }
    // When, for example, error_site_name is absent, the first four lookups pass and the message
    // names R.id.error_site_name, even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
