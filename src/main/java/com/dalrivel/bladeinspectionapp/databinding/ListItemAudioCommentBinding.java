/*
 * Wraps the list_item_audio_comment layout, a RelativeLayout root holding a TextView, two
 * ImageViews and a SeekBar, in public final fields. Both inflate methods finish in bind, which
 * looks each view up by id once. bind throws a NullPointerException naming the first view it
 * cannot find, so a returned binding has every field set.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ListItemAudioCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioCommentItemDescription;

  @NonNull
  public final ImageView audioCommentItemIcon;

  /**
   * The two ImageViews have distinct ids and are held separately. The binding keeps no state of
   * its own about which one is shown.
   */
  @NonNull
  public final ImageView audioCommentItemPause;

  /**
   * Only the SeekBar view is held; its progress and max live in the view and are set through it.
   */
  @NonNull
  public final SeekBar audioCommentItemSeekBar;

  private ListItemAudioCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView audioCommentItemDescription, @NonNull ImageView audioCommentItemIcon,
      @NonNull ImageView audioCommentItemPause, @NonNull SeekBar audioCommentItemSeekBar) {
    this.rootView = rootView;
    this.audioCommentItemDescription = audioCommentItemDescription;
    this.audioCommentItemIcon = audioCommentItemIcon;
    this.audioCommentItemPause = audioCommentItemPause;
    this.audioCommentItemSeekBar = audioCommentItemSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAudioCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAudioCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the call yields the inflated root rather than parent. The addView
    // below runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_audio_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAudioCommentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The ids here are camel-case names, checked in field order. With only the SeekBar missing,
    // three lookups pass and the message names audioCommentItemSeekBar.
    missingId: {
      id = R.id.audioCommentItemDescription;
      TextView audioCommentItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (audioCommentItemDescription == null) {
        break missingId;
      }

      id = R.id.audioCommentItemIcon;
      ImageView audioCommentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioCommentItemIcon == null) {
        break missingId;
      }

      id = R.id.audioCommentItemPause;
      ImageView audioCommentItemPause = ViewBindings.findChildViewById(rootView, id);
      if (audioCommentItemPause == null) {
        break missingId;
      }

      id = R.id.audioCommentItemSeekBar;
      SeekBar audioCommentItemSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioCommentItemSeekBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException at this cast.
      return new ListItemAudioCommentBinding((RelativeLayout) rootView,
          audioCommentItemDescription, audioCommentItemIcon, audioCommentItemPause,
          audioCommentItemSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
