/*
 * Reports free memory: isEnoughMemory checks free external storage, and logMemory writes the free
 * heap and free external storage to logcat and to the sync Logger. Private helpers compute both
 * sizes in megabytes.
 */
package com.dalrivel.bladeinspectionapp

import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger

object MemoryUtil {
    private const val MB_IN_GB: Int = 1024
    private const val BYTE_IN_MB: Int = 1024 * 1024

    fun isEnoughMemory() : Boolean {
        // Needs more than 1024 MB free, so the -1 returned on failure or unmounted storage counts
        // as not enough.
        return getAvailableExternalMemorySize() > MB_IN_GB
    }

    fun logMemory() {
        // Exceptions are only written to logcat, so a failure while logging does not reach the
        // caller.
        try {
            val logger = Logger.newInstance()
            val info = "Info: availHeapSizeInMB ${getAvailableHeapSize()}" +
                    "\navailableExternalMemorySizeMB ${getAvailableExternalMemorySize()}"
            Log.d("logMemory", info)
            logger.logInfo(Logger.Event.Memory, info)
        } catch (e: Exception) {
            Log.e("logMemory", "$e")
        }
    }

    private fun getAvailableExternalMemorySize(): Long {
        try {
            if (externalMemoryAvailable()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                // Multiplies before dividing: 262144 free blocks of 4096 bytes give 1073741824
                // bytes, which is 1024 MB.
                return availableBlocks * blockSize / BYTE_IN_MB
            }
        } catch (e: Exception) {
            Log.e("getAvailableExternalMemorySize", "$e")
        }

        return -1
    }

    private fun getAvailableHeapSize(): Long {
        val runtime = Runtime.getRuntime()
        // Free heap is the max heap minus what is in use now, so memory the runtime has not yet
        // claimed still counts as available.
        val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / BYTE_IN_MB
        val maxHeapSizeInMB = runtime.maxMemory() / BYTE_IN_MB
        return maxHeapSizeInMB - usedMemInMB
    }

    private fun externalMemoryAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
