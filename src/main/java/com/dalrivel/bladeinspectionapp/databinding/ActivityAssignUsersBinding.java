/*
 * Binds the activity_assign_users layout: a LinearLayout root plus seven child views found by id
 * (two text views, a toolbar, a LinearLayout, two FrameLayouts and a RecyclerView). inflate
 * creates the layout and optionally attaches it, then bind looks up each required child in a fixed
 * order. The first child that cannot be found stops the lookup and becomes a NullPointerException
 * naming its id. The binding is built only when all seven are found.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_assign_users.xml}.
 */
public final class ActivityAssignUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addFromList;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textTest;

  /**
   * Private, so instances come only from bind, which passes a found view for every field.
   */
  private ActivityAssignUsersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addFromList, @NonNull BladeInspectorToolbar bladeInspectorToolbar,
      @NonNull LinearLayout btnCreate, @NonNull FrameLayout layout, @NonNull FrameLayout progress,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.addFromList = addFromList;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.btnCreate = btnCreate;
    this.layout = layout;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false matters here: attaching would make inflate return the parent, which bind would
    // then search and cast to LinearLayout.
    View root = inflater.inflate(R.layout.activity_assign_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssignUsersBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found, for the
    // error message below.
    int id;
    // Labelled block: any break skips the return and falls through to the exception, so the
    // lookups need no throw of their own.
    missingId: {
      id = R.id.add_from_list;
      // findChildViewById searches the root's descendants, excluding the root itself, so a view
      // may sit at any depth.
      AppCompatTextView addFromList = ViewBindings.findChildViewById(rootView, id);
      if (addFromList == null) {
        break missingId;
      }

      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.btn_create;
      LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_test;
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // Assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityAssignUsersBinding((LinearLayout) rootView, addFromList,
          bladeInspectorToolbar, btnCreate, layout, progress, recyclerView, textTest);
    }
    // getResourceName gives the full package:type/name form, e.g.
    // com.dalrivel.bladeinspectionapp:id/text_test, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
