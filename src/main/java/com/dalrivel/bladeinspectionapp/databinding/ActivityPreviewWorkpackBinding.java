/*
 * Binds the nineteen views of the activity_preview_workpack layout to final public fields under a
 * FrameLayout root. inflate creates the view tree and passes its root to bind. bind looks up each
 * view by id in alphabetical order and stops at the first one missing. When all are present, bind
 * passes every view, with the root, to the private constructor, which stores each in the field of
 * the same name. The toolbar, linear layouts, image view, frame layouts, recycler view, two
 * spinners and the text views all come from one lookup pass, so a binding either has every field
 * set or is never created.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityPreviewWorkpackBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, matching the cast in bind. It is never returned by any lookup,
   * since findChildViewById searches only beneath the root; the field named layout is therefore a
   * separate descendant FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final LinearLayout btnAssign;

  @NonNull
  public final ImageView btnCalendar;

  @NonNull
  public final LinearLayout btnCreate;

  /**
   * This and several other fields share the type AppCompatTextView, as do two AppCompatSpinner and
   * two FrameLayout fields.
   */
  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView errorCompany;

  @NonNull
  public final AppCompatTextView errorDate;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout layoutCompany;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner spInspectionTypes;

  @NonNull
  public final AppCompatSpinner spinnerCompany;

  @NonNull
  public final TextView textSelectCompany;

  @NonNull
  public final TextView textSelectDate;

  @NonNull
  public final AppCompatTextView textSite;

  @NonNull
  public final AppCompatTextView textTest;

  @NonNull
  public final TextView tvInspectionType;

  /**
   * Parameters are positional and many share a type, so swapping two of the AppCompatTextView
   * arguments in the call from bind would still compile but wire the wrong views to fields. The
   * parameter order must match the argument order in bind.
   */
  private ActivityPreviewWorkpackBinding(@NonNull FrameLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull LinearLayout btnAssign,
      @NonNull ImageView btnCalendar, @NonNull LinearLayout btnCreate,
      @NonNull AppCompatTextView date, @NonNull AppCompatTextView errorCompany,
      @NonNull AppCompatTextView errorDate, @NonNull FrameLayout layout,
      @NonNull LinearLayout layoutCompany, @NonNull LinearLayout layoutDate,
      @NonNull FrameLayout progress, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatSpinner spInspectionTypes, @NonNull AppCompatSpinner spinnerCompany,
      @NonNull TextView textSelectCompany, @NonNull TextView textSelectDate,
      @NonNull AppCompatTextView textSite, @NonNull AppCompatTextView textTest,
      @NonNull TextView tvInspectionType) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnAssign = btnAssign;
    this.btnCalendar = btnCalendar;
    this.btnCreate = btnCreate;
    this.date = date;
    this.errorCompany = errorCompany;
    this.errorDate = errorDate;
    this.layout = layout;
    this.layoutCompany = layoutCompany;
    this.layoutDate = layoutDate;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.spInspectionTypes = spInspectionTypes;
    this.spinnerCompany = spinnerCompany;
    this.textSelectCompany = textSelectCompany;
    this.textSelectDate = textSelectDate;
    this.textSite = textSite;
    this.textTest = textTest;
    this.tvInspectionType = tvInspectionType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewWorkpackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewWorkpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which is what bind
    // expects and casts; a non-null parent contributes only layout params.
    View root = inflater.inflate(R.layout.activity_preview_workpack, parent, false);
    // attachToParent true with a null parent fails at addView, so the two must be passed
    // consistently.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewWorkpackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // id is set before every lookup so the failure path knows which view was not found. The
      // order is alphabetical by id. If error_date and spinner_company were both missing, the
      // seventh lookup would break and report error_date. spinner_company would never be checked,
      // and the six views already found would be discarded.
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.btn_assign;
      LinearLayout btnAssign = ViewBindings.findChildViewById(rootView, id);
      if (btnAssign == null) {
        break missingId;
      }

      id = R.id.btn_calendar;
      ImageView btnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendar == null) {
        break missingId;
      }

      id = R.id.btn_create;
      LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.error_company;
      AppCompatTextView errorCompany = ViewBindings.findChildViewById(rootView, id);
      if (errorCompany == null) {
        break missingId;
      }

      id = R.id.error_date;
      AppCompatTextView errorDate = ViewBindings.findChildViewById(rootView, id);
      if (errorDate == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_company;
      LinearLayout layoutCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This id is camel-case unlike its neighbours, yet it still sorts between progress and
      // sp_inspection_types in the lookup order.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sp_inspection_types;
      AppCompatSpinner spInspectionTypes = ViewBindings.findChildViewById(rootView, id);
      if (spInspectionTypes == null) {
        break missingId;
      }

      id = R.id.spinner_company;
      AppCompatSpinner spinnerCompany = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCompany == null) {
        break missingId;
      }

      id = R.id.text_select_company;
      TextView textSelectCompany = ViewBindings.findChildViewById(rootView, id);
      if (textSelectCompany == null) {
        break missingId;
      }

      id = R.id.text_select_date;
      TextView textSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (textSelectDate == null) {
        break missingId;
      }

      id = R.id.text_site;
      AppCompatTextView textSite = ViewBindings.findChildViewById(rootView, id);
      if (textSite == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      id = R.id.tv_inspection_type;
      TextView tvInspectionType = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectionType == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The cast requires the layout's root
      // element to be a FrameLayout, or it throws ClassCastException.
      return new ActivityPreviewWorkpackBinding((FrameLayout) rootView, bladeInspectorToolbar,
          btnAssign, btnCalendar, btnCreate, date, errorCompany, errorDate, layout, layoutCompany,
          layoutDate, progress, recyclerView, spInspectionTypes, spinnerCompany, textSelectCompany,
          textSelectDate, textSite, textTest, tvInspectionType);
    }
    // Only a break from the labeled block reaches here. getResourceName expands the last assigned
    // id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing view's name, so a layout that drops or renames
    // one of these ids fails at bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
