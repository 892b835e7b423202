/*
 * Binds the item_sg145_rev6 layout, a ConstraintLayout holding two SquareImageViews and an
 * ImageView, to typed fields, and the root field exposes the layout itself. inflate builds the
 * tree and passes it to bind. bind resolves the children by id and throws with the name of the
 * first missing one.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;

public final class ItemSg145Rev6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SquareImageView backgroundIv;

  @NonNull
  public final SquareImageView quadrantIv;

  /**
   * The same ConstraintLayout object as rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView syncStateIv;

  private ItemSg145Rev6Binding(@NonNull ConstraintLayout rootView,
      @NonNull SquareImageView backgroundIv, @NonNull SquareImageView quadrantIv,
      @NonNull ConstraintLayout root, @NonNull ImageView syncStateIv) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.quadrantIv = quadrantIv;
    this.root = root;
    this.syncStateIv = syncStateIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSg145Rev6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSg145Rev6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for LayoutParams, and addView attaches the item
    // afterwards. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.item_sg145_rev6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSg145Rev6Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go background_iv, quadrant_iv, sync_state_iv, so if both quadrant_iv and
    // sync_state_iv are missing, the message names quadrant_iv.
    missingId: {
      id = R.id.background_iv;
      SquareImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.quadrant_iv;
      SquareImageView quadrantIv = ViewBindings.findChildViewById(rootView, id);
      if (quadrantIv == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before sync_state_iv is checked, even if that child is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sync_state_iv;
      ImageView syncStateIv = ViewBindings.findChildViewById(rootView, id);
      if (syncStateIv == null) {
        break missingId;
      }

      return new ItemSg145Rev6Binding((ConstraintLayout) rootView, backgroundIv, quadrantIv, root,
          syncStateIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
