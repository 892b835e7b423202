/*
 * Turns the queue of taken photos kept in the shared State into saved attachments for one owner
 * object. For each queued file it rewrites the file with corrected rotation, adds a GPS tag, and
 * creates and saves an attachment through the manager under a generated server filename. It then
 * makes a resized copy, marks the report as changed and posts a RefreshImageGridEvent. One
 * constructor names files by section and sector, or as a serial-number photo. The other names them
 * by blade radius. An optional listener gets the Boolean result on the main thread.
 */
package com.dalrivel.bladeinspectionapp.ui.async.photo;

import android.app.Activity;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.utils.BitmapUtils;
import com.dalrivel.bladeinspectionapp.utils.ImageHelper;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SaveTakenPhotoTask<O extends IServerEntity> extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = SaveTakenPhotoTask.class.getSimpleName();

    /**
     * Used only to log attachment save failures in the savePhoto methods.
     */
    Logger logger = Logger.Companion.newInstance(null);

    private O object;
    private AbstractAttachmentManager<O> manager;
    private State state;
    private Activity context;
    private Location location;
    private final String section;
    private final String sector;
    /**
     * This field picks the naming path. When it is non-null, the radius variant of savePhoto is
     * used for every photo.
     */
    private final Integer bladeRadius;
    private boolean isSerialNumber;

    private LeadingEdgeSide leadingEdge;

    /**
     * Optional. If it is never set, onPostExecute does nothing beyond the superclass call.
     */
    private SaveTakenPhotoTask.onFinishListener listener;

    public interface onFinishListener {
        void onFinish(boolean isComplete);
    }

    public void setListener(onFinishListener listener){
        this.listener = listener;
    }

    /**
     * Section and sector mode. bladeRadius is null, so savePhoto uses the section/sector or
     * serial-number naming.
     */
    public SaveTakenPhotoTask(Activity context,
                              O object,
                              AbstractAttachmentManager<O> manager,
                              Location location,
                              String section, String sector, boolean isSerialNumber, LeadingEdgeSide leadingEdge) {

        this.object = object;
        this.manager = manager;
        this.location = location;
        this.section = section;
        this.sector = sector;
        this.bladeRadius = null;
        this.isSerialNumber = isSerialNumber;

        this.state = App.getInstance().getState();

        this.context = context;

        this.leadingEdge = leadingEdge;
    }

    /**
     * Blade radius mode. Section, sector and leading edge are null and isSerialNumber is false.
     */
    public SaveTakenPhotoTask(Activity context,
                              O object,
                              AbstractAttachmentManager<O> manager,
                              Location location,
                              Integer bladeRadius) {

        this.object = object;
        this.manager = manager;
        this.location = location;
        this.section = null;
        this.sector = null;
        this.bladeRadius = bladeRadius;
        this.isSerialNumber = false;

        this.state = App.getInstance().getState();

        this.context = context;
        this.leadingEdge = null;
    }

    @Override
    protected void onPreExecute(){
        Log.d(TAG,"START");
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.d(TAG,"doInBackground");
        Report report = null;
        // The report held in State takes priority. The owner object's report is used only when
        // State has none and an object was given. Otherwise report may stay null, and marking
        // local changes is skipped.
        if(state.getReport()==null && object!=null){
            report = object.getReport();
        }else{
            report = state.getReport();
        }
        Log.d(TAG,"getPhotosToProcess->"+state.getPhotosToProcess().size());
        // The loop runs over a copy because the failure branch removes entries from the State list
        // while iterating.
        for(File photo: new ArrayList<>(state.getPhotosToProcess())){
            // The rotation step overwrites the photo file in place. It returns the same File, or
            // null after an IOException.
            File output = getCorrectRotatedFile(photo);
            if(output!=null && output.exists()) {
                // The GPS tag is written into the rotated file, after the rotation rewrite, so the
                // rewrite cannot drop it.
                BitmapUtils.addGpsTag(location, output.getAbsolutePath());

                IAttachment attachment = null;

                if (bladeRadius != null) {
                    attachment = savePhoto(output.getAbsolutePath(), bladeRadius);
                } else {
                    attachment = savePhoto(output.getAbsolutePath(), section, sector, leadingEdge);
                }

                // The resized copy and the report and grid updates happen only after the
                // attachment saved successfully.
                if (attachment != null) {
                    createResizedPhoto(output);

                    //mark report as changed and notify views
                    if (report != null) {
                        ManagerFactory.getReportManager().setLocalChanges(report, true);
                    }

                    EventBus.getDefault().post(new RefreshImageGridEvent(attachment));
                } else {
                    // doInBackground runs off the main thread, so the toast has to be posted
                    // through runOnUiThread.
                    context.runOnUiThread(() -> Toast.makeText(context, "Can not save photo!!!", Toast.LENGTH_LONG).show());
                }
            }else{
                context.runOnUiThread(() -> Toast.makeText(context, "Can not save photo!!!", Toast.LENGTH_LONG).show());
                // The failed photo is removed from the shared queue. False is returned only when
                // this removal empties the queue. For example, with the queue [a] and a failing,
                // the result is false. With [a, b], a failing and b succeeding, the result is
                // true.
                state.getPhotosToProcess().remove(photo);
                if(state.getPhotosToProcess().size()==0){
                    return false;
                }
            }
        }

        return true;
    }

    private File getCorrectRotatedFile(File photo){
        try {
            // The content URI uses the FileProvider authority from the file_provider string
            // resource, so the file must lie in a path that provider exposes.
            Uri photoURI = FileProvider.getUriForFile(App.getInstance(),App.getInstance().getString(R.string.file_provider),photo);
            byte[] resultBitmap = ImageHelper.getInstance().getCorrectRotatedBitmap(App.getInstance(),photoURI);
            // Try-with-resources closes the stream even if the write throws. The IOException then
            // reaches the outer catch and null is returned.
            try (FileOutputStream outputStream = new FileOutputStream(photo)) {
                outputStream.write(resultBitmap);
                outputStream.flush();
            }
            return photo;
        } catch (IOException e) {
            Log.d(TAG,"getCorrectRotatedFile->"+e + " exist->"+photo.exists());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean isComplete) {
        super.onPostExecute(isComplete);
        if(listener!=null) {
            listener.onFinish(isComplete);
        }
    }

    private void createResizedPhoto(File output) {
        BitmapUtils.createResizedImage(output);
    }

    /**
     * The server filename is built in this order: section and sector when both are non-null,
     * otherwise a serial-number name, otherwise a plain name. Spaces are stripped from section and
     * sector. For example, section "Root Zone" and sector "A 1" give "photo_RootZone_A1_" plus a
     * timestamp plus ".jpg".
     */
    private IAttachment<O> savePhoto(String uri, String section, String sector, LeadingEdgeSide leadingEdgeType) {
        IAttachment<O> attachment = manager.createNewPhotoInstance();
        attachment.setUri(uri);
        attachment.setOwner(object);

        if (section != null && sector != null) {
            String sectionName = "photo_" + section.replace(" ", "") + "_" + sector.replace(" ", "") + "_";

            attachment.setServerFilename(sectionName + StringUtils.serverFileNameFormat().format(new Date()) + ".jpg");
            Log.d("savePhoto"," section sector photo="+attachment.getServerFilename());
        } else {
            if (isSerialNumber) {
                attachment.setServerFilename("photo_serial_number_" + StringUtils.serverFileNameFormat().format(new Date()) + ".jpg");
                Log.d("savePhoto"," isSerialNumber=true photo="+attachment.getServerFilename());
            } else {
                attachment.setServerFilename("photo_" + StringUtils.serverFileNameFormat().format(new Date()) + ".jpg");
                Log.d("savePhoto","photo="+attachment.getServerFilename());
            }
        }

        // A failed save is logged and turns into a null return. The caller shows the "Can not save
        // photo" toast for it.
        try {
            manager.saveWithTracking(attachment);
        } catch (Exception e) {
            logger.logError(e,"saveWithTracking->"+e);
            attachment = null;
        }
        return attachment;
    }

    /**
     * Radius naming. For example, radius 12 gives "photo_Q2_Radius_12m_" plus the formatted
     * timestamp plus ".jpg". A save failure returns null, as in the section variant.
     */
    private IAttachment<O> savePhoto(String uri, int radius) {
        IAttachment<O> attachment = manager.createNewPhotoInstance();
        attachment.setUri(uri);
        attachment.setOwner(object);

        String fileName = "photo_Q2_Radius_" + radius + "m_";

        attachment.setServerFilename(fileName + StringUtils.serverFileNameFormat().format(new Date()) + ".jpg");

        try {
            manager.saveWithTracking(attachment);
        } catch (Exception e) {
            logger.logError(e,"createOrUpdate saveWithTracking->"+e);
            attachment = null;
        }
        return attachment;
    }
}
