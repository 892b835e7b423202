/*
 * Base fragment that holds the shared app State, a modal progress dialog and a camera-capture flow
 * for subclasses. A capture goes through launchCameraIntent, then the activity-result callback
 * registered in the constructor. On success that callback calls the processImageResult hook; on
 * cancel or failure it clears the pending photos in State. Both saveTakenPhotoTask overloads show
 * the progress dialog, start a SaveTakenPhotoTask and hide the dialog from the task's listener.
 * onStop also hides the dialog when the fragment stops. takePhoto and processImageResult are empty
 * hooks for subclasses.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.ui.async.photo.SaveTakenPhotoTask;

import java.io.File;

public class AbstractFragment extends Fragment {

    public static final String EXTRA_FAB_COLOR = "extra_fab_color";
    public static final String EXTRA_FAB_COLOR_PRESSED = "extra_fab_color_pressed";

    // access state
    protected State state;
    private ProgressDialog progressDialog;

    protected ActivityResultLauncher<Intent> takePhotoResultLauncher;

    public AbstractFragment() {
        // The result API requires registration before the fragment is created, hence the
        // constructor. The callback reads state, which onCreate sets before any result can arrive.
        takePhotoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                processImageResult();
            }
            else {
                // if there's a canceled/failed thing
                state.getPhotosToProcess().clear();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = App.getInstance().getState();

        // Turns on menu callbacks. onCreateOptionsMenu here adds nothing, so subclasses override
        // it to add items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();
    }

    protected void takePhoto() {
        // To be overriden by descendants, if needed
    }

    protected void launchCameraIntent(File photofile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this content URI. The
        // authority comes from the file_provider string resource.
        Uri photoFileUri = FileProvider.getUriForFile(App.getInstance(), getString(R.string.file_provider), photofile);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoFileUri);
        takePhotoResultLauncher.launch(intent);
    }

    protected void processImageResult() {
        // To be overridden by extending fragments if needed
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    public void showProgressDialog() {
        // Built lazily and non-cancelable, so the back button cannot dismiss it while a save runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing...");
        }

        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Clearing the reference makes the next show build a new dialog from the current context
        // instead of reusing one from a stopped view.
        progressDialog = null;
    }

    protected <O extends IServerEntity> void saveTakenPhotoTask(final Activity activity, O entity, AbstractAttachmentManager<O> imageAttachmentManager, final Location location, String description, String note, boolean approved, LeadingEdgeSide leadingEdgeSide) {
        showProgressDialog();
        SaveTakenPhotoTask<O> task = new SaveTakenPhotoTask<>(activity, entity, imageAttachmentManager, location, description, note, approved, leadingEdgeSide);
        // The task's listener closes the dialog opened just above.
        task.setListener(param -> hideProgressDialog());
        task.execute();
    }

    /**
     * Same flow as the overload above, but it passes only a sort order instead of description,
     * note, approval and edge side.
     */
    protected <O extends IServerEntity> void saveTakenPhotoTask(final Activity activity, O entity, AbstractAttachmentManager<O> imageAttachmentManager, final Location location, Integer sortOrder) {
        showProgressDialog();
        SaveTakenPhotoTask<O> task = new SaveTakenPhotoTask<>(activity, entity, imageAttachmentManager, location, sortOrder);
        task.setListener(param -> hideProgressDialog());
        task.execute();
    }

}
