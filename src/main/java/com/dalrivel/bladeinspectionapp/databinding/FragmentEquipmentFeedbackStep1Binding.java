/*
 * Binds the fragment_equipment_feedback_step_1 layout, a LinearLayout root with four TextView
 * children. bind finds them in the order help, noButton, question, yesButton and throws naming the
 * first one missing; otherwise it builds an unchanging holder of the root and the four views.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentEquipmentFeedbackStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView yesButton;

  /**
   * All four view parameters are TextView, so the argument order in bind must match this
   * signature; a swap would compile and assign the views to the wrong fields.
   */
  private FragmentEquipmentFeedbackStep1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView help, @NonNull TextView noButton, @NonNull TextView question,
      @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.help = help;
    this.noButton = noButton;
    this.question = question;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentFeedbackStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentFeedbackStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself; addView attaches it afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_equipment_feedback_step_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentFeedbackStep1Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw after this block with id still holding the missing view's
    // id; if all four views are found, the return inside the block is taken instead.
    missingId: {
      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.noButton;
      TextView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.yesButton;
      TextView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new FragmentEquipmentFeedbackStep1Binding((LinearLayout) rootView, help, noButton,
          question, yesButton);
    }
    // The message carries the full resource name, for example one ending in :id/yesButton when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
