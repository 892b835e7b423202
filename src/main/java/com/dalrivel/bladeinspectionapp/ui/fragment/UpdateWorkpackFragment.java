/*
 * Shows the selected blade's turbine name, turbine serial number and blade serial number for
 * editing, and manages one "serial_number" photo attachment for that blade. When the view is
 * created, the fields are filled from the blade's properties. In onStart the fragment registers on
 * the EventBus, finds and loads the photo, and attaches text watchers that save every edit back as
 * location properties. A "Blade Status" of "Checked" locks the fields and photo actions. A new
 * photo goes through addPhoto, then processImageRequest, the camera permission, takePhoto, and
 * finally processImageResult. Deletions run in DeleteObjectsTask, off the UI thread.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.eventbus.CheckBoxEvent;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationAttachmentManager;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.MimeUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateWorkpackFragment extends AbstractFragment {

    TextView textBladeName;

    EditText turbineName;

    EditText turbineNumber;

    EditText blade;

    ViewGroup layoutAddPhoto;

    /**
     * The attachment shown in image, taken from the blade's attachments whose server filename
     * contains "serial_number" and that are not deleted. When it is null, addPhoto skips the
     * replace dialog and a long press does nothing.
     */
    private IAttachment<Location> photo;

    /**
     * The selected blade, cached by getParent. processImageResult resets it to null so the blade
     * is read from the host activity again.
     */
    private Location parent;
    private int request;
    /**
     * Finished by hideContextualActionBar when a tab is selected, and only if it is non-null.
     */
    private ActionMode mActionMode;

    SquareImageView image;
    TextView textSerialNumber;

    ImageView syncStateIv;
    TextView addPhotoText;
    ImageView addPhotoImage;

    protected LocationAttachmentManager getPhotoManager() {
        return ManagerFactory.getLocationAttachmentManager();
    }

    private final Logger logger = Logger.Companion.newInstance();

    protected ChangedEntityManager<Location> getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    /**
     * Also used as the permission request code, so onRequestPermissionsResult can tell a camera
     * permission answer apart.
     */
    public static final int TAKE_PHOTO = 100;
    public static final int PICK_PHOTO = 200;
    public static final String EXTRA_MIDDLE_SERVER_ID = "middleServerId";


    /**
     * Routes PHOTO attachments to the in-app image preview and every other type to an external
     * viewer chosen by MIME type.
     */
    private void startPreviewActivity(IAttachment<Location> photo) {
        if (photo.getType() == IAttachment.Type.PHOTO) {
            startLocalPreviewImageActivity(photo);
        } else {
            startExternalPreviewImageActivity(photo);
        }
    }

    private void startExternalPreviewImageActivity(IAttachment<Location> photo) {
        Intent openVideoIntent = new Intent();
        openVideoIntent.setAction(android.content.Intent.ACTION_VIEW);
        String mimetype = photo.getMimeType();
        // Falls back to guessing the MIME type from the server filename when the attachment
        // carries none.
        if (mimetype == null) {
            mimetype = MimeUtils.getMimeType(photo.getServerFilename());
        }
        // Handed to the viewer through the FileProvider (a file:// URI may not leave the app).
        openVideoIntent.setDataAndType(FileProvider.getUriForFile(getContext(), getString(R.string.file_provider), new File(photo.getUri())), mimetype);
        // Lets the receiving app read the content URI. Without this flag it could not open the
        // file.
        openVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(openVideoIntent);
    }

    private void startLocalPreviewImageActivity(IAttachment<Location> photo) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("tabId", 0);
        intent.putExtra("url", photo.getUri());
        intent.putExtra("objectId", photo.getId());
        // Sends -1 when the blade has no id yet, because the extra must be a plain int.
        intent.putExtra("photo_location_id", parent.getId() == null ? -1 : parent.getId().intValue());
        intent.putExtra("class", photo.getClass().getSimpleName());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop means events are only delivered while the
        // fragment is started.
        EventBus.getDefault().register(this);

        // GPS is connected only while geotagging is on. onStop disconnects it under the same
        // condition.
        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().connect(getActivity());
        }

        parent = getParent();
        // The sync icon stays hidden unless a matching photo is found below.
        syncStateIv.setVisibility(View.GONE);
        if (parent != null) {
            List<IAttachment<Location>> photos = getPhotoManager().getAttachmentByOwnerId(parent.getId());
            for (IAttachment<Location> ph : photos) {
                // Every matching attachment overwrites photo and is loaded into image, so the last
                // match in list order is the one kept.
                if(ph.getServerFilename().contains("serial_number")&& !ph.isDeleted()){
                    photo=ph;
                    if (photo!=null){
                        syncStateIv.setVisibility(View.VISIBLE);
                        // A null middle-server id marks a photo that has not been uploaded yet, so
                        // it gets the unsynced icon; a synced photo shows no icon.
                        if(photo.getMiddleServerId()==null) {
                            syncStateIv.setImageResource(R.drawable.ic_unsynced);
                        }else{
                            syncStateIv.setImageDrawable(null);
                        }
                    }
                    Picasso.get().load("file://" + ph.getUri()).into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            textSerialNumber.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError(Exception e) {}
                    });
                }
            }
            // Deletion is offered only when a photo exists and the blade is not "Checked".
            // Returning false leaves the long press unconsumed.
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(photo!=null){
                        String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", getParent());
                        if (bladeStatus == null || !bladeStatus.equals("Checked")) {
                            deleteSelectedObjects();
                        }
                    }
                    return false;
                }});
            // onTextChanged runs on every edit, so each keystroke saves the whole current text.
            // onViewCreated fills the fields before onStart adds these watchers, so that initial
            // setText does not trigger a save.
            turbineName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Turbine-level values go to every blade of the selected turbine (see
                    // savePropertyValueForTurbine).
                    savePropertyValueForTurbine("Turbine name", turbineName.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            turbineNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    savePropertyValueForTurbine("Turbine Serial number", turbineNumber.getText().toString());

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            blade.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the blade serial number is written to this blade alone.
                    savePropertyValueForTurbine("Blade Serial Number", blade.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Runs after the listeners are set up so the lock state matches the current Blade
            // Status.
            checkStatus();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The turbineName check skips the refresh when the views have not been bound yet.
        if (getParent() != null && turbineName != null) {
            checkStatus();
        }
    }

    /**
     * Only the exact value "Checked" locks editing and grays out the add-photo controls. A missing
     * property (null) or any other value unlocks them.
     */
    private void checkStatus() {
        String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", getParent());
        if (bladeStatus != null && bladeStatus.equals("Checked")) {
            disableEditText(turbineName);
            disableEditText(turbineNumber);
            disableEditText(blade);
            layoutAddPhoto.setEnabled(false);
            addPhotoText.setTextColor(Color.GRAY);
            addPhotoImage.setColorFilter(Color.GRAY);
        } else {
            enableEditText(turbineName);
            enableEditText(turbineNumber);
            enableEditText(blade);
            layoutAddPhoto.setEnabled(true);
            addPhotoText.setTextColor(Color.BLACK);
            addPhotoImage.setColorFilter(Color.BLACK);
        }
    }

    /**
     * setFocusable(false) also clears focusable-in-touch-mode, which is why enableEditText has to
     * restore it.
     */
    private void disableEditText(EditText editText) {

        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
    }

    /**
     * Besides undoing disableEditText, this restores focusable-in-touch-mode and clickability
     * explicitly; otherwise a re-enabled field might not take focus on tap.
     */
    private void enableEditText(EditText editText) {

        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
    }


    /**
     * Re-reads Blade Status whenever a CheckBoxEvent is posted, so the lock state follows the
     * checkbox.
     */
    @Subscribe
    public void checkboxChanged(CheckBoxEvent event) {

        checkStatus();

    }

    /**
     * Reverses onStart's GPS connection and EventBus registration before calling super.
     */
    @Override
    public void onStop() {

        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().disconnect();
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Opens the in-app preview with the same extras as startLocalPreviewImageActivity; does
     * nothing when there is no photo.
     */
    void imageClick() {
        if (photo != null) {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            intent.putExtra("tabId", 0);
            intent.putExtra("url", photo.getUri());
            intent.putExtra("objectId", photo.getId());
            intent.putExtra("photo_location_id", parent.getId() == null ? -1 : parent.getId().intValue());
            intent.putExtra("class", photo.getClass().getSimpleName());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
        }
    }

    /**
     * The task receives a copy of the list because the dismiss listener also runs after the
     * positive button and clears selectedObjects. photo is cleared immediately, while the deletion
     * itself finishes asynchronously.
     */
    private void deleteSelectedObjects() {
        final List<IAttachment<Location>> selectedObjects = new ArrayList<>();
        selectedObjects.add(photo);
        AlertDialog deleteObjectsDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(MessageFormat.format(getString(R.string.dialog_delete_photo_title), getResources().getQuantityText(R.plurals.photo, 1)))
                        .setMessage(MessageFormat.format(getString(R.string.dialog_delete_photo_message), getResources().getQuantityText(R.plurals.photo, 1)))
                        .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                            new DeleteObjectsTask<>(getActivity(), new ArrayList<>(selectedObjects), getPhotoManager(), image, textSerialNumber).execute();
                            photo = null;
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedObjects.clear();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                selectedObjects.clear();
                            }
                        }).create();
        deleteObjectsDialog.show();
    }

    /**
     * Stops early when no report can be resolved or the report is deleted; the user has already
     * been told by a toast. For TAKE_PHOTO it asks for camera permission or shoots directly. Any
     * other code does nothing.
     */
    private void processImageRequest(int request) {
        this.request = request;

        if (reportIsNotSelectedOrDeleted()) {
            return;
        }

        switch (request) {
            case TAKE_PHOTO:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                } else {
                    takePhoto();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO:

                // grantResults can be empty if the request was interrupted. Only index 0 is
                // checked because only CAMERA was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
        }
    }

    /**
     * Returns without action when no report resolves, because the photo file name is derived from
     * the report.
     */
    @Override
    protected void takePhoto() {
        Report report = getReport();
        if (report == null) {
            return;
        }
        File photoFile = FileUtils.generatePhotoTakenFileFullName(report);
        // The pending list is cleared first so the result handling sees only this one capture
        // file.
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(photoFile);
        launchCameraIntent(photoFile);
    }

    /**
     * Tries each source in turn: the global state's report, the blade's own report, the blade
     * reloaded by id, and then a loaded report of the current user whose name equals the blade's
     * path. Failures coded 12, 13 and 14 fall back to getSingleReport. Example: with no blade
     * selected and two loaded reports, getSingleReport(12) shows "code = 12" and returns null.
     */
    private Report getReport() {
        Report report = state.getReport();
        if (report != null) {
            return report;
        }
        if (parent == null) {
            parent = getParent();
        }
        if (parent == null) {
            return getSingleReport(12);
        }
        report = parent.getReport();
        if (report != null) {
            return report;
        }
        Location selectedLocation = ManagerFactory.getLocationManager().getById(parent.getId());
        if (selectedLocation == null) {
            return getSingleReport(13);
        }
        report = selectedLocation.getReport();
        if (report != null) {
            return report;
        }
        String path = selectedLocation.getPath();
        if (TextUtils.isEmpty(path)) {
            return getSingleReport(14);
        }
        List<Report> reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        // A null list gives up with code 10. A non-empty list with no name match ends with code 11
        // after the loop.
        if (reports == null) {
            App.getInstance().toast("Failed to restore report, code = 10");
            logger.logError(Logger.Event.InAppError, " failed to_restore_report_10");
            return null;
        }
        // The first report whose name equals the path is returned.
        for (int i = 0; i < reports.size(); i++) {
            if (path.equals(reports.get(i).getName())) {
                logger.logError(Logger.Event.InAppError, " report_restored_4");
                return reports.get(i);
            }
        }
        App.getInstance().toast("Failed to restore report, code = 11");
        return null;
    }

    /**
     * Succeeds only when the user has exactly one loaded report. Zero, several or a null list all
     * toast the given code, log it and return null.
     */
    private Report getSingleReport(int code) {
        List<Report> reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        if (reports != null && reports.size() == 1) {
            return reports.get(0);
        } else {
            App.getInstance().toast("Failed to restore report, code = " + code);
            logger.logError(Logger.Event.InAppError, " failed to_restore_report_" + code);
            return null;
        }
    }

    /**
     * Returns true both when no report resolves and when it is deleted. Only the deleted case
     * shows its toast here, since getReport toasts its own failures.
     */
    protected boolean reportIsNotSelectedOrDeleted() {
        Report report = getReport();
        if (report == null) {
            return true;
        } else if (report.isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }
        return false;
    }

    @Override
    protected void processImageResult() {
        // These checks skip saving when the fragment is detached or its activity is gone or
        // finishing, because the save needs a live activity.
        if (!isAdded()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Clearing the cache makes getParent fetch the currently selected blade from the activity.
        parent = null;
        saveTakenPhotoTask(activity, getParent(), getPhotoManager(), null, null, null, true, null);
        // Taking a photo sets "Turbine Status" to "In progress" on every blade of the selected
        // turbine.
        savePropertyValueForTurbine("Turbine Status", "In progress");
    }

    /**
     * Runs on the main thread because it updates image and textSerialNumber. Only non-deleted
     * attachments whose server filename contains "serial_number" replace photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
        if (event.getPhoto().getServerFilename().contains("serial_number") && !event.getPhoto().isDeleted()) {
            photo=(IAttachment<Location>) event.getPhoto();
            Picasso.get().load("file://" + photo.getUri()).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    textSerialNumber.setVisibility(View.GONE);
                }
                @Override
                public void onError(Exception e) {}
            });
        }
    }

    /**
     * "Blade Serial Number" is written only to this blade. Any other name is written to the
     * matching property of every blade of the selected turbine. Properties missing by name are not
     * created. Each changed property is saved with tracking and posts its own
     * PropertyChangedEvent, so editing the turbine name on a three-blade turbine whose blades all
     * differ gives three saves and three events.
     */
    protected void savePropertyValueForTurbine(String propertyName, String value) {
        if (propertyName.equals("Blade Serial Number")) {
            for (LocationProperty property : parent.getProperties()) {
                if (propertyName.equals(property.getName())) {
                    if (needPersistValue(property, value)) {
                        property.setValue(value);
                        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                        EventBus.getDefault().post(new PropertyChangedEvent());

                    }
                }
            }
        } else {
            // The loop variable shadows the parent field, so inside this branch parent means each
            // blade in turn.
            for (Location parent : state.getSelectedTurbine().getBlades()) {
                for (LocationProperty property : parent.getProperties()) {
                    if (propertyName.equals(property.getName())) {
                        if (needPersistValue(property, value)) {
                            property.setValue(value);
                            ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                            EventBus.getDefault().post(new PropertyChangedEvent());

                        }
                    }
                }
            }
        }

    }

    /**
     * Skips null values and values equal to the stored one, which avoids redundant saves and
     * events. A stored null with a non-null value is saved.
     */
    protected boolean needPersistValue(LocationProperty property, String value) {
        return (value != null) && !value.equals(property.getValue());
    }

    @Subscribe
    public void onTabSelect(OnTabSelectEvent event) {
        hideContextualActionBar();
    }

    private void hideContextualActionBar() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }


    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public UpdateWorkpackFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // Resolving the blade here lets onViewCreated fill the fields. getParent requires the host
        // to be an InternalTurbineDetailsActivity.
        parent = getParent();

        return inflater.inflate(R.layout.fragment_update_workpack, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        textBladeName = view.findViewById(R.id.text_blade_name);
        turbineName = view.findViewById(R.id.et_turbine_name);
        turbineNumber = view.findViewById(R.id.et_turbine_number);
        blade = view.findViewById(R.id.et_blade);
        layoutAddPhoto = view.findViewById(R.id.addPhoto);
        image = view.findViewById(R.id.image);
        syncStateIv=view.findViewById(R.id.sync_state_iv);
        textSerialNumber=view.findViewById(R.id.text_number);
        addPhotoText = view.findViewById(R.id.addPhotoText);
        addPhotoImage = view.findViewById(R.id.addPhotoImage);

        image.setOnClickListener(v -> imageClick());
        layoutAddPhoto.setOnClickListener(v -> addPhoto());

        // Without a selected blade the fields stay empty.
        if (parent != null) {
            String bladeName = PropertyUtils.getPropertyValue("Blade name", parent.getProperties());

            String serialNumber = PropertyUtils.getPropertyValue("Blade Serial Number", parent.getProperties());
            blade.setText(serialNumber);
            String turName = PropertyUtils.getPropertyValue("Turbine name", parent.getProperties());
            String serNumber = PropertyUtils.getPropertyValue("Turbine Serial number", parent.getProperties());
            turbineName.setText(turName);
            turbineNumber.setText(serNumber);

        }


    }

    /**
     * The first non-null blade returned by the activity is cached. If the host is another activity
     * type, the cast throws ClassCastException.
     */
    public Location getParent() {
        if (parent == null) {
            parent = ((InternalTurbineDetailsActivity) getActivity()).getSelectedBlade();
        }
        return parent;
    }

    /**
     * Does nothing when the blade is "Checked". When a photo exists, the user is asked to confirm
     * replacing it: the delete task is started, and the camera flow begins without waiting for the
     * deletion to finish.
     */
    void addPhoto(){
        String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", getParent());
        if (bladeStatus == null || !bladeStatus.equals("Checked")) {
            if (photo != null) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.are_you_sure_text)
                        .setMessage((R.string.do_you_want_delete))
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                List<IAttachment<Location>> attachmentList = new ArrayList<>();
                                attachmentList.add(photo);
                                new DeleteObjectsTask(getActivity(), attachmentList, getPhotoManager(), image, textSerialNumber).execute();
                                photo = null;
                                dialog.dismiss();
                                processImageRequest(UpdateWorkpackFragment.TAKE_PHOTO);
                            }
                        }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                processImageRequest(UpdateWorkpackFragment.TAKE_PHOTO);
            }
        }
    }

    /**
     * Deletes attachments on a background thread behind a progress dialog and then resets the
     * photo views. Being a static nested class, it holds no reference to the fragment, only the
     * context and views passed in.
     */
    static class DeleteObjectsTask<M extends AbstractAttachmentManager<O>, O extends IServerEntity, P extends IAttachment<O>>
            extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;

        private List<P> photos;
        private M photoManager;
        private Context context;
        private ImageView imageView;
        private TextView textSerialNumber;

        public DeleteObjectsTask(Context context, List<P> photos, M photoManager, ImageView imageView, TextView textSerialNumber) {
            this.context = context;
            this.photos = photos;
            this.photoManager = photoManager;
            this.imageView = imageView;
            this.textSerialNumber = textSerialNumber;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // deletion.
            dialog = ProgressDialog.show(
                    context,
                    context.getString(R.string.p_dialod_processing_objects),
                    context.getString(R.string.p_dialod_processing_objects_deleting));
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (P photo : photos) {
                // Each photo is removed with change tracking. Its report is then flagged as having
                // local changes, preferring the global state's report over the photo's own.
                photoManager.removeWithTracking(photo, false);
                Report report = App.getInstance().getState().getReport() == null ?
                        photo.getReport() : App.getInstance().getState().getReport();
                ManagerFactory.getReportManager().setLocalChanges(report, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Restores the empty-frame background and shows the placeholder text again, then
            // dismisses the progress dialog if it is still showing.
            imageView.setImageResource(R.drawable.bg_white_rounded);
            textSerialNumber.setVisibility(View.VISIBLE);
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
