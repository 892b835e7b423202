/*
 * Binds the fragment_comment_audio layout: a RelativeLayout root with a list, a record button, a
 * cancel button and a timer text view. Both inflate overloads inflate detached and then call bind.
 * bind finds the four children in a fixed order and calls the private constructor only when all
 * are present. Because the fields are final and set only there, each public view field stays
 * non-null for the life of the instance.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentCommentAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView fragmentCommentAudioList;

  @NonNull
  public final Button fragmentCommentAudioRecord;

  @NonNull
  public final Button fragmentCommentAudioRecordCancel;

  @NonNull
  public final TextView fragmentCommentAudioTimer;

  private FragmentCommentAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView fragmentCommentAudioList, @NonNull Button fragmentCommentAudioRecord,
      @NonNull Button fragmentCommentAudioRecordCancel,
      @NonNull TextView fragmentCommentAudioTimer) {
    this.rootView = rootView;
    this.fragmentCommentAudioList = fragmentCommentAudioList;
    this.fragmentCommentAudioRecord = fragmentCommentAudioRecord;
    this.fragmentCommentAudioRecordCancel = fragmentCommentAudioRecordCancel;
    this.fragmentCommentAudioTimer = fragmentCommentAudioTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container, and attachToParent
    // must stay false so that addView is never called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // bind needs that root as the view to search and cast.
    View root = inflater.inflate(R.layout.fragment_comment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentAudioBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still naming that view. For example, if the cancel
    // button is absent, the list and the record button are found first, and the exception names
    // the cancel button's ID.
    missingId: {
      id = R.id.fragmentCommentAudioList;
      ListView fragmentCommentAudioList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentAudioList == null) {
        break missingId;
      }

      id = R.id.fragmentCommentAudioRecord;
      Button fragmentCommentAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentAudioRecord == null) {
        break missingId;
      }

      id = R.id.fragmentCommentAudioRecordCancel;
      Button fragmentCommentAudioRecordCancel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentAudioRecordCancel == null) {
        break missingId;
      }

      id = R.id.fragmentCommentAudioTimer;
      TextView fragmentCommentAudioTimer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommentAudioTimer == null) {
        break missingId;
      }

      return new FragmentCommentAudioBinding((RelativeLayout) rootView, fragmentCommentAudioList,
          fragmentCommentAudioRecord, fragmentCommentAudioRecordCancel, fragmentCommentAudioTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
