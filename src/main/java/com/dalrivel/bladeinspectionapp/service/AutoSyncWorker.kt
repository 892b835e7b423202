/*
 * Schedules, runs and cancels the background report sync through WorkManager. start returns early
 * when auto sync is off, unless forced; otherwise it enqueues one named hourly job that needs a
 * network connection and logs how the enqueue went. When WorkManager runs the job, doWork waits
 * for SyncUtil's finish callback before returning, so the job lasts as long as the sync. stop
 * cancels by the same name that start used.
 */
package com.dalrivel.bladeinspectionapp.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.State
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Periodic worker that syncs inspection reports
 */
class AutoSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val logger = Logger.newInstance()
    override suspend fun doWork(): Result {
        // The coroutine stays suspended until onFinish resumes it, and onFinish takes no
        // arguments, so the job always reports success whatever the sync did.
        return suspendCoroutine { continuation ->
            logger.logInfo(Logger.Event.AutoSync, "start doWork")
            val syncUtil = SyncUtil()
            // The listener is attached before syncReports starts, so a finish callback cannot slip
            // past it.
            syncUtil.onFinishListener = object : SyncUtil.OnFinishListener {
                override fun onFinish() {
                    var result = Result.success()
                    continuation.resume(result)
                    logger.logInfo(Logger.Event.AutoSync, "onFinish")
                }
            }
            syncUtil.syncReports(applicationContext)
        }
    }

    companion object {
        // every 1 hour
        private const val REPEAT_INTERVAL_MIN = 60L

        // flex window at the end of each repeat interval in which the work may run
        private const val FLEX_INTERVAL_MIN = 15L

        /**
         * The class name serves both as the tag and as the unique work name, which is what lets
         * stop cancel the work start enqueued.
         */
        private val tag: String = AutoSyncWorker::class.java.name

        fun start(context: Context, forceStart: Boolean = false) {
            val state: State = App.getInstance().getState()
            val logger = Logger.newInstance()
            logger.logInfo(Logger.Event.AutoSync, "start forceStart->$forceStart isAutomaticSync ${state.isAutomaticSync()}")
            // Runs only when forced or when the automatic sync setting is on.
            if(!forceStart && !state.isAutomaticSync()) return
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // With 60 and 15, each run may happen anywhere in the last quarter hour of its hour,
            // roughly minutes 45 to 60.
            val periodicSyncWorkRequest = PeriodicWorkRequest.Builder(AutoSyncWorker::class.java, REPEAT_INTERVAL_MIN, TimeUnit.MINUTES, FLEX_INTERVAL_MIN, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag(tag)
                .build()
            // KEEP leaves existing work under this name alone, so calling start again does not
            // reset the schedule.
            val operation: Operation = WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                tag, ExistingPeriodicWorkPolicy.KEEP, periodicSyncWorkRequest)
            observeOperation(operation, logger)
        }

        fun stop(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(tag)
        }

        private fun observeOperation(operation: Operation, logger: Logger) {
            // This guard keeps a second logging observer off LiveData that already has one.
            if (operation.state.hasObservers()) {
                return
            }
            // observeForever throws IllegalStateException off the main thread; the catch logs that
            // case instead of crashing the caller.
            try {
                operation.state.observeForever { state -> logger.logInfo(Logger.Event.AutoSync, "operation $state")
                    if(state is Operation.State.FAILURE) {
                        logger.logError(state.throwable, "AutoSync operation failed")
                    }
                }
            }catch (e: Exception) {
                logger.logError(Logger.Event.AutoSync, e, "failed to add logger observer $e")
            }
        }
    }
}
