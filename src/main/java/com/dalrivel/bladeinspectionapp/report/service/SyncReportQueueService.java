/*
 * Retries report requests that could not be sent. For the currently selected report it loads each
 * queued row, replays its stored JSON request to the generate endpoint, and marks the row deleted
 * on success. A failure sets needRestart, which scheduleService reads after the loop: it either
 * arms a 10-second alarm that restarts this service or cancels any pending one. With no selected
 * report nothing is sent and no alarm is touched.
 */
package com.dalrivel.bladeinspectionapp.report.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.ReportQueue;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportRequestData;
import com.dalrivel.bladeinspectionapp.report.rest.ReportService;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SyncReportQueueService extends IntentService {

    private static final String TAG = SyncReportQueueService.class.getSimpleName();

    /**
     * Set from the error callback of any send in this run; scheduleService consumes it and resets
     * it to false.
     */
    private boolean needRestart;

    public SyncReportQueueService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Start service");
        // IntentService runs this on a worker thread, one intent at a time.
        Report report = App.getInstance().getState().getReport();
        if (report != null) {
            List<ReportQueue> reportQueues = DaoFactory.getReportQueueDao().getByReportId(report.getId());
            for (ReportQueue reportQueue : reportQueues) {
                sendReportRequest(reportQueue);
            }
            scheduleService();
        }
    }

    private void sendReportRequest(ReportQueue reportQueue) {
        // The queue row holds the request as JSON; it is parsed back into the same DTO type before
        // resending.
        PrintReportRequestData reportRequestData = JsonUtils.jsonToObject(reportQueue.getRequest(),
                new TypeReference<PrintReportRequestData>() {});
        Observable<Void> result =
                RetrofitFactory.createService(ReportService.class).generate(reportRequestData);
        result.subscribe(
                v -> DaoFactory.getReportQueueDao().markAsDeleted(reportQueue),
                ex -> needRestart = true
        );
    }

    private void scheduleService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent();
        if (needRestart) {
            Log.d(TAG, "Restart service");
            needRestart = false;
            // ELAPSED_REALTIME_WAKEUP counts from boot and can wake the device, so the retry fires
            // 10 s from now even while the device sleeps.
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + TimeUnit.SECONDS.toMillis(10),
                    pendingIntent);
        } else {
            Log.d(TAG, "Stop service");
            // Cancelling needs a PendingIntent equal to the armed one; createPendingIntent always
            // builds the same intent with request code 0, so this one matches it.
            alarmManager.cancel(pendingIntent);
        }
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(this, SyncReportQueueService.class);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
