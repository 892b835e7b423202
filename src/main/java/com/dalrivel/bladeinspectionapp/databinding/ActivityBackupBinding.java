/*
 * Binds the activity_backup layout: a ConstraintLayout root and six children looked up by id (a
 * toolbar, an info text, a progress bar, two buttons and a scroll view). inflate builds the view
 * tree, optionally attaches it, and hands it to bind. bind fetches each child in order. It either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

/**
 * A {@link ViewBinding} implementation for layout-file {@code activity_backup.xml}.
 */
public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BladeInspectorToolbar bladeInspectorToolbar;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button rawBackupBtn;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Button sortedBackupBtn;

  /**
   * Reachable only through bind, so every public field is set to a view that was actually found.
   */
  private ActivityBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull TextView infoTv,
      @NonNull ProgressBar progressBar, @NonNull Button rawBackupBtn, @NonNull ScrollView scroll,
      @NonNull Button sortedBackupBtn) {
    this.rootView = rootView;
    this.bladeInspectorToolbar = bladeInspectorToolbar;
    this.infoTv = infoTv;
    this.progressBar = progressBar;
    this.rawBackupBtn = rawBackupBtn;
    this.scroll = scroll;
    this.sortedBackupBtn = sortedBackupBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so that the returned view is the layout root;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // Declared outside the block so the id of the failed lookup survives the break.
    int id;
    missingId: {
      id = R.id.blade_inspector_toolbar;
      BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bladeInspectorToolbar == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Example: if progress_bar is absent, id holds R.id.progress_bar when the break runs, and
      // the lookups for raw_backup_btn, scroll and sorted_backup_btn are skipped.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.raw_backup_btn;
      Button rawBackupBtn = ViewBindings.findChildViewById(rootView, id);
      if (rawBackupBtn == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sorted_backup_btn;
      Button sortedBackupBtn = ViewBindings.findChildViewById(rootView, id);
      if (sortedBackupBtn == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a different root type throws ClassCastException.
      return new ActivityBackupBinding((ConstraintLayout) rootView, bladeInspectorToolbar, infoTv,
          progressBar, rawBackupBtn, scroll, sortedBackupBtn);
    }
    // Turns the numeric id into its resource name, such as
    // com.dalrivel.bladeinspectionapp:id/info_tv, for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
