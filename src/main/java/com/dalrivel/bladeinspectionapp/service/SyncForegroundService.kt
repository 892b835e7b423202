/*
 * Runs one report sync as a foreground service with an ongoing notification. The companion's start
 * asks the system to start the service. onStartCommand ignores the request if a sync is already
 * running in the foreground; otherwise it promotes the service and launches SyncUtil. When
 * SyncUtil reports finish, the service removes the notification and stops itself. If promotion
 * throws, it posts a SyncForegroundStartFailedEvent on EventBus and stops. The static isRunning
 * flag is shared by every instance and read through isRunning().
 */
package com.dalrivel.bladeinspectionapp.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import org.greenrobot.eventbus.EventBus

class SyncForegroundService : Service() {
    private val syncUtil = SyncUtil()
    /**
     * Set when a sync is launched and cleared on finish. It is only ever read for logging.
     */
    private var isSyncInProcess = false
    private val logger = Logger.newInstance()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both the static flag and the system's own foreground state must be true, so a stale flag
        // on its own does not block a new sync.
        val isForegrounded = isServiceForegrounded(this, SyncForegroundService::class.java)
        if (isRunning && isForegrounded) {
            handleRestartAction()
        } else {
            handleStartAction()
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // resume the sync.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        logger.logInfo(Logger.Event.Sync, "onDestroy")
        super.onDestroy()
    }

    private fun startForeground(notification: Notification) {
        // From Q on, the three-argument overload is used; the data-sync type is passed only from R
        // on, and Q gets 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                FOREGROUND_NOTIFICATION_ID,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
            )
        } else {
            startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        }
    }

    private fun createNotification(): Notification {
        createNotificationChannel()
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("Sync")
            .setContentText("Sync in progress...")
            .setSmallIcon(R.drawable.ic_icon_notification)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
        val notificationIntent = Intent(this, SelectInspectionActivity::class.java)
        // Tapping the notification opens SelectInspectionActivity. FLAG_IMMUTABLE is mandatory for
        // PendingIntents on Android 12 and above.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(pendingIntent)
        return notificationBuilder.build()
    }

    private fun createNotificationChannel() {
        // This runs every time a notification is built. Re-creating a channel with an existing ID
        // does not duplicate it.
        val channel =
            NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "Sync Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)
    }


    private fun handleStartAction() {
        logger.logInfo(Logger.Event.Sync, "handleStartAction")
        val notification = createNotification()
        // startForeground can throw, for example when Android 12+ refuses a foreground start from
        // the background; the sync is then never launched.
        try {
            startForeground(notification)
        } catch (e: Exception) {
            logger.logError(e, "${TAG}->SyncForegroundStartFailedEvent")
            EventBus.getDefault().post(SyncForegroundStartFailedEvent(e.message))
            stopService()
            return
        }
        syncUtil.onFinishListener = onSyncFinishListener
        syncUtil.syncReports(this)
        isSyncInProcess = true
        isRunning = true
    }

    private fun handleRestartAction() {
        logger.logInfo(Logger.Event.Sync, "handleRestartAction")
    }

    /**
     * Kept as a field so the same listener instance is handed to syncUtil on every start.
     */
    private val onSyncFinishListener: SyncUtil.OnFinishListener = object : SyncUtil.OnFinishListener {
        override fun onFinish() {
            logger.logInfo(Logger.Event.Sync, "onFinish->isSyncInProcess->$isSyncInProcess isRunning->$isRunning")
            isSyncInProcess = false
            stopService()
        }
    }

    private fun stopService() {
        isRunning = false
        // STOP_FOREGROUND_REMOVE also dismisses the ongoing notification.
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        stopSelf()
        logger.logInfo(Logger.Event.Sync, "stopService")
    }

    // Checks the first running service entry of the given class for foreground state
    private fun isServiceForegrounded(context: Context, serviceClass: Class<*>): Boolean {
        // For a normal app, getRunningServices lists only the app's own services, which is enough
        // for this self-check; Int.MAX_VALUE leaves the list uncapped.
        val manager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val info = manager.getRunningServices(Int.MAX_VALUE)?.firstOrNull { service ->
            service.service.className == serviceClass.name
        }
        return info != null && info.foreground
    }

    companion object {
        private const val TAG = "SyncForegroundService"
        private const val NOTIFICATION_CHANNEL_ID = "SyncChannel"
        private const val FOREGROUND_NOTIFICATION_ID = 76534861

        fun isRunning() = isRunning

        /**
         * A companion field, so its value outlives any single service instance. onDestroy and
         * stopService reset it.
         */
        private var isRunning = false

        /**
         * Returns true only when the start request was accepted; the sync itself may still fail
         * later in handleStartAction.
         */
        fun start(context: Context): Boolean {
            Logger.newInstance().logInfo(Logger.Event.Sync, "start")
            return try {
                val serviceIntent = Intent(
                    context,
                    SyncForegroundService::class.java
                )
                // After startForegroundService, the service must call startForeground within a few
                // seconds, which is why handleStartAction does that first.
                ContextCompat.startForegroundService(context, serviceIntent)
                true
            } catch (e: Exception) {
                Logger.newInstance().logError(e, "${TAG}->start")
                false
            }
        }
    }
}
