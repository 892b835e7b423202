/*
 * Binds the internal finding list layout: a LinearLayout root with an AppCompatButton, a
 * RecyclerView and an AppCompatTextView. inflate builds the tree from its resource and passes it
 * to bind. bind finds the three children by id in order and either returns an immutable holder or
 * throws with the first missing resource name. Callers use btnAddDefect, rvDefects and
 * tvDefectsCount through the public fields and attach getRoot.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentInternalFindingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddDefect;

  @NonNull
  public final RecyclerView rvDefects;

  @NonNull
  public final AppCompatTextView tvDefectsCount;

  /**
   * Private, so every holder has passed bind's three null checks.
   */
  private FragmentInternalFindingListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddDefect, @NonNull RecyclerView rvDefects,
      @NonNull AppCompatTextView tvDefectsCount) {
    this.rootView = rootView;
    this.btnAddDefect = btnAddDefect;
    this.rvDefects = rvDefects;
    this.tvDefectsCount = tvDefectsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInternalFindingListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternalFindingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with attaching left to addView below so the view is added once;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_internal_finding_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternalFindingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The resource ids are snake case, for example btn_add_defect, and map to the camel-case
    // fields. The lookups stop at the first miss, so a missing btn_add_defect hides any later gap.
    missingId: {
      id = R.id.btn_add_defect;
      AppCompatButton btnAddDefect = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDefect == null) {
        break missingId;
      }

      id = R.id.rv_defects;
      RecyclerView rvDefects = ViewBindings.findChildViewById(rootView, id);
      if (rvDefects == null) {
        break missingId;
      }

      id = R.id.tv_defects_count;
      AppCompatTextView tvDefectsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDefectsCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentInternalFindingListBinding((LinearLayout) rootView, btnAddDefect, rvDefects,
          tvDefectsCount);
    }
    // Reached only through a break; the message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
