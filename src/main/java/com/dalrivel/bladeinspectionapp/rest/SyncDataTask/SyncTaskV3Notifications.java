/*
 * Runs the SyncTaskV3 sync and reports its progress and final result through a single system
 * notification. onPreExecute resets the stored sync snack preference, and progress messages update
 * an ongoing notification. onPostExecute posts object and workpack list refresh events over
 * EventBus, then replaces the notification with a dismissible passed or failed notice.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshWorkpackListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SyncTaskV3Notifications extends SyncTaskV3 {

    /**
     * Every notification uses this one id, so each call replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 12345;

    public SyncTaskV3Notifications(Context context, List<Report> data, boolean isImmediately, boolean isGetAllServerData, boolean isFullSynch) {
        super(context, data, isImmediately, isGetAllServerData, isFullSynch);
    }

    @Override
    protected void onPostExecute(Integer result) {
        EventBus.getDefault().post(new RefreshObjectListEvent());
        EventBus.getDefault().post(new RefreshWorkpackListEvent());
        // The failed notice is shown when the state's showSyncSnack flag is set or the result code
        // is not SUCCESS; the passed notice appears only when both are false.
        if (App.getInstance().getState().showSyncSnack() || result.intValue() != SyncState.SUCCESS.getCode())
            showNotifications(context.getString(R.string.sync_failed), false, R.drawable.sync_failed);
        else
            showNotifications(context.getString(R.string.sync_passed), false, R.drawable.sync_passed);
    }

    @Override
    protected void onProgressUpdate(ProgressInfo... progress) {
        // Only the first ProgressInfo is read; updates without a message leave the current
        // notification unchanged.
        ProgressInfo info = progress[0];
        String message = info.getMessage();
        if (message != null)
            showNotifications(info.getMessage(), true, R.drawable.sync_process);
    }

    @Override
    protected void onPreExecute() {
        ManagerFactory.getPrefManager().setShowSyncSnack(false);
    }

    private void showNotifications(String message, boolean ongoing, int iconId) {
        // ongoing true keeps progress notifications from being swiped away; the final notice
        // passes false.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(context.getString(R.string.synchronizing_data))
                .setOngoing(ongoing)
                .setContentText(message);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notifyBuilder.build());
    }

}
