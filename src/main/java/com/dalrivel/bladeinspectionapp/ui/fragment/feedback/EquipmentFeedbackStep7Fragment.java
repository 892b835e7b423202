/*
 * Lets the user attach one photo to a feedback step. Tapping the floating button, or a
 * TakePhotoEvent received while the fragment is started, requests a camera capture into a
 * generated file. The shared state's photo list carries that file from takePhoto to
 * processImageResult, an overridden AbstractFragment hook, which shows the image and saves its
 * absolute path as the step's text response.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.eventbus.OnFeedbackResponseChanged;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.ui.ImageGalleryActivity;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.utils.BitmapUtils;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EquipmentFeedbackStep7Fragment extends EquipmentFeedbackBaseStepFragment  {
    /**
     * Request codes for camera capture and gallery pick; processImageRequest acts only on
     * TAKE_PHOTO.
     */
    public final static int TAKE_PHOTO = 100;
    public final static int PICK_PHOTO = 200;

    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_7, container, false);

        FloatingActionButton takePhotoItem = view.findViewById(R.id.imageGrigTakePhoto);

        // Both colour extras must be present to restyle the button; if either is missing it keeps
        // its layout colours.
        if (getArguments() != null && getArguments().containsKey("extra_fab_color")
                && getArguments().containsKey("extra_fab_color_pressed")) {
            int fabColor = getArguments().getInt("extra_fab_color");
            int fabColorPressed = getArguments().getInt("extra_fab_color_pressed");
            takePhotoItem.setColorNormal(fabColor);
            takePhotoItem.setColorPressed(fabColorPressed);
        }

        takePhotoItem.setOnClickListener(v -> {
            processImageRequest(TAKE_PHOTO);
        });

        takePhotoItem.setEnabled(true);

        imageView = view.findViewById(R.id.imageView);

        // The text response holds a photo path from an earlier capture. The preview is rebuilt
        // only if that file still exists, so a deleted file leaves the image empty.
        if (!TextUtils.isEmpty(feedbackStep.getTextResponse())) {
            File photoFile = new File(feedbackStep.getTextResponse());

            if (photoFile.exists()) {
                imageView.setImageBitmap(BitmapUtils.getResizedBitmap(photoFile));
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop means onPhotoTaken receives events only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void processImageRequest(int requestCode) {
        // A deleted report stops the request after a toast. Low space only warns: with 300 MB
        // free, below the 500 MB threshold, the toast shows the formatted size and the camera
        // still opens.
        if (reportIsDeleted()) {
            return;
        }

        // Free space check (500 MB)
        long availableSpace = FileUtils.getFreeAvailableSpace();
        if (availableSpace < FileUtils._500_MB_FREE_SPACE) {
            App.getInstance().toast("Available free space is low - "
                    + Formatter.formatFileSize(getActivity(), availableSpace)
                    + ".\nPlease sync all data before changing SD card!");
        }

        switch (requestCode) {
            case TAKE_PHOTO:
                takePhoto();
                break;
        }
    }

    private void pickPhoto() {
        state.getPhotosToProcess().clear();
        Intent imageIntent = new Intent(getActivity(), ImageGalleryActivity.class);
        startActivityForResult(imageIntent, PICK_PHOTO);
    }

    @Override
    protected void takePhoto() {
        // The file is named after the state's report when one is set, otherwise after the
        // equipment's own report.
        File savedPhoto = FileUtils
                .generatePhotoTakenFileFullName((state.getReport() == null) ? object.getReport() : state.getReport());
        // Clearing first leaves only this one file pending, so the result handler sees just the
        // new capture.
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(savedPhoto);
        launchCameraIntent(savedPhoto);
    }

    protected boolean reportIsDeleted() {
        // A null report counts as not deleted.
        if (state.getReport() != null && state.getReport().isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }
        return false;
    }

    @Override
    protected void processImageResult() {

        // Each pending file replaces the preview and the stored path, so with several files the
        // last one wins, and one event is posted per file. Clearing afterwards stops a later
        // result from reprocessing them.
        for (File savedFile : state.getPhotosToProcess()) {
            imageView.setImageBitmap(BitmapUtils.getResizedBitmap(savedFile));
            feedbackStep.setTextResponse(savedFile.getAbsolutePath());
            EventBus.getDefault().post(new OnFeedbackResponseChanged());
        }

        state.getPhotosToProcess().clear();
    }

    @Subscribe
    public void onPhotoTaken(TakePhotoEvent take) {
        processImageRequest(TAKE_PHOTO);
    }
}
