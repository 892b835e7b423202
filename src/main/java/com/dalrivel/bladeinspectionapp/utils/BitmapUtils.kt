/*
 * Shrinks photos, writes bitmaps to files and reads or writes EXIF orientation and GPS tags.
 * Resizing decodes a file twice: first only its bounds, from which calculateInSampleSize picks a
 * power-of-two downscale, then the pixels at that scale. createResizedImage saves the result as a
 * JPEG and then runs copyExif, which must follow saveBitmap because it opens the new file.
 * IOExceptions from file and EXIF work are logged and not rethrown.
 */
package com.dalrivel.bladeinspectionapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.Location
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.exifinterface.media.ExifInterface
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

object BitmapUtils {

    private val TAG = "BitmapUtils"
    /**
     * Target for the longer side in pixels; when the source is at least this big, the decoded
     * image stays at or above it.
     */
    private const val MIN_SIZE = 1600
    private const val ROTATE_90 = 90
    private const val ROTATE_180 = 180
    private const val ROTATE_270 = 270
    private const val ROTATE_0 = 0
    private const val JPEG_QUALITY = 90
    private val logger = Logger.newInstance(null)


    @JvmStatic
    fun createResizedImage(inFile: File) {
        val options = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // scale is chosen before the full decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(inFile.absolutePath, options)
        options.inSampleSize = calculateInSampleSize(options, MIN_SIZE)
        options.inJustDecodeBounds = false
        val outBitmap = BitmapFactory.decodeFile(inFile.absolutePath, options)

        if (outBitmap != null) {
            val resizedFile = FileUtils.generateImageResizedName(inFile.absolutePath)?.let { File(it) }
            // The re-encoded JPEG does not carry the source's EXIF, so orientation is copied once
            // the file exists; without it a rotated photo would show sideways.
            saveBitmap(outBitmap, Bitmap.CompressFormat.JPEG, resizedFile)
            if (resizedFile != null) {
                copyExif(inFile.absolutePath, resizedFile.absolutePath)
            }
        }
    }

    /**
     * Same two-pass decode as createResizedImage, returning the bitmap instead of saving it.
     */
    @JvmStatic
    fun getResizedBitmap(inFile: File): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(inFile.absolutePath, options)
        options.inSampleSize = calculateInSampleSize(options, MIN_SIZE)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(inFile.absolutePath, options)
    }

    /**
     * Example: 5000x3000 gives 5000/1600 = 3, rounded down to the power of two 2, so it decodes at
     * 2500x1500; a longer side under 1600 gives 0, raised to 1, so nothing is enlarged.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqMinSize: Int): Int {
        var inSampleSize = max(1, max(options.outWidth, options.outHeight) / reqMinSize)
        inSampleSize = Integer.highestOneBit(inSampleSize)
        return inSampleSize
    }


    /**
     * Compresses at quality 90 whatever the format; a null format still opens, and so creates or
     * empties, the file but writes nothing. Open or write failures toast and log; close failures
     * only reach Log.
     */
    fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat?, outFile: File?) {
        val fileOutputStream: FileOutputStream
        try {
            fileOutputStream = FileOutputStream(outFile)
        } catch (e: IOException) {
            App.getInstance().toast(R.string.toast_file_save_error)
            logger.logError(e, "saveBitmap" + Log.getStackTraceString(e))
            return
        }
        try {
            if (format != null) {
                bitmap.compress(format, JPEG_QUALITY, fileOutputStream)
            }
        } catch (e: IOException) {
            App.getInstance().toast(R.string.toast_file_save_error)
            logger.logError(e, "saveBitmap" + Log.getStackTraceString(e))

        } finally {
            try {
                fileOutputStream.close()
            } catch (e: IOException) {
                Log.e(TAG, Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Only the orientation tag is carried over, and saveAttributes rewrites the output file in
     * place.
     */
    private fun copyExif(inFilePath: String, outFilePath: String) {
        try {
            val oldExif = ExifInterface(inFilePath)
            val newExif = ExifInterface(outFilePath)
            val attribute = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION)
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, attribute)
            newExif.saveAttributes()
        } catch (e: IOException) {
            logger.logError(e, "copyExif" + Log.getStackTraceString(e))
        }
    }


    /**
     * A null location or path does nothing; otherwise latitude, longitude and altitude are written
     * into the file in place.
     */
    @JvmStatic
    fun addGpsTag(location: Location?, filePath: String?) {
        if (location == null || filePath == null) {
            return
        }
        try {
            val exifInterface = ExifInterface(filePath)
            exifInterface.setLatLong(location.latitude, location.longitude)
            exifInterface.setAltitude(location.altitude)
            exifInterface.saveAttributes()
        } catch (e: IOException) {
            logger.logError(e, "addGpsTag" + Log.getStackTraceString(e))
        }
    }

    /**
     * A missing tag defaults to normal and an unreadable file gives 0, so the result is one of 0,
     * 90, 180 or 270.
     */
    @JvmStatic
    fun getExifOrientation(url: String?): Int {
        try {
            val exifInterface = ExifInterface(url!!)
            val value = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            return exifToDegrees(value)
        } catch (e: IOException) {
            Log.e(TAG, Log.getStackTraceString(e))
            return 0
        }
    }

    @JvmStatic
    fun convertDpToPixel(dp: Int, context: Context): Int {
        val metrics = context.resources.displayMetrics
        // The float density is used and the result is rounded. At 420 dpi, 10 dp gives 26 px.
        return (dp * metrics.density + 0.5f).toInt()
    }

    /**
     * Bounds must be set before draw because the drawable paints only inside them; the canvas
     * writes into the ARGB_8888 bitmap.
     */
    @JvmStatic
    fun getBitmap(context: Context, @DrawableRes drawableRes: Int): Bitmap {
        val drawable = context.resources.getDrawable(drawableRes)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Mirrored and transposed orientations fall to else and give 0.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        val orientation: Int
        orientation = when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> ROTATE_90
            ExifInterface.ORIENTATION_ROTATE_180 -> ROTATE_180
            ExifInterface.ORIENTATION_ROTATE_270 -> ROTATE_270
            ExifInterface.ORIENTATION_NORMAL -> ROTATE_0
            ExifInterface.ORIENTATION_UNDEFINED -> ROTATE_0
            else -> ROTATE_0
        }
        return orientation
    }
}
