/*
 * File-system helpers for the app's storage folder and the public Downloads folder. The generate*
 * methods all go through generateFileFullName, which joins a sub-path under the storage root from
 * App state with a millisecond timestamp, and creates the directory but not the file. Copy, write
 * and move helpers stream bytes through NIO channels or okio. The export path to Downloads takes
 * the MediaStore route on Android 10 and later, and writes straight to the directory on older
 * versions. Most helpers log an IOException and return false or null, but moveFile(attachment),
 * moveDir and moveZipFile can throw.
 */
package com.dalrivel.bladeinspectionapp.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.entity.IAttachment
import com.dalrivel.bladeinspectionapp.entity.IEntity
import com.dalrivel.bladeinspectionapp.entity.Report
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import com.google.common.io.Files
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.nio.channels.ReadableByteChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

object FileUtils {

    const val FILE_PREFIX: String = "file://"
    private const val TAG = "FileUtils"

    private const val JPG_EXTENSION = ".jpg"
    /**
     * Appended to the whole path rather than replacing the extension, so "a.jpg" becomes
     * "a.jpg.orgin".
     */
    private const val JPG_EXTENSION_ORIGIN = ".orgin"
    /**
     * Expands to ".resized.jpg", which generateImageResizedName puts in place of ".jpg".
     */
    private const val JPG_EXTENSION_RESIZED = ".resized" + JPG_EXTENSION
    private const val ARM_EXTENSION = ".arm"
    private const val DB_EXTENSION = ".db"
    private const val DELETED_EXTENSION = ".deleted"

    private const val FOLDER_ATTACHMENT = "/attachment"
    /**
     * These paths are relative to the storage root and must start with "/" because
     * getStorageFolder joins them by plain string concatenation.
     */
    const val FOLDER_PHOTOS_TAKEN = FOLDER_ATTACHMENT + "/taken"
    private const val FOLDER_PHOTOS_LOADED = FOLDER_ATTACHMENT + "/loaded"
    private const val FOLDER_PHOTOS_GENERATED = FOLDER_ATTACHMENT + "/generated"
    private const val FOLDER_AUDIO = "/audio"
    private const val FOLDER_DB_BACKUP = "/databases"

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    const val _10_MB_FREE_SPACE: Long = 1024 * 1024 * 10
    /**
     * 1024 * 512 * 1000 = 524,288,000 bytes, which is not an exact power-of-two multiple of a
     * megabyte.
     */
    const val _500_MB_FREE_SPACE: Long = 1024 * 512 * 1000

    private val logger: Logger = Logger.newInstance(null)

    @JvmStatic
    fun getStorageFolder(folderName: String): File {
        // The folder name is appended to the root string as is, so "/audio" gives "<root>/audio".
        val file = File(App.instance.state.storageFolder + folderName)
        // The result of mkdirs is ignored, so an existing folder is fine and a failure to create
        // one is not reported here.
        file.mkdirs()
        return file
    }

    @JvmStatic
    fun generateImageResizedName(originalFilePath: String?): String? {
        // String.replace swaps every ".jpg" in the path, not only the suffix: "a.jpg" gives
        // "a.resized.jpg". A path without ".jpg" comes back unchanged, and null gives null.
        return originalFilePath?.replace(JPG_EXTENSION, JPG_EXTENSION_RESIZED)
    }

    @JvmStatic
    fun generateImageOriginName(originalFilePath: String?): String? {
        return originalFilePath?.plus(JPG_EXTENSION_ORIGIN)
    }

    @JvmStatic
    private fun generateFileFullName(path: String, prefix: String, sufix: String): File {
        val date = Date(System.currentTimeMillis())
        // The pattern has millisecond resolution, so two calls within the same millisecond with
        // the same prefix and suffix return the same File.
        val df = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.ENGLISH)
        val time = df.format(date)
        // Only the parent directory is created here; the caller is the one that creates the file
        // itself.
        val subdirectory = File(getStorageFolder(path), prefix + time + sufix)
        return subdirectory
    }

    /**
     * Generates full file name that will include Report id and file name.
     *
     * @param filename file name with extension or without
     */
    @JvmStatic
    fun generateAttachmentLoadedFileFullName(report: Report, filename: String?): File {
        return if (!TextUtils.isEmpty(filename)) {
            // With "scan.png" this uses prefix "scan__" and suffix ".png", giving
            // "scan__<timestamp>.png" under /attachment/loaded/<middleServerId>.
            generateFileFullName(FOLDER_PHOTOS_LOADED + "/" + report.middleServerId, Files.getNameWithoutExtension(filename) + "__", "." + Files.getFileExtension(filename))
        } else {
            // Reached only when filename is null or empty, so the name is the bare timestamp with
            // a ".jpg" extension.
            generateFileFullName(FOLDER_PHOTOS_LOADED + "/" + report.middleServerId, StringUtils.nullToEmpty(filename), JPG_EXTENSION)
        }
    }

    @JvmStatic
    fun generatePhotoTakenFileFullName(report: Report): File {
        // The !! operator throws NullPointerException when the report has no middleServerId.
        return generatePhotoTakenFileFullName(report.middleServerId!!)
    }

    @JvmStatic
    fun generatePhotoTakenFileFullName(middleServerId: Int): File {
        return generateFileFullName(FOLDER_PHOTOS_TAKEN + "/" + middleServerId, "", JPG_EXTENSION)
    }

    @JvmStatic
    fun generateAudioFileFullName(): File {
        return generateFileFullName(FOLDER_AUDIO, "", ARM_EXTENSION)
    }

    @JvmStatic
    fun generateDbFileFullName(): File {
        return generateFileFullName(FOLDER_DB_BACKUP, "", DB_EXTENSION)
    }

    /**
     * Generates full file name of photo.
     *
     * @return File for the generated photo.
     */
    @JvmStatic
    fun generateJpgFileFullName(): File {
        return generateFileFullName(FOLDER_PHOTOS_GENERATED, "", JPG_EXTENSION)
    }

    @JvmStatic
    fun markAsDeleted(path: String?): Boolean {
        // Null or empty paths and missing files return false. The file is only renamed with a
        // ".deleted" suffix and stays on disk.
        if (!TextUtils.isEmpty(path)) {
            val fileToDelete = File(path)
            if (fileToDelete.exists()) {
                return fileToDelete.renameTo(File(fileToDelete.absolutePath + DELETED_EXTENSION))
            }
        }
        return false
    }

    @JvmStatic
    fun delete(path: String?): Boolean {
        // Returns true only when the file existed and File.delete succeeded. Every other case
        // returns false, and no exception is thrown for a missing file.
        if (path != null) {
            val fileToDelete = File(path)
            if (fileToDelete.exists()) {
                val success = fileToDelete.delete()
                if (success) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    val freeAvailableSpace: Long
        get() {
            val stat = StatFs(App.instance.state.storageFolder)
            // Both factors are widened to Long before multiplying, because 4096-byte blocks times
            // 1,000,000 available blocks (4,096,000,000) would overflow Int.
            val bytesAvailable = stat.blockSize.toLong() * stat.availableBlocks.toLong()
            return bytesAvailable
        }

    @JvmStatic
    fun copy(src: File?, dst: File?): Boolean {
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        var `is`: FileInputStream? = null
        var os: FileOutputStream? = null
        try {
            // A missing src throws FileNotFoundException, which is an IOException, so it ends in
            // the catch and returns false.
            `is` = FileInputStream(src)
            os = FileOutputStream(dst)
            inputChannel = `is`.channel
            outputChannel = os.channel
            // One transferFrom call copies from position 0 up to the source size into dst, which
            // FileOutputStream has already truncated or created.
            outputChannel!!.transferFrom(inputChannel, 0, inputChannel!!.size())
            return true
        } catch (e: IOException) {
            logger.logError(e, "copy " + Log.getStackTraceString(e))
            return false
        } finally {
            try {
                // Closing each stream also closes the channel taken from it.
                `is`?.close()
                os?.close()
            } catch (e: IOException) {
                logger.logError(e, "copy 2" + Log.getStackTraceString(e))
            }
        }
    }

    @JvmStatic
    fun write(r: ResponseBody, dst: File?): Boolean {
        return try {
            // bytes() reads the whole response body into memory before anything is written.
            val bytes = r.bytes()
            write(bytes, dst)
        } catch (e: IOException) {
            logger.logError(e, "write " + Log.getStackTraceString(e))
            false
        }
    }

    @JvmStatic
    fun write(data: ByteArray, dst: File?): Boolean {
        var inputChannel: ReadableByteChannel? = null
        var outputChannel: FileChannel? = null
        var `is`: InputStream? = null
        var os: FileOutputStream? = null
        try {
            `is` = ByteArrayInputStream(data)
            // Opening the output stream creates dst or truncates it before any bytes are
            // transferred.
            os = FileOutputStream(dst)
            // The channel wraps a fresh ByteArrayInputStream over the same array, so the transfer
            // reads all data.size bytes from the start.
            inputChannel = Channels.newChannel(ByteArrayInputStream(data))
            outputChannel = os.channel
            outputChannel.transferFrom(inputChannel, 0, data.size.toLong())
            return true
        } catch (e: IOException) {
            logger.logError(e, "write 2" + Log.getStackTraceString(e))
            return false
        } finally {
            try {
                `is`?.close()
                os?.close()
            } catch (e: IOException) {
                Log.e(TAG, Log.getStackTraceString(e))
            }
        }
    }

    @JvmStatic
    fun equal(file1: File?, file2: File?): Boolean {
        var isEquals = false
        try {
            // Guava compares the two files byte by byte. Any IOException, such as a missing file,
            // is logged and the result stays false.
            isEquals = Files.equal(file1, file2)
        } catch (e: IOException) {
            logger.logError(e, "equal " + Log.getStackTraceString(e))
        }
        return isEquals
    }

    @Throws(FileNotFoundException::class)
    @JvmStatic
    fun moveZipFile(context: Context, fileName: String, inputFile: File): File? {
        // On API 29 and later the FileInputStream is opened before the try in saveFileAfter29, so
        // a missing inputFile throws FileNotFoundException to the caller. In both branches
        // inputFile is left where it is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveFileAfter29(context, fileName, "application/zip", FileInputStream(inputFile))
        } else {
            // The empty extension means fileName must already carry its extension. use closes the
            // okio source after saveFilePre29 returns.
            inputFile.source().use { saveFilePre29(fileName, "", it) }
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun moveFile(file: File, newFile: File): File? {
        var outputChannel: FileChannel? = null
        var inputCannel: FileChannel? = null
        try {
            // The output is opened first, so newFile exists even when opening the source fails.
            // moveFile(attachment) deletes it when this method returns null.
            outputChannel = FileOutputStream(newFile).getChannel()
            inputCannel = FileInputStream(file).getChannel()
            inputCannel!!.transferTo(0, inputCannel.size(), outputChannel)
            inputCannel.close()
        } catch (e: IOException) {
            logger.logError(e, "moveFile->${e.printStackTrace()}")
            return null
        } finally {
            inputCannel?.close()
            outputChannel?.close()
        }
        return newFile
    }

    @JvmStatic
    private fun saveFileAfter29(
        context: Context,
        fileName: String,
        mimeType: String,
        inputStream: InputStream,
    ): File? {
        try {
            // Register the file in the Downloads collection
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName) //file name
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType) //mime type
            // RELATIVE_PATH places the entry in the shared Downloads collection without any
            // storage permission on API 29 and later.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            val resolver = context.contentResolver
            // insert returns null when the entry cannot be created. The path then stays null and
            // the method returns null.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            var path: String? = null

            if (uri != null) {
                // Both streams are closed by use. If openOutputStream yields null, nothing is
                // copied but the path is still looked up.
                inputStream.use { input ->
                    resolver.openOutputStream(uri).use { output ->
                        Log.d(TAG, "saveFileAfter29->read")
                        output?.let { input.copyTo(it, DEFAULT_BUFFER_SIZE) }
                    }
                }
                // The file path is taken from the MediaStore DATA column of the new entry.
                path = getFilePathFromContentUri(context, uri)
            }
            Log.d(TAG, "saveFileAfter29->$path")
            return path?.let { File(it) }
        } catch (e: Exception) {
            logger.logError(e, "saveFileAfter29->$e")
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun getFilePathFromContentUri(context: Context, uri: Uri): String? {
        var filePath: String? = null
        try {
            val resolver = context.contentResolver
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val cursor = resolver.query(uri, projection, null, null, null)
            // An empty cursor or a missing column (index -1) makes getString throw. The catch logs
            // it, and null is returned.
            cursor?.moveToFirst()
            filePath = cursor?.getColumnIndex(projection[0])?.let { cursor.getString(it) }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.logError(e, "getFilePathFromContentUri->$e")
        }
        return filePath
    }

    // save content before android 10
    @JvmStatic
    fun saveFilePre29(fileName: String, fileExtension: String, source: Source): File? {
        try {
            val downloadFolder =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // okio's File.sink opens the file without append, so an existing file with the same
            // name is overwritten.
            val downloadFile = File(downloadFolder, fileName + fileExtension)
            val sink: BufferedSink = downloadFile.sink().buffer()
            sink.use { it.writeAll(source) } //write file from input stream
            return downloadFile
        } catch (e: java.lang.Exception) {
            logger.logError(e, "saveFilePre29 ${e.printStackTrace()}")
            return null
        }
    }

    @Throws(IOException::class)
    fun <T : IEntity?> moveFile(attachment: IAttachment<T?>?, folder : File) {
        // A null attachment or null uri leaves the method with nothing done.
        if(null != attachment && null != attachment.uri) {
            val uri = attachment.uri
            val file = File(uri!!)
            if (file.exists()) {
                val serverFilename = attachment.serverFilename
                // The target keeps the server filename when there is one, and otherwise the
                // current file name.
                val newFile = File(folder, if (serverFilename.isNullOrEmpty()) file.name else serverFilename!!)
                // An existing target is never overwritten, and the source file is left in place in
                // every case.
                if (!newFile.exists()) {
                    if (moveFile(File(uri), newFile) == null) {
                        // Removes the partial or empty target that moveFile may have left behind
                        // after a failed copy.
                        newFile.delete()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun checkWritePermission(activity: Activity, requestCode: Int): Boolean {
        // WRITE_EXTERNAL_STORAGE is checked only up to API 29. Newer versions always return true
        // because saveFileAfter29 goes through MediaStore.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                // Permission has not been granted and must be requested.
                val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // The request is asynchronous and its result comes back to the activity with
                // requestCode. A false return tells the caller to wait for that result.
                activity.requestPermissions(permissions, requestCode)
                return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun moveDir(srcDir: File, dstDir: File){
        if(!srcDir.exists()) return

        if(srcDir.isDirectory()){
            if(!dstDir.exists()) {
                // mkdir creates only the last level. Recursion builds parents before children, but
                // the top-level dstDir's parent must already exist.
                dstDir.mkdir()
            }
            val children = srcDir.list()
            if (children != null) {
                for(child: String? in children){
                    // Each child is handled recursively, with directories mirrored and files
                    // copied. The source tree is not deleted.
                    moveDir(File(srcDir, child), File(dstDir, child))
                }
            }
        }
        else{
            FileInputStream(srcDir).use { `in` ->
            FileOutputStream(dstDir).use { out ->

            val len = 1024
            val buf = ByteArray(len);
            while (true) {
                val i = `in`.read(buf)
                // read returns -1 at end of stream. A 0 return also ends the loop, and each chunk
                // of at most 1024 bytes is written as it is read.
                if(i <=0 ){
                    break
                }else{
                    out.write(buf, 0, i)
                }
            }
            }
            }
        }
    }


}
