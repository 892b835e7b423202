/*
 * Runs one report synchronization pass: it checks connectivity, fetches this device's reports from
 * the server and saves them, then uploads reports with local changes and downloads reports that
 * still need data, each through a SyncTaskV3 run on the AsyncTask thread pool. Control moves
 * syncReports → handleStart → startSynchronization → uploadWorkPacks → downloadWorkPacks, and each
 * step is started from the previous step's callback rather than on return. Download runs only
 * after a successful upload, or right away when nothing needs uploading. Before each task a
 * class-level in-process check on SyncTaskV3 is consulted, so a second task is not started while
 * one is running. Progress goes out as EventBus events and through the optional OnFinishListener.
 */
package com.dalrivel.bladeinspectionapp.service

import android.content.Context
import android.os.AsyncTask
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.entity.Report
import com.dalrivel.bladeinspectionapp.eventbus.SyncPostExecuteEvent
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController
import com.dalrivel.bladeinspectionapp.utils.NetworkUtils
import com.dalrivel.bladeinspectionapp.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SyncUtil {

    private val logger = Logger.newInstance()
    /**
     * The state object is taken once, when the instance is built; the list getters read its
     * userName each time they are called.
     */
    private val state=App.getInstance().state
     /**
      * Called by handleFinish, and directly on the no-connection path; it is never reset, so one
      * listener covers every later pass on this instance.
      */
     var onFinishListener: OnFinishListener? = null

    /**
     * The connection result comes back in a callback. When there is no connection, the listener is
     * called directly, so no SyncUtilFinishedEvent is posted in that case.
     */
    fun syncReports(context: Context) {
        NetworkUtils.checkConnection(context) { isConnected ->
            if (isConnected)
                handleStart(context)
            else {
                logger.logError(Logger.Event.Sync, "SyncUtil No connection")
                EventBus.getDefault().post(SyncUtilNoConnectionEvent())
                onFinishListener?.onFinish()
            }
        }
    }

    private fun startSynchronization(context: Context) {
        val observable = ConfigApiController().getReports(App.getInstance().state.deviceId, context.getString(R.string.server_view))
        // doAfterTerminate runs after either completion or error, so the upload and download steps
        // go ahead even when fetching the server list fails. When the fetch succeeds, it runs
        // after the onNext handler below, so the lists are built from the reports that were just
        // saved.
        observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.doAfterTerminate {

            val uploadWorkPacks: List<Report> = uploadWorkPacks

            // Both lists are taken before any upload runs, so the download list shows local state
            // from before the upload task.
            val downloadWorkPacks: List<Report> = downloadWorkPacks
            logger.logInfo(Logger.Event.Sync, "startSynchronization->" +
                    "" + ManagerFactory.getLocationManager().allReleased.size + " after get workpacks")


            logger.logInfo(Logger.Event.Sync, "startSynchronization->" + "" + ManagerFactory.getLocationManager().allReleased.size + " after update progress")


            uploadWorkPacks(context, uploadWorkPacks, downloadWorkPacks)

            logger.logInfo(Logger.Event.Sync, "startSynchronization->" + "" + ManagerFactory.getLocationManager().allReleased.size + " during sync")

        }?.subscribe({ reports -> ManagerFactory.getReportManager().saveReportsTransactional(reports) }, { t: Throwable ->
            t.printStackTrace()
            // An error without a message sends no message event.
            t.message?.let { sendMsg(it) }
        })
    }
    /**
     * Rebuilt on each access. Example: a report with no local, location or equipment changes is
     * still included if its middleServerId is in the stored local id list.
     */
    private val uploadWorkPacks: List<Report>
        get() {
            val reports: List<Report> = ManagerFactory.getReportManager().getLoadedByUserName(state.userName)!!
            val resultList = ArrayList<Report>()
            for (report in reports) {

                val locationChanges = ManagerFactory.getReportManager().getLocationChanges(report)
                val equipmentChanges = ManagerFactory.getReportManager().getEquipmentChanges(report)
                // The !! means that a null middleServerId throws here, even if an earlier
                // condition is already true.
                if (report.hasLocalChanges() || isReportCreatedLocal(report.middleServerId!!) || locationChanges.isNotEmpty() || equipmentChanges.isNotEmpty()) {
                    resultList.add(report)
                }
            }
            return resultList
        }
    /**
     * Linear scan of the stored ids that skips null entries, so its cost grows with the number of
     * locally created reports.
     */
    private fun isReportCreatedLocal(id: Int): Boolean {
        val listOfLocalReports = PrefUtils.getInstance().listOfLocalReports
        for (integer in listOfLocalReports) {
            if (integer != null && integer == id) {
                return true
            }
        }
        return false
    }

    private fun uploadWorkPacks(context: Context, uploadReports: List<Report>, downloadReports: List<Report>) {
        if (uploadReports.isEmpty()) {
            logger.logInfo(Logger.Event.Sync, "uploadWorkPacks->" + "" + ManagerFactory.getLocationManager().allReleased.size + " upload workpacks is empty")
            downloadWorkPacks(context, downloadReports)
        } else {
            logger.logInfo(Logger.Event.Sync, "uploadWorkPacks" + "" + ManagerFactory.getLocationManager().allReleased.size + " upload workpackaks not empty")
            // When another sync is running, isSyncTaskAvailable has already posted the in-progress
            // event, so this branch only has to finish.
            if (isSyncTaskAvailable()) {
                object : SyncTaskV3(context, uploadReports, false, true, true) {
                    override fun onPostExecute(syncStateCode: Int) {
                        super.onPostExecute(syncStateCode)
                        // Stored local ids are pruned only after the download task has been
                        // started, not after it completes.
                        if (syncStateCode == SyncState.SUCCESS.code) {
                            downloadWorkPacks(context, downloadReports)
                            clearCreatedWorkpacksIds()
                        } else {
                            // On failure nothing is downloaded and the pass ends here.
                            handleFinish() }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            } else
                handleFinish() }
    }

    /**
     * Clears all stored local report ids when no workpacks are left to create,
     * otherwise keeps only the ids that still belong to a workpack to create
     */
     fun clearCreatedWorkpacksIds() {
        // Example: stored ids [3,5,7] and one pending workpack with client id 5 give listIds [5].
        // With no pending workpacks, all ids are cleared.
        val workpacksToCreate = PrefUtils.getInstance().workpacksToCreate
        val listOfLocalReports = PrefUtils.getInstance().listOfLocalReports
        val listIds = ArrayList<Int>()
        if (workpacksToCreate.size == 0) {
            PrefUtils.getInstance().clearLocalReportIds()
        } else if (workpacksToCreate.size != listOfLocalReports.size) {
            for (integer in listOfLocalReports) {
                var isPresent = false
                for (workpack in workpacksToCreate) {
                    if ((integer == workpack.workPackClientId))
                        isPresent = true
                }
                if (isPresent)
                    listIds.add(integer)
            }
            PrefUtils.getInstance().addAllLocalReportId(listIds)
        }
    }

     /**
      * Includes every report whose data is not loaded yet or that has external changes, in the
      * order the manager returns them for the user.
      */
     private val downloadWorkPacks: List<Report>
        get() {
            val reports: List<Report> = ManagerFactory.getReportManager().getAllByUserNameAscending(state.userName)!!

            val resultList = ArrayList<Report>()
            for (report in reports) {
                if (!report.isReportDataLoaded() || report.hasExternalChanges()) {
                    resultList.add(report)
                }
            }
            return resultList
        }
    /**
     * Availability is checked again because upload may have just finished, or this may be called
     * directly when there was nothing to upload.
     */
    private fun downloadWorkPacks(context: Context, downloadReports: List<Report>) {
        if (!isSyncTaskAvailable()) {
            handleFinish()
            return
        }
        if (downloadReports.isEmpty()) {
            logger.logInfo(Logger.Event.Sync, "downloadWorkPacks " + "" + ManagerFactory.getLocationManager().allReleased.size + " download reports is empty")
            // Even with nothing to download, a task still runs over the user's reports. Its last
            // flag is true only while workpacks are waiting to be created.
            val filteredReports = ManagerFactory.getReportManager().getByUserId(App.getInstance().state.userName)
            val workpacksPresent = PrefUtils.getInstance().workpacksToCreate != null && PrefUtils.getInstance().workpacksToCreate.size > 0

            object : SyncTaskV3(context, filteredReports, false, true, workpacksPresent) {
                override fun onPostExecute(syncStateCode: Int) {
                    super.onPostExecute(syncStateCode)
                    if (syncStateCode == SyncState.SUCCESS.code) {
                        EventBus.getDefault().post(SyncPostExecuteEvent(true))
                        clearCreatedWorkpacksIds()
                        val msg = context.getString(R.string.sync_passed)
                        sendMsg(msg)
                    }
                    // handleFinish runs whether the task succeeded or not; only success posts
                    // SyncPostExecuteEvent and the sync_passed message.
                    handleFinish()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {

            logger.logInfo(Logger.Event.Sync, ManagerFactory.getLocationManager().allReleased.size.toString() + " download reports not empty")
            // Same completion handling as the empty-list branch, but the task runs over the
            // reports that need data.
            object : SyncTaskV3(context, downloadReports, false, true, true) {
                override fun onPostExecute(syncStateCode: Int) {
                    super.onPostExecute(syncStateCode)
                    if (syncStateCode == SyncState.SUCCESS.code) {
                        EventBus.getDefault().post(SyncPostExecuteEvent(true))
                        clearCreatedWorkpacksIds()
                        val msg = context.getString(R.string.sync_passed)
                        sendMsg(msg)
                    }
                    handleFinish()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Posting the in-progress event here lets each caller just call handleFinish when this returns
     * false.
     */
    private fun isSyncTaskAvailable(): Boolean {
        val syncInProcess = SyncTaskV3.isSyncInProcess()
        if (syncInProcess) {
            EventBus.getDefault().post(SyncUtilInProgressEvent())
        }
        return !syncInProcess
    }

    private fun handleStart(context: Context) {
        logger.logInfo(Logger.Event.Sync, "start")
        EventBus.getDefault().post(SyncUtilStartProgressEvent())
        startSynchronization(context)
    }

     /**
      * The listener is notified before SyncUtilFinishedEvent is posted.
      */
     fun handleFinish() {
        logger.logInfo(Logger.Event.Sync, "finish")
        onFinishListener?.onFinish()
        EventBus.getDefault().post(SyncUtilFinishedEvent())
    }

    /**
     * msg may be null; it is passed to the event unchanged.
     */
    fun sendMsg(msg: String?) {
        EventBus.getDefault().post(SyncUtilMsgEvent(msg))
    }

    interface OnFinishListener {
        fun onFinish()
    }
}
