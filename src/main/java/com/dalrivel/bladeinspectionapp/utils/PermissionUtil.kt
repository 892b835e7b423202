/*
 * Checks whether the app may post notifications, without asking for the permission, and warns with
 * a toast when it may not.
 */
package com.dalrivel.bladeinspectionapp.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dalrivel.bladeinspectionapp.R

/**
 *  Permission Grant Utility
 *
 */
object PermissionUtil {

    @JvmStatic
    fun isPostNotificationGranted(context: Context): Boolean {

        // Below Android 13 notifications need no runtime grant, so older devices skip this check
        // and get true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            Toast.makeText(
                context,
                R.string.error_notification_permission,
                Toast.LENGTH_LONG
            ).show()

            return false
        }

        return true
    }
}
