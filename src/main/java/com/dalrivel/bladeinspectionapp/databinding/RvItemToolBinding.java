/*
 * Binds a tool row: a FrameLayout root with a LinearLayout background container, an icon image,
 * and category and name text views. Inflate loads the layout and calls bind. Bind checks
 * bg_tool_item, iv_tool_icon, tv_tool_category and tv_tool_name in that order and either returns a
 * binding holding all four or throws a NullPointerException naming the first one missing. The
 * fields are final, so a binding keeps pointing at the views it was built with.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class RvItemToolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * LinearLayout child found by id bg_tool_item.
   */
  @NonNull
  public final LinearLayout bgToolItem;

  @NonNull
  public final AppCompatImageView ivToolIcon;

  @NonNull
  public final AppCompatTextView tvToolCategory;

  @NonNull
  public final AppCompatTextView tvToolName;

  /**
   * Private; bind calls it only after all four lookups have returned non-null views.
   */
  private RvItemToolBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgToolItem,
      @NonNull AppCompatImageView ivToolIcon, @NonNull AppCompatTextView tvToolCategory,
      @NonNull AppCompatTextView tvToolName) {
    this.rootView = rootView;
    this.bgToolItem = bgToolItem;
    this.ivToolIcon = ivToolIcon;
    this.tvToolCategory = tvToolCategory;
    this.tvToolName = tvToolName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent contributes only layout params; addView attaches on
    // request.
    View root = inflater.inflate(R.layout.rv_item_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemToolBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    missingId: {
      // Checked first, so if bg_tool_item and any later child are both missing, bg_tool_item is
      // the id reported.
      id = R.id.bg_tool_item;
      LinearLayout bgToolItem = ViewBindings.findChildViewById(rootView, id);
      if (bgToolItem == null) {
        break missingId;
      }

      id = R.id.iv_tool_icon;
      AppCompatImageView ivToolIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToolIcon == null) {
        break missingId;
      }

      id = R.id.tv_tool_category;
      AppCompatTextView tvToolCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvToolCategory == null) {
        break missingId;
      }

      id = R.id.tv_tool_name;
      AppCompatTextView tvToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolName == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every child was found; a root of another type raises
      // ClassCastException.
      return new RvItemToolBinding((FrameLayout) rootView, bgToolItem, ivToolIcon, tvToolCategory,
          tvToolName);
    }
    // Resolves the failing id to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
