/*
 * Records, plays and deletes audio comments attached to one equipment checklist, which onCreate
 * loads by the intent's objectId. The record button toggles between startRecording and
 * stopRecording. Stopping saves the file path from the audio recorder manager as a new comment
 * owned by the checklist and appends it to the list, while cancel discards the take. A tap plays a
 * comment and stops the one played before, and the contextual action mode collects checked
 * comments that DeleteObjectsTask removes from the database and then from the adapter. onPause
 * finishes any recording, stops playback and releases the shared player and recorder managers.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentCheckListAudioCommentManager;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.AudioCommentItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;
import com.dalrivel.bladeinspectionapp.utils.TextTimer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public final class AudioCommentFragment extends Fragment {

    private Button recordButton;
    private Button cancelButton;
    private TextView timerView;
    private ListView audioCommentsListView;
    private ListItemAdapter adapter;
    /**
     * The list handed to the adapter's constructor; updateAdapterDataset fills it before the
     * adapter is attached.
     */
    private List<ListItem> audioCommentItems = new ArrayList<>();
    /**
     * Checked comments of the current action mode; this same list object is handed to
     * DeleteObjectsTask.
     */
    private List<AudioCommentItem> selectedObjects = new ArrayList<>();
    /**
     * True from startRecording until stopRecording or cancel; it decides what the record button,
     * the cancel button and onPause do.
     */
    boolean isRecording = false;
    private TextTimer timer;
    private EquipmentChecklist equipmentChecklist;
    /**
     * The comment that is playing or was played last, kept so a new tap or onPause can stop it.
     */
    private AudioCommentItem lastPlayedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1; a checklist must be found for the id, because
        // updateAdapterDataset reads its id.
        Integer equipmentCheckListId = getActivity().getIntent().getIntExtra("objectId", -1);
        equipmentChecklist = ManagerFactory.getEquipmentCheckListManager().getById(equipmentCheckListId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_audio, container, false);

        recordButton = (Button) view.findViewById(R.id.fragmentCommentAudioRecord);
        cancelButton = (Button) view.findViewById(R.id.fragmentCommentAudioRecordCancel);
        timerView = (TextView) view.findViewById(R.id.fragmentCommentAudioTimer);
        audioCommentsListView = (ListView) view.findViewById(R.id.fragmentCommentAudioList);

        adapter = new ListItemAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                audioCommentItems
        );

        // The comment rows are built before the adapter is attached, in the same list passed to
        // the adapter above.
        updateAdapterDataset();
        audioCommentsListView.setAdapter(adapter);
        audioCommentsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        audioCommentsListView.setOnItemClickListener((parent, view1, position, id) -> {
            // last played or single selected item
            if (lastPlayedItem != null) {
                // Only one comment plays at a time: the previous one is stopped and unmarked
                // before the tapped one starts.
                lastPlayedItem.stopPlayback();
                lastPlayedItem.setLastSelected(false);
            }

            AudioCommentItem item = (AudioCommentItem) parent.getAdapter().getItem(position);
            item.setLastSelected(true);
            item.startPlayback();

            // set last played item for further actions
            lastPlayedItem = item;
        });

        audioCommentsListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Each action mode starts with an empty selection; onDestroyActionMode does not
                // clear it, so the list still holds the checked comments when Yes is pressed after
                // the mode has ended.
                selectedObjects.clear();

                mode.getMenuInflater().inflate(R.menu.fragment_audio_comment_list_cab_menu, menu);
                mode.setTitle(R.string.select_items);

                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int viewId = item.getItemId();

                if (viewId == R.id.fragmentAudioCommentListDeleteItem) {
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.dialog_please_confirm_title)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setPositiveButton(R.string.dialog_yes, (dialog1, which) -> runDeleteObjectsTask())
                            .create();
                    dialog.show();
                    // The mode ends as soon as the dialog appears, before the user answers.
                    mode.finish();
                    return true;
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                final ListItem object = adapter.getItem(position);

                if (checked) {
                    selectedObjects.add((AudioCommentItem) object);
                } else {
                    // Unchecking removes the item if it is in the list; otherwise nothing changes.
                    selectedObjects.remove(object);
                }

                int count = selectedObjects.size();
                // For a count of 3 this gives the number 3, the plural form from R.plurals.item
                // for 3 and the word selected.
                mode.setSubtitle(MessageFormat.format("{0} {1} selected", count, getResources()
                        .getQuantityString(R.plurals.item, count)));
            }
        });

        // The timer writes into timerView through a Handler bound to the main thread, since
        // onCreateView runs there.
        timer = new TextTimer(timerView, new Handler());

        cancelButton.setOnClickListener(v -> {
            // Cancel acts only during a recording: it stops the blinking, resets the recorder
            // without saving and hides itself, so no comment is created.
            if (isRecording) {
                recordButton.clearAnimation();
                ManagerFactory.getAudioRecorderManager().resetRecording();

                cancelButton.setVisibility(View.GONE);
                timer.reset();
                isRecording = false;
            }
        });

        recordButton.setOnClickListener(v -> {
            // The same button starts a recording and, when pressed again, stops and saves it.
            if (isRecording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        return view;
    }

    private void updateAdapterDataset() {
        List<EquipmentCheckListAudioComment> audioComments = ManagerFactory
                .getEquipmentCheckListAudioCommentManager()
                .getByOwnerId(equipmentChecklist.getId());

        // The list is rebuilt from scratch, with one item for each stored comment of this
        // checklist, and each item gets the adapter.
        audioCommentItems.clear();
        for(EquipmentCheckListAudioComment audioComment : audioComments) {
            audioCommentItems.add(new AudioCommentItem(audioComment, adapter));
        }
    }

    private void startRecording() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        // Alpha goes from full to zero in 500 ms and, with REVERSE and INFINITE, back again, so
        // the button blinks once a second until clearAnimation.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        recordButton.startAnimation(anim);

        // The recorder starts after the blink begins; the timer and the cancel button follow, and
        // isRecording is set last.
        ManagerFactory.getAudioRecorderManager().startRecording();

        timer.start();
        cancelButton.setVisibility(View.VISIBLE);
        isRecording = true;
    }

    private void stopRecording() {
        timer.reset();
        recordButton.clearAnimation();
        cancelButton.setVisibility(View.GONE);

        // saveAudioComment stops the recorder and stores the file, so a recording must be running
        // when this is called.
        EquipmentCheckListAudioComment audioComment = saveAudioComment();
        // The new comment is appended at the end of the list without reloading the others.
        adapter.add(new AudioCommentItem(audioComment, adapter));
        adapter.notifyDataSetChanged();
        isRecording = false;
    }

    @Override
    public void onPause() {
        if (isRecording) {
            // Leaving the screen saves a running recording rather than discarding it.
            stopRecording();
        }
        if(lastPlayedItem != null) {
            lastPlayedItem.stopPlayback();
        }
        // Both managers are released only after playback and recording have been stopped above.
        ManagerFactory.getAudioPlayerManager().release();
        ManagerFactory.getAudioRecorderManager().release();
        super.onPause();
    }

    private void runDeleteObjectsTask() {
        // When no comment is checked, nothing is deleted and no progress dialog appears.
        if (selectedObjects.isEmpty()) return;

        // The task gets the list itself, not a copy, so it works on the checked comments as they
        // are when it runs.
        new DeleteObjectsTask(getActivity(), selectedObjects, adapter).execute();
    }

    /**
     * Static, so it holds no reference to the fragment; it works only with the context, list and
     * adapter passed in.
     */
    private static class DeleteObjectsTask extends AsyncTask<Void, Void, Void> {

        private List<AudioCommentItem> selectedObjects;
        private ListItemAdapter adapter;
        private ProgressDialog dialog;
        private Context context;

        public DeleteObjectsTask(Context context, List<AudioCommentItem> selectedObjects, ListItemAdapter adapter) {
            this.context = context;
            this.selectedObjects = selectedObjects;
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            dialog = android.app.ProgressDialog.show(
                    context,
                    context.getString(R.string.p_dialod_processing_objects),
                    context.getString(R.string.p_dialod_processing_objects_deleting)
            );
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (AudioCommentItem item : selectedObjects) {
                // Runs off the main thread; each checked comment's entity is removed through the
                // manager's tracking remove.
                ManagerFactory.getEquipmentCheckListAudioCommentManager()
                        .removeWithTracking(item.getAudioComment());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            for (AudioCommentItem item : selectedObjects) {
                // Rows leave the adapter only after the database work is done, on the main thread.
                adapter.remove(item);
            }

            if (dialog != null && dialog.isShowing()) {
                // The dialog is dismissed after the rows are gone.
                dialog.dismiss();
            }
        }
    }

    private EquipmentCheckListAudioComment saveAudioComment() {
        // Stopping the recorder returns the path of the recorded file, which becomes the new
        // comment's content.
        String path = ManagerFactory.getAudioRecorderManager().stopRecording();

        EquipmentCheckListAudioCommentManager manager = ManagerFactory.getEquipmentCheckListAudioCommentManager();
        // The comment is created with a null first argument and the path, then given its owner
        // before it is saved with tracking.
        EquipmentCheckListAudioComment audioComment = manager.createNewInstanceWithOutChanges(null, path);
        audioComment.setOwner(equipmentChecklist);
        manager.saveWithTracking(audioComment);

        return audioComment;
    }
}
