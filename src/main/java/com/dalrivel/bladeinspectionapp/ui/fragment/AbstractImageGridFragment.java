/*
 * Shows one owner entity's photos and other attachments in a grid, and lets the user take,
 * preview, copy, paste and delete them. The grid is kept in step through EventBus events.
 * getParent finds the owner through the host activity and sets isEditable as a side effect, so
 * onCreateView calls it before choosing whether the take-photo button shows. A new photo goes
 * through processImageRequest, then onRequestPermissionsResult or takePhoto, then
 * launchCameraIntent. processImageResult later hands the owner, attachment manager and location
 * snapshot to saveTakenPhotoTask. Subclasses supply both managers, and the shared state object
 * holds the current report, the file being captured and the paste clipboard.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.eventbus.DeletePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.UpdateEvent;
import com.dalrivel.bladeinspectionapp.eventbus.UpdatePhotosEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.ui.AbstractPagerActivity;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentPhotoActivity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.PhotoAdapter;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.MimeUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractImageGridFragment<O extends IEntityObject> extends AbstractFragment {
    /**
     * Serves as the request code for the permission request, and it is the only request kind that
     * processImageRequest acts on.
     */
    public static final int TAKE_PHOTO = 100;

    private PhotoAdapter<O> adapter;
    /**
     * Backs the adapter and is reassigned by updatePhotoAdapter and updatePhotos. The item click
     * handler indexes this list by grid position, so its order must match the adapter's.
     */
    private List<IAttachment<O>> photos = new ArrayList<>();
    /**
     * Holds the PHOTO attachments checked in the contextual action mode. It is cleared only when a
     * new action mode starts, so it outlives the mode's end. The same list object goes to
     * DeleteObjectsTask and is copied into the paste clipboard.
     */
    private List<IAttachment<O>> selectedObjects = new ArrayList<>();
    /**
     * The cached owner; null tells getParent to look it up again from the host activity.
     */
    private O parent;

    private GridView gridView;

    protected FloatingActionButton takePhoto;

    private ActionMode mActionMode;

    /**
     * The last GPS fix snapshot taken before a photo request or delete, later passed to
     * saveTakenPhotoTask.
     */
    private Location location;

    /**
     * Written only by getParent; it stays false unless the host is a pager or one of the two
     * defect detail activities.
     */
    protected boolean isEditable;

    /**
     *  Mandatory default constructor for fragment manager to recreate fragment after it's destroyed
     */
    public AbstractImageGridFragment() {
    }

    /**
     * Inflates the grid, colours the take-photo button, decides its visibility and binds the
     * adapter. getParent must run first because it sets isEditable, which the visibility checks
     * read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // get parent
        parent = getParent();

        final View rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        takePhoto = rootView.findViewById(R.id.imageGrigTakePhoto);

        // The custom colours are applied only when both extras are present; otherwise the button
        // keeps its layout colours.
        if ((getArguments() != null)
                && getArguments().containsKey("extra_fab_color")
                && getArguments().containsKey("extra_fab_color_pressed")) {

            int color = getArguments().getInt("extra_fab_color");
            int colorPressed = getArguments().getInt("extra_fab_color_pressed");

            takePhoto.setColorNormal(color);
            takePhoto.setColorPressed(colorPressed);
        }

        takePhoto.setOnClickListener(view -> processImageRequest(TAKE_PHOTO));
        // When not editable, the button is hidden. When editable, a DefectDetailsActivity host
        // decides through isCanAddPhoto. If the cast or call throws, an
        // InternalDefectDetailsActivity host shows the button only when its equipment location's
        // Blade Status is "Not Checked". If that also throws, as on a pager host, the button
        // shows.
        if(isEditable){
            try {
                DefectDetailsActivity detailsActivity = (DefectDetailsActivity) getActivity();
                if (detailsActivity.isCanAddPhoto()) {
                    takePhoto.setVisibility(View.VISIBLE);
                } else {
                    takePhoto.setVisibility(View.GONE);
                }
            } catch (Exception e){
                try {
                    InternalDefectDetailsActivity internalDefectDetailsActivity = (InternalDefectDetailsActivity) getActivity();
                    String value =  PropertyUtils.getPropertyValue("Blade Status",internalDefectDetailsActivity.getEquipment().getLocation());
                    if(value != null && value.equals("Not Checked"))
                        takePhoto.setVisibility(View.VISIBLE);
                    else
                        takePhoto.setVisibility(View.GONE);
                } catch (Exception e2){
                    takePhoto.setVisibility(View.VISIBLE);
                }
            }
        } else {
            takePhoto.setVisibility(View.GONE);
        }


        // The adapter starts from the current list; its real contents are loaded in onStart by
        // updatePhotoAdapter.
        adapter = new PhotoAdapter<>(getActivity(), 0, photos);
        adapter.setSelectedPhoto(getSelectedPhoto());
        gridView = rootView.findViewById(R.id.imageGridView);
        gridView.setAdapter(adapter);

        // A tap previews the item at that position; with CHOICE_MODE_MULTIPLE_MODAL, a long-press
        // starts the contextual action mode instead.
        gridView.setOnItemClickListener((adapterView, view, position, id) -> startPreviewActivity(photos.get(position)));
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(createMultiChoiceModeListener());

        return rootView;
    }



    /**
     * Builds the contextual action bar handler for selecting, copying and deleting photos.
     */
    private AbsListView.MultiChoiceModeListener createMultiChoiceModeListener() {
        return new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(final ActionMode actionMode, Menu menu) {
                // Kept so that hideContextualActionBar can close the mode when the tab changes.
                mActionMode = actionMode;
                selectedObjects.clear();
                MenuInflater inflater = actionMode.getMenuInflater();
                // An owner flagged as deleted gets the read-mode menu in place of the normal one.
                inflater.inflate(parent.isDeleted() ? R.menu.fragment_image_grid_read_mode_cab_menu
                        : R.menu.fragment_image_grid_cab_menu,
                        menu);

                actionMode.setTitle(R.string.select_items);
                // Initial subtitle for the long-pressed item; onItemCheckedStateChanged overwrites
                // it with the real count.
                actionMode.setSubtitle("1" + getResources().getQuantityString(R.plurals.items_selected, 1));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fragmentImageGridDelete:
                        // Stores the field snapshot. The local variable declared next shadows the
                        // field, so later reads in this case use the equipment's Location entity,
                        // not the GPS fix.
                        location = ManagerFactory.getGpsManager().getLocationOrLastLocation();
                        // Disable Delete operation if Blade Status = "Checked" (the internal finding's blade)
                        com.dalrivel.bladeinspectionapp.entity.Location location = getActivity() instanceof InternalDefectDetailsActivity ? ((InternalDefectDetailsActivity) getActivity()).getEquipment().getLocation() : null;
                        String value = null;
                        if(location != null && location.getProperties() != null) {
                            value = PropertyUtils.getPropertyValue("Blade Status", location);
                        }
                        // Delete is refused only for an InternalDefectDetailsActivity host whose
                        // blade status is "Checked"; a toast shows and the mode stays open.
                        // Otherwise the mode closes at once, before the user confirms, and the
                        // confirm lambda still uses selectedObjects because onDestroyActionMode
                        // leaves it untouched.
                        if(value != null && (value.equals("Checked"))){
                            Toast.makeText(getContext(), R.string.you_cannot_delete_photo, Toast.LENGTH_LONG).show();
                        } else {
                            deleteSelectedObjects();
                            mode.finish();
                        }
                        return true;
                    case R.id.fragmentImageGridCopy:
                        copySelectedObjects();
                        // Rebuilds the options menu so the paste item appears now that the
                        // clipboard is not empty.
                        getActivity().supportInvalidateOptionsMenu();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Only PHOTO attachments can be selected. Checking another type unchecks it at
                // once, which calls back here with checked false and does nothing. Example:
                // checking two photos and one document leaves "2 items selected".
                IAttachment object = adapter.getItem(position);
                if(object.getType() == IAttachment.Type.PHOTO) {
                    if(checked) {
                        selectedObjects.add(object);
                    } else {
                        selectedObjects.remove(object);
                    }
                    mode.setSubtitle(selectedObjects.size() + " items selected");
                } else {
                    if (checked) {
                        gridView.setItemChecked(position, false);
                    }
                }
            }
        };
    }

    /**
     * Returns the value of the first property named "Image File Name", or null when there is none,
     * and passes it to the adapter as the selected photo.
     */
    private String getSelectedPhoto() {
        // Only an equipment owner has an "Image File Name" property; other owners mark none.
        Equipment equipment = getParent() instanceof Equipment ? (Equipment) getParent() : null;
        if(equipment == null) {
            return null;
        }
        for(EquipmentProperty prop: equipment.getProperties()) {
            if("Image File Name".equals(prop.getName())) {
                return prop.getValue();
            }
        }
        return null;
    }

    /**
     * PHOTO attachments open the in-app preview; every other type goes to an external viewer.
     */
    private void startPreviewActivity(IAttachment<?> attachment) {
        if(attachment.getType() == IAttachment.Type.PHOTO) {
            startLocalPreviewImageActivity(attachment);
        } else {
            startExternalPreviewImageActivity(attachment);
        }
    }

    private void startExternalPreviewImageActivity(IAttachment<?> attachment) {
        // getUri is treated as a local file path, which FileProvider turns into a content URI
        // under the app's provider authority.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // When the attachment has no MIME type, one is derived from its server file name.
        // Handed to the viewer through the FileProvider (a file:// URI may not leave the app).
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getString(R.string.file_provider), new File(attachment.getUri())), attachment.getMimeType() == null ? MimeUtils.getMimeType(attachment.getServerFilename()) : attachment.getMimeType());
        // Lets the receiving app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    private void startLocalPreviewImageActivity(IAttachment<?> attachment) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        // tabId is always 0 here, and an owner with no id sends -1 as photo_equipment_id.
        intent.putExtra("tabId", 0);
        intent.putExtra("url", attachment.getUri());
        intent.putExtra("objectId", attachment.getId());
        intent.putExtra("photo_equipment_id", parent.getId() == null ? -1 : parent.getId().intValue());
        // Sends the attachment's simple class name, not the fully qualified one.
        intent.putExtra("class", attachment.getClass().getSimpleName());
        getActivity().startActivity(intent);
        // Called right after startActivity so the zoom-in animation applies to this transition.
        getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }

    /**
     * Registers with EventBus in onStart and unregisters in onStop, so events reach the grid only
     * while it is started. GPS connects only when geotagging is on. The grid reloads on every
     * start, so attachments saved while stopped appear.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().connect(getActivity());
        }

        updatePhotoAdapter();
    }

    @Override
    public void onStop() {

        if (state.isGeotagging()) {
            ManagerFactory.getGpsManager().disconnect();
        }

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Re-evaluates the button's visibility on each UpdateEvent. Unlike onCreateView, an editable
     * host other than DefectDetailsActivity always shows the button here, with no Blade Status
     * check.
     */
    @Subscribe
    public void updateValue(UpdateEvent event) {
        if(takePhoto != null){
            if(isEditable){
                try {
                    DefectDetailsActivity detailsActivity = (DefectDetailsActivity) getActivity();
                    if (detailsActivity.isCanAddPhoto()) {
                        takePhoto.setVisibility(View.VISIBLE);
                    } else {
                        takePhoto.setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    takePhoto.setVisibility(View.VISIBLE);
                }
            } else {
                takePhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the grid from the attachment manager using the owner id. A null owner gives an empty
     * grid. The adapter is cleared and refilled, so duplicates never build up.
     */
    private void updatePhotoAdapter() {
        parent = getParent();

        if (parent == null) {
            photos = new ArrayList<>();
        } else {
            photos = getPhotoManager().getAttachmentByOwnerId(parent.getId());
        }

        adapter.setSelectedPhoto(getSelectedPhoto());
        adapter.clear();
        adapter.addAll(photos);
    }

    /**
     * Checks run in this order: location snapshot, Blade Status "Checked" (silent return; internal
     * finding host only), then report checks (with a toast), then the camera permission.
     */
    private void processImageRequest(int requestCode) {
        // The snapshot is taken even with geotagging off; takePhoto replaces it when geotagging is
        // on.
        location = ManagerFactory.getGpsManager().getLocationOrLastLocation();
        if (getActivity() instanceof InternalDefectDetailsActivity) {
            InternalDefectDetailsActivity internalDefectDetailsActivity = (InternalDefectDetailsActivity) getActivity();
            Equipment equipment = internalDefectDetailsActivity.getEquipment();
            if(equipment != null) {
                com.dalrivel.bladeinspectionapp.entity.Location location = equipment.getLocation();
                String value = null;
                if(location != null && location.getProperties() != null) {
                    value = PropertyUtils.getPropertyValue("Blade Status", location);
                }


                if (value != null && (value.equals("Checked"))) {
                    return;
                }
            }
        }

        if (reportIsNotSelectedOrDeleted()) {
            return;
        }

        // Only TAKE_PHOTO leads anywhere; other request codes stop after the checks above.
        if (requestCode == TAKE_PHOTO) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                // Camera and storage permissions are asked together, but
                // onRequestPermissionsResult looks only at the first result, which is the camera.
                requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, TAKE_PHOTO);
            } else {
                takePhoto();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied camera permission, or an empty result array from a cancelled request, leaves
        // the request unanswered with no message.
        if (requestCode == TAKE_PHOTO && grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * Uses the owner's report if it has one, otherwise the state's current report, to name the new
     * file. photosToProcess is cleared first, so it holds exactly the one file the camera is about
     * to write.
     */
    @Override
    protected void takePhoto() {
        if (state.isGeotagging()) {
            location = ManagerFactory.getGpsManager().getLocationOrLastLocation();
        }

        Report report = parent != null && parent.getReport() != null
                ? parent.getReport()
                : state.getReport();

        File photoFile = FileUtils.generatePhotoTakenFileFullName(report);
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(photoFile);

        launchCameraIntent(photoFile);
    }

    /**
     * Shows a toast and returns true when no report is selected or the selected report is deleted;
     * false means a photo may be taken.
     */
    protected boolean reportIsNotSelectedOrDeleted() {
        if (state.getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            return true;
        }

        if (state.getReport().isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }

        return false;
    }

    /**
     * Stops when the fragment is detached or the host is gone or finishing, because everything
     * below reads the host activity.
     */
    @Override
    protected void processImageResult() {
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
        // Clearing the cache makes getParent below look up the owner again from the host, after
        // createFinding has run on a defect detail host.
        parent = null;

        if(activity instanceof DefectDetailsActivity) {
            ((DefectDetailsActivity)activity).createFinding();
        } else if (activity instanceof InternalDefectDetailsActivity) {
            ((InternalDefectDetailsActivity)activity).createFinding();
        }

        // Passes the location snapshot taken in processImageRequest or takePhoto, which may be
        // null.
        saveTakenPhotoTask(activity, getParent(), getPhotoManager(), location, null, null, false, null);
    }


    /**
     * Subclass hooks: the manager that loads owners by id, and the manager that stores their
     * attachments.
     */
    protected abstract ChangedEntityManager<O> getObjectManager();
    protected abstract AbstractAttachmentManager<O> getPhotoManager();

    /**
     * Resolves the owner once and caches it; it is looked up again only after parent is reset to
     * null. isEditable is reset to false on every lookup and set for the pager hosts (from the
     * owner) and the two defect detail hosts, so EquipmentPhotoActivity gets a read-only grid. For
     * EquipmentPhotoActivity, a missing "objectId" extra looks up id -1.
     */
    public O getParent() {
        if(parent == null) {
            isEditable = false;
            if (getActivity() instanceof AbstractPagerActivity) {
                parent = (O) ((AbstractPagerActivity) getActivity()).getObject();
                isEditable = parent.isEditable();
            } else if (getActivity() instanceof DefectDetailsActivity) {
                parent = (O) ((DefectDetailsActivity) getActivity()).getEquipment();
                isEditable = ((DefectDetailsActivity)getActivity()).isEditable();
            } else if (getActivity() instanceof InternalDefectDetailsActivity) {
                parent = (O) ((InternalDefectDetailsActivity) getActivity()).getEquipment();
                isEditable = ((InternalDefectDetailsActivity)getActivity()).isEditable();
            } else if (getActivity() instanceof EquipmentPhotoActivity) {
                parent = (O) getObjectManager().getById(getActivity().getIntent().getIntExtra("objectId", -1));
            }
        }
        return parent;
    }

    /**
     * Runs on the main thread. It adds the photo only when the list does not already contain it by
     * equals, refreshes the selected-photo mark first, then scrolls to the new item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
        IAttachment photo = event.getPhoto();

        if(!photos.contains(photo)) {
            adapter.setSelectedPhoto(getSelectedPhoto());
            photos.add(photo);
            adapter.add(photo);
            gridView.smoothScrollToPosition(adapter.getPosition(photo));
        }
    }

    /**
     * A posted TakePhotoEvent goes through the same report, blade status and permission checks as
     * the button.
     */
    @Subscribe
    public void onPhotoTaken(TakePhotoEvent event) {
        processImageRequest(TAKE_PHOTO);
    }

    /**
     * Switching tabs closes any open selection mode.
     */
    @Subscribe
    public void onTabSelect(OnTabSelectEvent event) {
        hideContextualActionBar();
    }

    /**
     * Runs on the main thread. DeleteObjectsTask posts this after its own adapter removals, so the
     * grid is rebuilt from the manager as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDeleted(DeletePhotoEvent event) {
        updatePhotoAdapter();
    }

    private void hideContextualActionBar() {
        if(mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Paste is offered once photos have been copied; copying refreshes the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!state.getPhotosForPaste().isEmpty()) {
            inflater.inflate(R.menu.action_bar_abstract_image_grid_fragment_paste, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copies a snapshot of the clipboard to the current owner, then reloads. The clipboard is
        // not cleared, so the same photos can be pasted again.
        if (item.getItemId() == R.id.action_paste) {
            getPhotoManager().copyPhotos(new ArrayList<>(state.getPhotosForPaste()), getParent());
            updatePhotoAdapter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the clipboard instead of adding to it. The toast is built from the count, so 3
     * selected gives "3", the plural of photo for 3, the plural of have for 3, then the copied
     * text.
     */
    private void copySelectedObjects() {
        int count = selectedObjects.size();
        state.getPhotosForPaste().clear();
        state.getPhotosForPaste().addAll(selectedObjects);
        App.getInstance().toast(MessageFormat.format("{0} {1} {2} {3}", count, getResources().getQuantityString(R.plurals.photo, count), getResources().getQuantityString(R.plurals.have, count), getString(R.string.toast_copied_to_clipboard)));
    }

    /**
     * Asks for confirmation, with title and message using the photo plural for the count. Yes
     * starts DeleteObjectsTask with the selectedObjects list itself, not a copy; Cancel does
     * nothing.
     */
    private void deleteSelectedObjects() {
        int count = selectedObjects.size();

        new AlertDialog.Builder(getActivity())
                .setTitle(MessageFormat.format(getString(R.string.dialog_delete_photo_title), getResources().getQuantityText(R.plurals.photo, count)))
                .setMessage(MessageFormat.format(getString(R.string.dialog_delete_photo_message), getResources().getQuantityText(R.plurals.photo, count)))
                .setPositiveButton(R.string.dialog_yes, (dialog, which) -> new DeleteObjectsTask<>(getActivity(), selectedObjects, getPhotoManager(), adapter).execute())
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show();
    }

    /**
     * Shows a progress dialog on the main thread, removes the attachments in the background, then
     * updates the adapter and posts events on the main thread.
     */
    static class DeleteObjectsTask<M extends AbstractAttachmentManager<O>, O extends IServerEntity, P extends IAttachment<O>> extends AsyncTask<Void, Void, Void> {

        private Context context;
        private List<P> photos;
        private M photoManager;
        private PhotoAdapter<O> adapter;
        private ProgressDialog dialog;

        public DeleteObjectsTask(Context context, List<P> photos, M photoManager, PhotoAdapter<O> adapter) {
            this.context = context;
            this.photos = photos;
            this.photoManager = photoManager;
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, context.getString(R.string.p_dialod_processing_objects), context.getString(R.string.p_dialod_processing_objects_deleting));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each attachment is removed with tracking, passing false as the flag. Its report is
            // marked as having local changes: the current report if one is selected, otherwise the
            // attachment's own. The same report may be marked once per item.
            for (P object : photos) {
                photoManager.removeWithTracking(object, false);
                Report report = App.getInstance().getState().getReport() == null ? object.getReport() :  App.getInstance().getState().getReport();
                ManagerFactory.getReportManager().setLocalChanges(report, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Change turbine status after deleting objects
            EventBus.getDefault().post(new ChangeTurbineStatusEvent());
            // The adapter is updated before UpdatePhotosEvent and DeletePhotoEvent are posted, so
            // their handlers reload afterwards.
            for (P object : photos) {
                adapter.remove(object);
            }
            EventBus.getDefault().post(new UpdatePhotosEvent());
            // The dialog is dismissed only while still showing, and the reference is dropped
            // afterwards.
            if(dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            EventBus.getDefault().post(new DeletePhotoEvent());
        }
    }

    /**
     * Replaces the photos field with a fresh list for the cached owner, which must already be
     * resolved. The adapter itself is refilled by updatePhotoAdapter, for example through
     * onPhotoDeleted.
     */
    @Subscribe
    public void updatePhotos(UpdatePhotosEvent event) {
        photos = getPhotoManager().getAttachmentByOwnerId(parent.getId());
    }

}
