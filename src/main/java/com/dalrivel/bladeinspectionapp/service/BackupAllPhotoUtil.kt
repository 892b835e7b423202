/*
 * Packs inspection data into a zip archive on a background coroutine. start stores the two
 * callbacks and runs backupAllPhoto on the IO dispatcher. When rawBackup is false, that step
 * writes each of the user's reports and their attachments into a cache folder. When it is true, it
 * moves every file under the storage folder into a Raw subfolder instead. Either way the cache
 * folder is then merged into the backup folder and zipped. Progress and result callbacks run on
 * the main thread, and any uncaught exception is routed through errorHandler, which turns it into
 * a Result.Error.
 */
package com.dalrivel.bladeinspectionapp.service

import android.content.Context
import android.util.Log
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.BackupFileUtil
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.State
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory
import com.dalrivel.bladeinspectionapp.entity.Equipment
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment
import com.dalrivel.bladeinspectionapp.entity.Report
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import com.dalrivel.bladeinspectionapp.utils.FileUtils
import com.dalrivel.bladeinspectionapp.utils.Result
import com.dalrivel.bladeinspectionapp.utils.ZipUtil
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.QueryBuilder
import java.io.File
import java.sql.SQLDataException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * rawBackup picks both the backup folder name and which of the two collection paths runs.
 */
class BackupAllPhotoUtil(private val context: Context, private val rawBackup: Boolean = true) {
    private val state: State = App.getInstance().state

    /**
     * Assigned only at the start of backupAllPhoto, so backupReport and createZip's callers must
     * not run before it.
     */
    private lateinit var backupFileUtil: BackupFileUtil

    private var job: Job? = null
    private var progressCallback: ((String) -> Unit)? = null
    private var resultCallback: ((Result) -> Unit)? = null
    private val logger: Logger = Logger.newInstance()

    /**
     * Runs when the job launched in start throws; it logs the failure and invokes resultCallback
     * with Result.Error in place of the normal result, falling back to toString when the exception
     * has no message.
     */
    private val errorHandler =
        CoroutineExceptionHandler { _, exception ->
            CoroutineScope(Dispatchers.Main).launch {
                Log.e(TAG, "CoroutineExceptionHandler got $exception")
                exception.printStackTrace()
                withContext(Dispatchers.Main) {
                    logger.logError(
                        Logger.Event.Backup,
                        exception,
                        TAG
                    )
                    exception.message?.let { progressCallback?.invoke(it) }
                    resultCallback?.invoke(Result.Error(exception.message ?: exception.toString()))
                }
            }
        }

    /**
     * Each call replaces the stored callbacks and the job reference; the result is delivered on
     * the main thread after backupAllPhoto returns.
     */
    fun start(
        resultCallback: ((Result) -> Unit),
        progressCallback: ((String) -> Unit)
    ) {
        logger.logInfo(Logger.Event.Backup, "start rawBackup->$rawBackup")
        this.resultCallback = resultCallback
        this.progressCallback = progressCallback
        job = CoroutineScope(Dispatchers.IO + errorHandler).launch {
            val result = backupAllPhoto()
            withContext(Dispatchers.Main){
                logger.logInfo(Logger.Event.Backup, "onResult $result")
                resultCallback.invoke(result)
            }
        }
    }

    private suspend fun backupAllPhoto(): Result {
        backupFileUtil = BackupFileUtil(if (rawBackup) "rawBackup" else "Backup")

        // Report caching happens before the directories are read, so the cache folder already
        // holds the report files when it is merged below.
        if (!rawBackup) {
            ManagerFactory.getReportManager().getAllByUserNameAscending(state.userName).forEach {
                backupReport(it)
            }
        }

        val backupDir = backupFileUtil.backupDirectory
        val cacheDir = backupFileUtil.generateParentDirectory("Cache")
        Log.d(TAG, "backupAllPhoto->dir created->${backupDir.absolutePath} ${cacheDir.exists()}")
        if (rawBackup) {
            addRawData(backupDir, cacheDir)
        }
        // Merging must come before createZip, otherwise cached report files would be left out of
        // the archive.
        FileUtils.moveDir(cacheDir, backupDir)

        return createZip(backupDir)
    }

    private fun addRawData(backupFolder: File, cacheFolder: File) {
        // Paths are gathered in full before any file is moved, so the recursive walk does not see
        // files being moved underneath it.
        val files = mutableListOf<String>()
        val storageFolder = File(App.getInstance().state.storageFolder)
        addFilePath(storageFolder, files)

        val rawFolder = File(backupFolder, "Raw")
        rawFolder.mkdir()
        // Skip files that already belong to the backup or cache folders
        files.forEach {
            // This is a substring test on the whole path, so any file whose path contains either
            // folder name anywhere is also skipped.
            if (!it.contains(backupFolder.nameWithoutExtension) &&
                !it.contains(cacheFolder.nameWithoutExtension)) {
                val srcFile = File(it)
                // Each file keeps its path below the storage folder, so files with the same name
                // in different folders stay apart.
                val rawFile = File(rawFolder, srcFile.relativeTo(storageFolder).path)
                // Creates the intermediate folders that the relative path needs; moveFile is not
                // asked to make them.
                rawFile.parentFile?.mkdirs()
                FileUtils.moveFile(srcFile, rawFile)
            }
        }
    }

    /**
     * Depth-first walk that adds only regular files; a missing directory, or one whose listFiles
     * returns null, adds nothing.
     */
    private fun addFilePath(dir: File, fileList: MutableList<String>) {
        if (dir.exists()) {
            dir.listFiles()?.forEach {
                if (it.isDirectory) {
                    addFilePath(it, fileList)
                } else {
                    fileList.add(it.absolutePath)
                }
            }
        }
    }

    /**
     * The three queries share one transaction so all lists come from the same read. Only
     * SQLDataException is caught here; any other exception reaches errorHandler. After a caught
     * error, lists not yet assigned stay null and are still passed to the cache methods.
     */
    private fun backupReport(report: Report) {
        var locationAttachmentList: List<LocationAttachment>? = null
        var equipmentAttachmentList: List<EquipmentAttachment>? = null
        var equipmentChecklistAttachmentList: List<EquipmentCheckListAttachment>? = null

        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().connectionSource) {
                locationAttachmentList = getLocation(report)
                val equipmentQuery = buildEquipmentQuery(report)
                equipmentAttachmentList = getEquipmentAttachment(equipmentQuery)
                equipmentChecklistAttachmentList = getChecklistAttachment(equipmentQuery)
            }
        } catch (e: SQLDataException) {
            Log.e(TAG, "backupAllFiles->$e")
            e.printStackTrace()
            logger.logError(Logger.Event.Backup, e, "BackupAllPhotoUtil backupReport")
        }
        backupFileUtil.cacheLocation(report, locationAttachmentList)
        backupFileUtil.cacheEquipment(report, equipmentAttachmentList)
        backupFileUtil.cacheCheckItem(report, equipmentChecklistAttachmentList)
    }

    /**
     * Builds but does not run a query for the ids of the report's equipment; both attachment
     * lookups embed it as an IN subquery.
     */
    private fun buildEquipmentQuery(report: Report): QueryBuilder<Equipment, Int>{
        val equipmentQuery = ManagerFactory.getEquipmentManager().entityDao.queryBuilder()
        equipmentQuery.selectColumns("id").where()
            .eq("reportId", report.id)
        return equipmentQuery
    }

    /**
     * Nested query: location ids for the report feed the IN filter on the attachment ownerId, all
     * in one database call.
     */
    private fun getLocation(report: Report): List<LocationAttachment> {
        val locationQuery = ManagerFactory.getLocationManager().entityDao.queryBuilder()
        locationQuery.selectColumns("id")
            .where().eq("reportId", report.id)
        return ManagerFactory.getLocationAttachmentManager().entityDao.queryBuilder().where()
            .`in`("ownerId", locationQuery).query()
    }

    private fun getChecklistAttachment(equipmentQuery: QueryBuilder<Equipment, Int>): List<EquipmentCheckListAttachment> {
        val equipmentChecklistQuery =
            ManagerFactory.getEquipmentCheckListManager().entityDao.queryBuilder()
        // Unlike the equipment lookup, checklist rows are loaded into memory first and that list
        // is then passed to the IN filter.
        val equipmentChecklists = equipmentChecklistQuery.where()
            .`in`("equipmentId", equipmentQuery).query()
        return ManagerFactory.getEquipmentCheckListAttachmentManager().entityDao.queryBuilder()
            .where().`in`("ownerId", equipmentChecklists).query()
    }

    private fun getEquipmentAttachment(equipmentQuery: QueryBuilder<Equipment, Int>): List<EquipmentAttachment> {
        return ManagerFactory.getEquipmentAttachmentManager().entityDao.queryBuilder()
            .where().`in`("ownerId", equipmentQuery).query()
    }

    private suspend fun createZip(backupDir: File): com.dalrivel.bladeinspectionapp.utils.Result {
        // The zip is named after the backup folder, so a "rawBackup" folder yields rawBackup.zip
        // in the storage folder root.
        val zipFile = File(FileUtils.getStorageFolder("").absolutePath, backupDir.nameWithoutExtension +".zip")
        zipFile.deleteOnExit()

        val result = ZipUtil.zip(backupDir.absolutePath, zipFile)
        if (result !is com.dalrivel.bladeinspectionapp.utils.Result.Error){
             // Moves the archive to its final location through the Context; a null or missing
             // result is only reported through progressCallback.
             val file = FileUtils.moveZipFile(context, zipFile.name, zipFile)

            withContext(Dispatchers.Main) {
                // The returned Result still reflects only the zip step, so a failed move does not
                // turn it into an error.
                if (file == null || !file.exists() ){
                    logger.logError(Logger.Event.Backup, "Backup resultFile $file ${file?.exists()}")
                    progressCallback?.invoke("Failed!!! Zip file not exist!!!")
                } else {
                    progressCallback?.invoke(context.getString(R.string.msg_file_backup_done, file.name))
                    logger.logInfo(Logger.Event.Backup, "create successfully")
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                logger.logError(Logger.Event.Backup, "Backup result ${result.errorMsg}")
                progressCallback?.invoke(result.errorMsg)
            }
        }
        zipFile.deleteOnExit()
        // The staged folder is removed on both success and failure, leaving the zip as the only
        // output.
        backupDir.deleteRecursively()
        return result
    }



    companion object{
        /**
         * Used as the logcat tag and as the source label in logger entries.
         */
        internal const val TAG = "BackupAllPhotoUtil"
    }

}
