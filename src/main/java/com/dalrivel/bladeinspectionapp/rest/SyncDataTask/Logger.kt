/*
 * Routes diagnostics to Logcat, to Datadog and, for a logger tied to a report, to a SyncStatistic
 * with its sync log. newInstance(report) gets the statistic from createSyncStat; without a report
 * both fields stay null, and statistic updates and local entries are skipped. Every logError
 * overload ends in logThrowable, which marks the statistic unsuccessful, writes an ERROR sync-log
 * entry, sends the text to Datadog and prints it. logInfo builds a similar text only for Datadog
 * and Logcat. finishLog saves the statistic after the counters or the failure flag change.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask

import android.content.Context
import android.util.Log
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.State
import com.dalrivel.bladeinspectionapp.dao.DaoFactory
import com.dalrivel.bladeinspectionapp.entity.Report
import com.dalrivel.bladeinspectionapp.entity.SyncLog.SyncLogEntryType
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic
import com.dalrivel.bladeinspectionapp.utils.PrefUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.j256.ormlite.dao.ForeignCollection

internal class Logger private constructor(
    private val report: Report?,
    private val syncStatistic: SyncStatistic?) {
    /**
     * The State reference is taken once at construction; the user name and fallback report are
     * read from it at each log call.
     */
    private var state: State? = App.getInstance().state

    enum class Event {
        TestServerError, ProdServerError, Memory, InAppError, Sync, Splash, Home, AutoSync, Backup
    }

    companion object {

        private const val TAG = "Logger"

        /**
         * Leaves out ORMLite's lazy collections: a Report's checklists hold that Report again, so
         * following them never ends (a StackOverflowError, with a cursor left open per level).
         */
        private val gson = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes) = ForeignCollection::class.java.isAssignableFrom(f.declaredClass)
            override fun shouldSkipClass(clazz: Class<*>) = false
        }).create()

        fun initDataDog(context: Context) {
            DataDogUtil.init(context)
        }

        fun newInstance(report: Report?): Logger {
            return if (report != null) {
                Logger(report, DaoFactory.getSyncStatisticDao().createSyncStat(report))
            } else Logger(null, null)
        }

        fun newInstance(): Logger {
            return Logger(null, null)
        }
    }

    fun logError(t: Throwable?, msg: String?, entity: Any) {
        var entityJson = ""
        try {
            // Only Exceptions are caught; the failure text takes the place of the JSON so the
            // error itself is still logged.
            entityJson = gson.toJson(entity)
        } catch (e: Exception) {
            entityJson = e.toString()
        }
        logThrowable(t, msg, entityJson)
    }

    fun logError(event: Logger.Event, msg: String?) {
        // For example, event Sync with msg "timeout" gives "event-> Sync timeout", and a null msg
        // shows as "null".
        logThrowable(null, "event-> " + event.name + " " + msg, null)
    }

    fun logError(msg: String?) {
        logThrowable(null, msg, null)
    }

    fun logError(event: Logger.Event, t: Throwable?, msg: String?) {
        logThrowable(t, "event-> " + event.name + " " + msg, null)
    }

    fun logError(t: Throwable?, msg: String?) {
        logThrowable(t, msg, null)
    }

    fun logInfo(event: Event, msg: String, entity: Any?) {
        val builder = StringBuilder()
        // The logger's own report wins, then the report in app state; the id line is left out when
        // neither has an id.
        val middleServerId = (this.report ?: state?.report)?.middleServerId
        builder.append("event-> " + event).append("\n")
        builder.append("user-> " + state?.userName).append("\n")
        builder.append("msg-> " + msg).append("\n")
        if (middleServerId != null) {
            builder.append("report middleServerId->" + middleServerId).append("\n")
        }

        var entityJson = ""
        if (entity != null) {
            try {
                entityJson = gson.toJson(entity)
            } catch (e: Exception) {
                entityJson = e.toString()
            }

            builder.append("entity-> $entityJson").append("\n")
        }

        if (isAllowedToSendLog(null)) {
            DataDogUtil.INSTANCE.logInfo(builder.toString())
        }

        // Logcat uses the event name as tag, for example "Sync", not TAG.
        Log.d(event.name, builder.toString())
    }

    fun logInfo(event: Event, msg: String) {
        logInfo(event, msg, null)
    }


    fun logLocal(msg: String?) {
        // Failures while writing the entry are only printed, so callers carry on.
        try {
            createLogEntry(msg, SyncLogEntryType.INFO)
        } catch (e: Exception) {
            Log.e(TAG, "logInfo-> $e")
        }
    }

    fun updateEquipmentAttachmentAddedQty(attachmentsQty: Int) {
        syncStatistic?.let {
            // Adds to the running total and saves at once; for example, total 3 plus qty 2 stores
            // 5. Without a statistic nothing happens.
            syncStatistic!!.setEquipmentPhotoAddedTotal(
                syncStatistic!!.equipmentAttachmentAddedTotal + attachmentsQty)
            DaoFactory.getSyncStatisticDao().updateSyncStat(syncStatistic)
        }
    }

    fun updateLocationAttachmentAddedQty(attachmentsQty: Int) {
        syncStatistic?.let {
            // Same add-and-save step for the location total.
            syncStatistic!!.setLocationPhotoAddedTotal(
                syncStatistic!!.locationAttachmentAddedTotal + attachmentsQty)
            DaoFactory.getSyncStatisticDao().updateSyncStat(syncStatistic)
        }
    }

    fun updateEqChecklistAttachmentAddedQty(attachmentsQty: Int) {
        syncStatistic?.let {
            // Same add-and-save step for the check item total.
            syncStatistic!!.setCheckItemPhotoAddedTotal(
                syncStatistic!!.checkItemAttachmentAddedTotal + attachmentsQty)
            DaoFactory.getSyncStatisticDao().updateSyncStat(syncStatistic)
        }
    }

    fun finishLog() {
        syncStatistic?.let {
            DaoFactory.getSyncStatisticDao().updateSyncStat(syncStatistic)
        }
    }

    val isSuccess: Boolean
        get() = syncStatistic != null && syncStatistic.isSuccess

    private fun createLogEntry(message: String?, entryType: SyncLogEntryType) {
        // A null message or a missing statistic is skipped without notice.
        if (message != null) {
            syncStatistic?.let {
                DaoFactory.getSyncLogDao().logSync(syncStatistic, message, entryType)
            }
        }
    }

    private fun logThrowable(t: Throwable?, message: String?, entityJson: String?) {
        syncStatistic?.let {
            syncStatistic.isSuccess = false
        }
        val builder = StringBuilder()
        val middleServerId = (this.report ?: state?.report)?.middleServerId
        builder.append("user-> " + state?.userName).append("\n")
        builder.append("msg-> $message").append("\n")
        if (middleServerId != null) {
            builder.append("report middleServerId-> $middleServerId").append("\n")
        }
        // A null or empty entity JSON adds no entity line.
        if (entityJson.isNullOrEmpty().not()) {
            builder.append("entity-> $entityJson").append("\n")
        }

        val msg = builder.toString()

        createLogEntry(msg, SyncLogEntryType.ERROR)

        // Chosen from the server preference at each call, so it follows a switch between test and
        // production made while the app runs.
        val event = if (PrefUtils.isTestServer()) Event.TestServerError else Event.ProdServerError;
        if (isAllowedToSendLog(t)) {
            DataDogUtil.INSTANCE.log(event.name, t, msg)
        }
        Log.e(TAG, msg)
        // With a null throwable this prints "null".
        Log.e(TAG, t.toString())
    }

    private fun isAllowedToSendLog(t: Throwable?): Boolean {
        return true;
    }
}
