/*
 * Shows one recorded audio comment as a list row with play, pause and seek controls, and drives a
 * shared AudioPlayerManager taken from ManagerFactory. startPlayback, stopPlayback, resumePlayback
 * and pausePlayback call the manager and start or stop a Handler loop that copies the player
 * position into the seek bar every 100 ms. They then switch the controls, which asks the adapter
 * to redraw the list. Each redraw calls getView, which builds a fresh row and picks its control
 * state by asking the manager whether this comment's URI is the loaded file and whether it is
 * playing or paused. getView must run before any playback method, because those methods update the
 * widget fields that getView assigns.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

public final class AudioCommentItem implements ListItem, MediaPlayer.OnCompletionListener {

    private EquipmentCheckListAudioComment audioComment;

    private TextView description;
    private ImageView icon;
    private ImageView iconPause;
    private SeekBar seekBar;
    private Handler handler;
    private ListItemAdapter adapter;
    private Runnable runnable;
    private AudioPlayerManager audioPlayerManager;
    /**
     * Maximum of the seek bar. It stays 0 until startPlayback reads the track duration, and
     * getView applies it on each rebuild.
     */
    private int seekBarDuration;
    private boolean lastSelected;
    private View view;
    /**
     * True only while getView applies the first control state. This stops updateListView from
     * calling notifyDataSetChanged from inside getView, which would request another getView for
     * the same row.
     */
    private boolean bindingView;

    public AudioCommentItem(EquipmentCheckListAudioComment audioComment, ListItemAdapter adapter) {
        this.adapter = adapter;
        this.audioComment = audioComment;
        handler = new Handler();
        audioPlayerManager = ManagerFactory.getAudioPlayerManager();
        // The runnable reposts itself every 100 ms until removeCallbacks stops it. It writes to
        // whatever seekBar the field holds at that moment, so after each rebuild the progress
        // lands on the new row's bar.
        runnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(audioPlayerManager.getCurrentPosition());
                handler.postDelayed(this, 100);
            }
        };
    }

    @Override
    public ListItem.ItemType getItemType() {
        return ItemType.AUDIO_COMMENT;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // convertView is ignored: every call inflates a new row and repoints the widget fields at
        // it, so the playback methods always act on the latest row.
        view = inflater.inflate(R.layout.list_item_audio_comment, parent, false);
        description = (TextView) view.findViewById(R.id.audioCommentItemDescription);
        description.setText(StringUtils.nullToEmpty(audioComment.getName()));
        if (lastSelected) {
            description.setTypeface(null, Typeface.BOLD);
        }
        icon = (ImageView) view.findViewById(R.id.audioCommentItemIcon);
        iconPause = (ImageView) view.findViewById(R.id.audioCommentItemPause);
        seekBar = (SeekBar) view.findViewById(R.id.audioCommentItemSeekBar);
        seekBar.setMax(seekBarDuration);
        // Starting at the manager's pause position lets a rebuilt paused row show where playback
        // stopped.
        seekBar.setProgress(audioPlayerManager.getPausePosition());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach seekTo, not progress set by the 100 ms runnable.
                if (fromUser) {
                    audioPlayerManager.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        iconPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // One button both pauses and resumes; the pause and resume state updates
                    // switch its image.
                    if (isOnPause()) {
                        resumePlayback();
                    } else {
                        pausePlayback();
                    }
            }
        });
        bindingView = true;
        // Each check first asks whether the manager's loaded file is this comment's URI, so rows
        // of other comments fall through to the stop state.
        if (isPlaying()) {
            updateControlsPlayState();
        } else if (isOnPause()) {
            updateControlsPauseState();
        } else {
            updateControlsStopState();
        }
        bindingView = false;

        return view;
    }

    public void startPlayback() {
        audioPlayerManager.play(audioComment.getUri());
        audioPlayerManager.setOnCompleteListener(this);
        // The duration is read before the control update because that update redraws the list, and
        // getView sets the bar's maximum from seekBarDuration.
        seekBarDuration = audioPlayerManager.getDuration();
        handler.post(runnable);
        updateControlsPlayState();
    }

    public void stopPlayback() {
        audioPlayerManager.stop();
        handler.removeCallbacks(runnable);
        updateControlsStopState();
    }

    public void resumePlayback() {
        audioPlayerManager.resume();
        handler.post(runnable);
        updateControlsResumeState();
    }

    public void pausePlayback() {
        audioPlayerManager.pause();
        handler.removeCallbacks(runnable);
        updateControlsPauseState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // startPlayback registers this listener, so reaching the end of the track stops the
        // progress loop and returns the row to its stop state.
        stopPlayback();
    }

    public boolean isOnPause() {
        return audioComment.getUri().equals(audioPlayerManager.getFileUrl()) && audioPlayerManager.isOnPause();
    }

    public boolean isPlaying() {
        return audioComment.getUri().equals(audioPlayerManager.getFileUrl()) && audioPlayerManager.isPlaying();
    }

    /**
     * Every control update made outside getView ends here. The adapter then calls getView again,
     * which inflates a new view for this row.
     */
    private void updateListView() {
        if (adapter != null && !bindingView) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateControlsStopState() {
        seekBar.setVisibility(View.GONE);
        iconPause.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        updateListView();
    }

    private void updateControlsPlayState() {
        seekBar.setVisibility(View.VISIBLE);
        iconPause.setVisibility(View.VISIBLE);
        icon.setVisibility(View.INVISIBLE);
        updateListView();
    }

    /**
     * Only swaps the button image to play. The seek bar keeps its visibility, so a paused row
     * still shows the position.
     */
    private void updateControlsPauseState() {
        icon.setVisibility(View.INVISIBLE);
        iconPause.setImageResource(R.drawable.av_play);
        updateListView();
    }

    private void updateControlsResumeState() {
        icon.setVisibility(View.INVISIBLE);
        iconPause.setImageResource(R.drawable.ic_action_pause);
        updateListView();
    }

    public void setLastSelected(boolean lastSelected) {
        this.lastSelected = lastSelected;
    }

    public EquipmentCheckListAudioComment getAudioComment() {
        return audioComment;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
