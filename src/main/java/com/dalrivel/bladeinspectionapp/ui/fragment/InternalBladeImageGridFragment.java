/*
 * Shows the photos attached to the blade selected in InternalTurbineDetailsActivity, in a
 * RecyclerView whose adapter and layout depend on the report's inspection type. It starts camera
 * capture after a permission check and restores the owning report through a chain of fallbacks.
 * After a photo is saved it marks the turbine's blades "In progress", and on a long-press it
 * deletes a photo through a confirm dialog and a background task. The cached parent blade and the
 * photos list are shared across lifecycle calls: photos load in onStart and are pushed into the
 * adapter in onResume. EventBus events arrive only between onStart and onStop.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.eventbus.LongClickEvent;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ViewPhotoEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;
import com.dalrivel.bladeinspectionapp.model.InspectionType;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.GeneralBladeInspectionAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.IBladeInspectionAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.SG145QualityAlertRev2Adapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.SG145QualityAlertRev6Adapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.SyncProgressListener;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.MimeUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * takePhoto and processImageResult override hooks of AbstractFragment; launchCameraIntent and
 * saveTakenPhotoTask are inherited helpers that these hooks call.
 */
public final class InternalBladeImageGridFragment extends AbstractFragment {
    private static final String TAG = "InternalBladeImageGridFragment";
    /**
     * Serves as both the processImageRequest code and the runtime-permission request code, so
     * onRequestPermissionsResult matches on the same value.
     */
    public static final int TAKE_PHOTO = 100;

    private ActionMode mActionMode;
    /**
     * Cached selected blade; null makes getParent read it again from the host activity, which
     * processImageResult relies on.
     */
    private Location parent;
    private PrefManager prefManager;

    protected LocationAttachmentManager getPhotoManager() {
        return ManagerFactory.getLocationAttachmentManager();
    }

    protected FloatingActionButton takePhoto;

    /**
     * Reloaded from the database in each onStart; onRefreshImageGrid appends to it.
     */
    private List<IAttachment<Location>> photos = new ArrayList<>();

    /**
     * Holds the single long-pressed photo while the delete dialog is open; cleared on cancel and
     * on dismiss.
     */
    private List<IAttachment<Location>> selectedObjects = new ArrayList<>();

    protected ChangedEntityManager<Location> getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    private InspectionType inspectionType;
    private RecyclerView recyclerView;
    /**
     * radius, section and sector are copied from the last TakePhotoEvent and read later in
     * processImageResult, after the camera returns.
     */
    private Integer radius;
    private String section;
    private String sector;
    private LeadingEdgeSide leadingEdge;
    private State state;

    private final Logger logger = Logger.Companion.newInstance();
    private IBladeInspectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_internal_blade_images, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefManager = new PrefManager();
        state = App.getInstance().getState();
        // Keeps the adapter's leading-edge side in step with State; the callback is removed again
        // in onDestroyView.
        state.setBladeSideChange(side -> {
            leadingEdge = side;
            adapter.setLeadingEdge(leadingEdge);
        });

        // Fills the parent cache before the recycler setup reads blade and report ids; the host
        // must be an InternalTurbineDetailsActivity or the cast in getParent throws.
        getParent();
        setupPhotoButton(view);
        setupRecycler(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the callback so State no longer holds a lambda that reaches this fragment's
        // adapter once the view is gone.
        state.setBladeSideChange(null);
    }

    @Subscribe
    public void onLongClickEvent(LongClickEvent event) {
        // A missing "Blade Status" property gives null, which counts as not checked, so deletion
        // is still offered.
        String status = PropertyUtils.getPropertyValue("Blade Status", getParent());

        // only if blade is not checked
        if (status == null || !status.equals("Checked")) {
            selectedObjects.clear();
            // The selection is reset to exactly the long-pressed photo before the confirm dialog
            // opens.
            selectedObjects.add(event.getPhoto());
            deleteSelectedObjects();
        }
    }

    private void setupPhotoButton(View view) {
        takePhoto = view.findViewById(R.id.imageGrigTakePhoto);
        // Both colour extras must be present; if only one is supplied, the default colours stay.
        if (getArguments() != null
                && getArguments().containsKey("extra_fab_color")
                && getArguments().containsKey("extra_fab_color_pressed")) {
            int fabColor = getArguments().getInt("extra_fab_color");
            int fabColorPressed = getArguments().getInt("extra_fab_color_pressed");
            takePhoto.setColorNormal(fabColor);
            takePhoto.setColorPressed(fabColorPressed);

        }
        takePhoto.setOnClickListener(v -> processImageRequest(TAKE_PHOTO));
        // Hidden right after wiring; apart from this listener, photo requests reach
        // processImageRequest through onPhotoTaken.
        takePhoto.setVisibility(View.GONE);
    }

    private void setupRecycler(@NonNull View view) {
        Log.d(TAG, "setupRecycler " + getParent());
        // The inspection type comes from the first location of the report with a non-empty
        // "Inspection Type"; if none has one, inspectionType is unchanged and the general adapter
        // is used when it is null.
        List<Location> turbines = ManagerFactory.getLocationManager().getAll(getReport());
        for (Location turbine : turbines) {
            String inspType = PropertyUtils.getPropertyValue("Inspection Type", turbine);
            if (!TextUtils.isEmpty(inspType)) {
                inspectionType = InspectionType.Companion.from(inspType);
                break;
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView);

        // The saved side is keyed by report id and blade id, both narrowed to int; if any id or
        // the report is missing, the side defaults to Left.
        if (getParent() != null && getParent().getId() != null
                && getParent().getReport() != null && getParent().getReport().getId() != null) {
            leadingEdge = prefManager.getBladeSide(getParent().getReport().getId().intValue(),
                    getParent().getId().intValue());
        } else {
            leadingEdge = LeadingEdgeSide.Left;
        }

        // Rev2 uses a single-column list. Rev6 and all other types use a two-column grid where the
        // adapter gives each position's span, so a span of 2 fills a whole row.
        if (inspectionType == InspectionType.SG145Rev2) {
            adapter = new SG145QualityAlertRev2Adapter(getActivity(), leadingEdge);

            LinearLayoutManager layout = new LinearLayoutManager(requireContext(),
                    RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layout);
        } else if (inspectionType == InspectionType.SG145Rev6) {
            adapter = new SG145QualityAlertRev6Adapter(leadingEdge);

            GridLayoutManager layout = new GridLayoutManager(requireContext(), 2);
            layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((SG145QualityAlertRev6Adapter) adapter).getSpanCount(position);
                }
            });
            recyclerView.setLayoutManager(layout);
        } else {
            adapter = new GeneralBladeInspectionAdapter(leadingEdge);

            GridLayoutManager layout = new GridLayoutManager(requireContext(), 2);
            layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((GeneralBladeInspectionAdapter) adapter).getSpanCount(position);
                }
            });
            recyclerView.setLayoutManager(layout);
        }

        // Sync progress reaches the activity only if it implements SyncProgressListener; otherwise
        // it is dropped.
        adapter.setListener((progress, total) -> {
            if (getActivity() instanceof SyncProgressListener) {
                ((SyncProgressListener) getActivity()).onSyncProgress(progress, total);
            }
        });

        // The cast is needed because the field is typed by the IBladeInspectionAdapter interface.
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onViewPhoto(ViewPhotoEvent event) {
        startPreviewActivity(event.getPhoto());
    }

    private void startPreviewActivity(IAttachment<Location> photo) {
        // PHOTO attachments open in the in-app previewer; every other type is handed to an
        // external viewer.
        if (photo.getType() == IAttachment.Type.PHOTO) {
            startLocalPreviewImageActivity(photo);
        } else {
            startExternalPreviewImageActivity(photo);
        }
    }

    private void startExternalPreviewImageActivity(IAttachment<Location> photo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A stored MIME type takes precedence. When it is null, the type is guessed from the
        // server file name. Handed to the viewer through the FileProvider (a file:// URI may not
        // leave the app).
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getString(R.string.file_provider), new File(photo.getUri())), photo.getMimeType() == null ? MimeUtils.getMimeType(photo.getServerFilename()) : photo.getMimeType());
        // Lets the receiving app read the content URI that FileProvider produced.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    private void startLocalPreviewImageActivity(IAttachment<Location> photo) {
        final Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("tabId", 0);
        intent.putExtra("url", photo.getUri());
        intent.putExtra("objectId", photo.getId());
        // parent is set in onStart. An unsaved blade with no id is passed as -1.
        intent.putExtra("photo_location_id", parent.getId() == null ? -1 : parent.getId().intValue());
        // The attachment's simple class name tells the preview screen which kind of attachment the
        // id refers to.
        intent.putExtra("class", photo.getClass().getSimpleName());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so subscriber methods run only while the
        // fragment is started.
        EventBus.getDefault().register(this);

        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().connect(getActivity());
        }

        parent = getParent();
        if (parent == null) {
            photos = new ArrayList<>();
        } else {
            // Reloaded on every start so photos added or deleted while the fragment was stopped
            // show up; a null parent yields an empty list.
            photos = getPhotoManager().getAttachmentByOwnerId(parent.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared first because setPhotos is also called with one-photo lists to add to what is
        // shown (see onRefreshImageGrid), so a resume would otherwise repeat entries.
        adapter.clearPhotos();
        setPhotos(photos);
    }

    @Override
    public void onStop() {
        // Mirrors the GPS connect in onStart, based on the same geotagging flag.
        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().disconnect();
        }

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void processImageRequest(int code) {
        // Stops when no report can be restored or it is deleted; the user has already been told by
        // a toast in either case.
        if (reportIsNotSelectedOrDeleted()) {
            return;
        }

        switch (code) {
            case TAKE_PHOTO:
                // Without the camera permission, the request is made and the capture continues in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            TAKE_PHOTO);
                } else {
                    takePhoto();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case TAKE_PHOTO:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked because the only permission requested is
                    // CAMERA.
                    takePhoto();
                }
                break;
        }
    }

    @Override
    protected void takePhoto() {
        Report report = getReport();
        if (report == null) {
            return;
        }
        File imageFile = FileUtils.generatePhotoTakenFileFullName(report);
        // Clearing first leaves exactly one pending file in State for the camera result handling
        // to process.
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(imageFile);
        launchCameraIntent(imageFile);
    }

    /**
     * Tries to restore the report by
     * 1) getting it from state
     * 2) via parent (restoring the parent if it is null, returning the report of the parent) OR
     * 3) the path of the parent location -> search among the reports from DB loaded by the user name;
     * if only one report is loaded, that one is returned
     *
     * @return report with which turbine/photo are connected
     */
    private Report getReport() {
        // Take Report from state first
        Report report = state.getReport();
        if (report != null) {
            return report;
        }
        if (parent == null) {
            getParent();
        }
        if (parent == null) {
            // Codes 12, 13 and 14 in the toast and log show which fallback step failed; each step
            // falls back to the single-report rule.
            return getSingleReport(12);
        }
        report = parent.getReport();
        if (report != null) {
            return report;
        }
        // get fresh Location from db
        Location freshLocation = ManagerFactory.getLocationManager().getById(parent.getId());
        if (freshLocation == null) {
            return getSingleReport(13);
        } else {
            report = freshLocation.getReport();
            if (report != null) {
                return report;
            } else {
                // The location's path is compared with report names to find its report.
                String reportName = freshLocation.getPath();
                if (TextUtils.isEmpty(reportName)) {
                    return getSingleReport(14);
                }
                List<Report> reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
                // A null list shows code 10 and is not logged, unlike the other failures.
                if (reports == null) {
                    App.getInstance().toast("Failed to restore report, code = 10");
                    return null;
                }
                // The first report with a matching name wins, so with duplicate names the earliest
                // in the list is returned.
                for (int i = 0; i < reports.size(); i++) {
                    if (reportName.equals(reports.get(i).getName())) {
                        return reports.get(i);
                    }
                }
                // Code 11 means reports were loaded but none had the path's name; control then
                // falls through to return null.
                App.getInstance().toast("Failed to restore report, code = 11");
                logger.logError(Logger.Event.InAppError, TAG + " failed to_restore_report_11");
            }
        }
        return null;
    }

    private Report getSingleReport(int code) {
        // get all loaded reports for this user
        List<Report> reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        // Only an unambiguous result is accepted: zero or several loaded reports both give a toast
        // and a log with the caller's code, e.g. two reports with code 12 give "Failed to restore
        // report, code = 12".
        if (reports != null && reports.size() == 1) {
            return reports.get(0);
        } else {
            App.getInstance().toast("Failed to restore report, code = " + code);
            logger.logError(Logger.Event.InAppError, TAG + " failed to_restore_report_" + code);
            return null;
        }
    }

    /**
     * true means the caller must stop; a deleted report also shows a toast.
     */
    protected boolean reportIsNotSelectedOrDeleted() {
        Report report = getReport();
        if (report == null) {
            return true;
        }

        if (report.isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }

        return false;
    }

    @Override
    protected void processImageResult() {
        // The camera result can arrive after the fragment is detached or while the activity is
        // finishing; saving is skipped then.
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

        // Reset so getParent reads the blade selected now, not one cached before the camera
        // opened.
        parent = null;
        // Rev2 with a radius saves by radius; every other case, including Rev2 with a null radius,
        // saves by section, sector and leading-edge side.
        if (inspectionType == InspectionType.SG145Rev2 && radius != null) {
            saveTakenPhotoTask(activity, getParent(), getPhotoManager(), null, radius);
        } else {
            saveTakenPhotoTask(activity, getParent(), getPhotoManager(), null, section, sector, false, leadingEdge);
        }
        // Runs right after the save is started, without waiting for its result.
        savePropertyValueForTurbine("Turbine Status", "In progress");
    }

    public Location getParent() {
        if (parent == null) {
            // Can still return null if the activity has no selected blade; callers check for that.
            parent = ((InternalTurbineDetailsActivity) getActivity()).getSelectedBlade();
        }
        return parent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
        IAttachment attachment = event.getPhoto();
        // Duplicates are detected with the attachment's equals; a new photo is appended to both
        // the list and the adapter.
        if (!photos.contains(attachment)) {
            photos.add(attachment);
            setPhotos(Collections.singletonList(attachment));
        }
    }

    protected void savePropertyValueForTurbine(String key, String value) {
        // Updates every blade of the selected turbine, not just this fragment's blade. Example:
        // three blades whose status is "In progress", "Completed" and something else give only one
        // save and one PropertyChangedEvent, because equal values and "Completed" are skipped.
        if (state.getSelectedTurbine() == null) {
            return;
        }
        for (Location blade : state.getSelectedTurbine().getBlades()) {
            for (LocationProperty property : blade.getProperties()) {
                if (key.equals(property.getName()) && needPersistValue(property, value)) {
                    if ("Completed".equals(property.getValue())) {
                        continue;
                    }
                    property.setValue(value);
                    ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                    EventBus.getDefault().post(new PropertyChangedEvent());
                }
            }
        }
    }

    protected boolean needPersistValue(LocationProperty property, String value) {
        // A null value is never written, and an equal value is skipped to avoid a needless tracked
        // save.
        return value != null && !value.equals(property.getValue());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onPhotoTaken(TakePhotoEvent event) {
        // Stored before the request because the save in processImageResult needs them once the
        // camera returns.
        this.section = event.getGroup();
        this.sector = event.getQuadrant();
        this.radius = event.getRadius();
        processImageRequest(TAKE_PHOTO);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onTabSelect(OnTabSelectEvent event) {
        hideContextualActionBar();
    }

    private void hideContextualActionBar() {
        // Ends any open contextual action mode when the user switches tabs.
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    private void deleteSelectedObjects() {
        // The count chooses the singular or plural form of "photo" in the title and message.
        final int objectCount = selectedObjects.size();
        new AlertDialog.Builder(getActivity())
                .setTitle(MessageFormat.format(getString(R.string.dialog_delete_photo_title), getResources().getQuantityText(R.plurals.photo, objectCount)))
                .setMessage(MessageFormat.format(getString(R.string.dialog_delete_photo_message), getResources().getQuantityText(R.plurals.photo, objectCount)))
                .setPositiveButton(R.string.dialog_yes,
                        (dialog, which) -> new DeleteObjectsTask<>(getActivity(),
                                new ArrayList<>(selectedObjects),
                                getPhotoManager(),
                                adapter).execute())
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // clear the selection without action
                        selectedObjects.clear();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // clear the selection without action
                        selectedObjects.clear();
                    }
                }).create().show();
    }

    private void handleLeftRightSideChbVisibility() {
        if (getActivity() instanceof InternalTurbineDetailsActivity) {
            boolean isEmpty = adapter.isEmpty();
            ((InternalTurbineDetailsActivity) getActivity()).setLeftRightSideChbVisibility(isEmpty);
        }
    }

    private void setPhotos(List<IAttachment<Location>> photos) {
        adapter.setPhotos(photos);
        handleLeftRightSideChbVisibility();
    }

    /**
     * An inner, non-static class, so onPostExecute can call the fragment's
     * handleLeftRightSideChbVisibility. The generics tie the manager to the same owner type as the
     * attachments it removes.
     */
    class DeleteObjectsTask<M extends AbstractAttachmentManager<O>, O extends IServerEntity, P extends IAttachment<O>> extends AsyncTask<Void, Void, Void> {
        private Context context;
        private List<P> photos;
        private M photoManager;
        private IBladeInspectionAdapter adapter;

        private ProgressDialog dialog;

        public DeleteObjectsTask(Context context,
                                 List<P> photos,
                                 M photoManager,
                                 IBladeInspectionAdapter adapter) {
            this.context = context;
            this.photos = photos;
            this.photoManager = photoManager;
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opens on the UI thread before the background removal starts.
            dialog = ProgressDialog.show(context, context.getString(R.string.p_dialod_processing_objects), context.getString(R.string.p_dialod_processing_objects_deleting));
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (P attachment : photos) {
                // Each attachment is removed with change tracking. Its report, taken from State
                // when set and otherwise from the attachment, is flagged as having local changes
                // so a later sync picks it up.
                photoManager.removeWithTracking(attachment, false);
                Report attachmentReport = App.getInstance().getState().getReport() == null ? attachment.getReport() : App.getInstance().getState().getReport();
                ManagerFactory.getReportManager().setLocalChanges(attachmentReport, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the UI thread: the turbine status listeners are notified, the adapter
            // selection is cleared and the side-checkbox visibility is recomputed.
            EventBus.getDefault().post(new ChangeTurbineStatusEvent());
            adapter.clearSelection();
            handleLeftRightSideChbVisibility();
            // The check avoids dismissing a dialog that is no longer showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
