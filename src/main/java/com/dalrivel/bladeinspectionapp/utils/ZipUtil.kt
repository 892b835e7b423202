/*
 * Packs a single file or a whole folder tree into one zip archive through zip4j's streaming
 * ZipOutputStream. zip either writes one entry for a file or passes the folder to zipSubFolder,
 * which recurses through it. One ZipParameters object is shared by every entry, with its name and
 * timestamp reset before each putNextEntry. Failures come back as a Result rather than being
 * thrown.
 */
package com.dalrivel.bladeinspectionapp.utils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod

object ZipUtil {

    /**
     * Zip a file or folder into the given output file
     *
     */
    fun zip(sourcePath: String, outFile: File): Result {
        // On success, closing result also flushes and closes the buffered stream and output
        // beneath it; on failure, only output is closed.
        var result: ZipOutputStream? = null
        var output: FileOutputStream? = null
        try {
            val path = File(sourcePath)
            val zipParameters = buildZipParameters()
            output = FileOutputStream(outFile)
            result = ZipOutputStream(output.buffered())
            if (!path.isDirectory) {
                val buffer = ByteArray(4096)
                var bytesRead: Int
                val instream: InputStream = FileInputStream(sourcePath)
                try {
                    val entry = sourcePath
                    // A single file is stored under its bare name, so "/sdcard/report.pdf" becomes
                    // "report.pdf".
                    zipParameters.fileNameInZip = getLastPathComponent(entry)
                    zipParameters.lastModifiedFileTime = path.lastModified()
                    result.putNextEntry(zipParameters)
                    while (instream.read(buffer).also { bytesRead = it } != -1) {
                        result.write(buffer, 0, bytesRead)
                    }
                    result.closeEntry()
                } finally {
                    instream.close()
                }
            } else {
                zipParameters.rootFolderNameInZip = sourcePath
                // Entry names are cut after the parent's length: parent "/data" (length 5) and
                // file "/data/logs/a.txt" give "/logs/a.txt". A folder with no parent writes no
                // entries and produces an empty archive.
                path.parent?.let {
                    zipSubFolder(result, path, path.parent!!.length, zipParameters)
                }
            }
            result.close()
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { output?.close() }
            // Any exception, including a missing source file, ends as Error with its message, or
            // with an empty string if the exception has none.
            return Result.Error(e.message ?: "")
        }
        return Result.Success()
    }

    private fun zipSubFolder(
        out: ZipOutputStream,
        folder: File,
        basePathLength: Int,
        zipParameters: ZipParameters
    ) {
        // listFiles returns null when the folder can't be listed, and the folder is then skipped
        // without any error.
        val fileList = folder.listFiles() ?: return
        var bis: BufferedInputStream?
        for (file in fileList) {
            if (file.isDirectory) {
                zipSubFolder(out, file, basePathLength, zipParameters)
            } else {
                val buffer = ByteArray(4096)
                var bytesRead: Int
                val unmodifiedFilePath = file.path
                // Entry name is the path relative to the parent of the zipped folder
                val relativePath = unmodifiedFilePath.substring(basePathLength)
                val fis = FileInputStream(unmodifiedFilePath)
                bis = BufferedInputStream(fis, buffer.size)
                try {
                    zipParameters.fileNameInZip = relativePath
                    zipParameters.lastModifiedFileTime = file.lastModified()
                    out.putNextEntry(zipParameters)
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        out.write(buffer, 0, bytesRead)
                    }
                    out.closeEntry()
                } finally {
                    // Closing the buffered wrapper also closes fis.
                    bis?.close()
                }
            }
        }
    }

    private fun getLastPathComponent(filePath: String): String {
        val segments = filePath.split("/").toTypedArray()
        // A path without '/' is returned whole, and one that ends in '/' gives an empty name.
        return if (segments.isEmpty()) "" else segments[segments.size - 1]
    }


    /** Builds the zip parameters: DEFLATE compression at NORMAL level */
    private fun buildZipParameters(): ZipParameters {
        val zipParameters = ZipParameters()
        zipParameters.compressionMethod = CompressionMethod.DEFLATE
        zipParameters.compressionLevel = CompressionLevel.NORMAL
        return zipParameters
    }
}
