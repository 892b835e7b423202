/*
 * Adds a menu action that synchronizes inspection reports after the user confirms. A tap is
 * refused with a toast in demo mode or while photos are being resized; otherwise a confirmation
 * dialog starts syncAllReports. That method pins a GridUiActivity host to portrait and runs
 * SyncTaskV3 on an "extra" batch of reports taken from State. The batch holds either all of the
 * user's reports or the listed ids, always minus the current report. On success, syncReports then
 * syncs the user's loaded reports. onSyncMainReportPostExecute closes the flow by posting refresh
 * and snackbar events and handing orientation back to the sensor.
 */
package com.dalrivel.bladeinspectionapp.ui.actionprovider;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ActionProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ShowSnackEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3;
import com.dalrivel.bladeinspectionapp.ui.GridUiActivity;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SynchronizationActionProvider extends ActionProvider {
    /**
     * The orientation code casts this to ContextThemeWrapper, so the provider must be built with a
     * themed context wrapping the host activity.
     */
    private Context context;
    /**
     * Read once from the App singleton at construction; every later check uses this same State
     * object.
     */
    private State state;

    public SynchronizationActionProvider(@NonNull Context context) {
        super(context);
        this.state = App.getInstance().getState();
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Demo mode is tested before the resize service, so at most one toast appears.
        if (state.isDemoMode()) {
            App.getInstance().toast(R.string.toast_demo_mode);
        } else if (state.isResizeImageServiceRunning()) {
            App.getInstance().toast(R.string.toast_processing_photo);
        } else {
            // The sync does not run here: it starts only from the positive button, after this
            // method has returned.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_start_sync_title)
                    .setMessage(R.string.dialog_start_sync_message)
                    .setPositiveButton(R.string.dialog_yes, (dialog1, which) -> syncAllReports())
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create();
            dialog.show();
        }
        // The super result is returned on every branch, whether a toast or the dialog was shown.
        return super.onPerformDefaultAction();
    }

    protected void syncReports() {
        // Only reports returned by getLoadedByUserName for the current user are sent in this pass.
        List reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        // With an empty list no task runs and no events are posted. Only the portrait lock from
        // syncAllReports is released.
        if (!reports.isEmpty()) {
            new SyncTaskV3(context, reports, false, true, true) {
                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    onSyncMainReportPostExecute();
                }
            }.execute();
        } else if (((ContextThemeWrapper) context).getBaseContext() instanceof GridUiActivity) {
            ((Activity) ((ContextThemeWrapper) context).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void onSyncMainReportPostExecute() {
        EventBus.getDefault().post(new RefreshObjectListEvent());
        EventBus.getDefault().post(new ShowSnackEvent());
        if (((ContextThemeWrapper) context).getBaseContext() instanceof GridUiActivity) {
            ((Activity) ((ContextThemeWrapper) context).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void syncAllReports() {
        // Returns before touching orientation, so a tap during a running sync changes nothing.
        if (SyncTaskV3.isSyncInProcess()) return;

        // Pins portrait for the length of the sync. onSyncMainReportPostExecute, or syncReports when
        // there is nothing to sync, releases it.
        if (((ContextThemeWrapper) context).getBaseContext() instanceof GridUiActivity) {
            ((Activity) ((ContextThemeWrapper) context).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        List reports;
        // With no extra reports (null or empty), the extra batch is skipped and only the loaded
        // reports are synced.
        if (CollectionsUtils.isNullOrEmpty(state.getExtraReports())) {
            syncReports();
        } else {
            // The "#_ALL_#" marker anywhere in the list selects all of the user's reports in
            // ascending order, and other entries are ignored.
            if (state.getExtraReports().contains("#_ALL_#")) {
                reports = ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName());
            } else {
                // Every entry is passed to Integer::parseInt, so each one has to be a decimal
                // integer string.
                reports = ManagerFactory.getReportManager().getByIds(CollectionsUtils.transform(state.getExtraReports(), Integer::parseInt));
            }

            // The report currently held in State is taken out of the extra batch by list equality.
            reports.remove(state.getReport());

            new SyncTaskV3(context, reports, false, true, true) {
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // The loaded reports are synced only after the extra batch reports SUCCESS. On
                    // any other result they are skipped and the sync is finished up here.
                    if (result == SyncState.SUCCESS.getCode()) {
                        syncReports();
                    } else {
                        onSyncMainReportPostExecute();
                    }
                }
            }.execute();
        }
    }
}
