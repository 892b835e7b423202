/*
 * Shows an alert that back presses and outside taps cannot close; its single positive button calls
 * AppUtil.opeGooglePlayStore with the same context.
 */
package com.dalrivel.bladeinspectionapp.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.utils.AppUtil

object DialogUtil {
    fun showAppUpdateDialog(context: Context) {
        AlertDialog.Builder(context).setTitle(R.string.title_app_required).setCancelable(false)
            .setMessage(R.string.msg_app_update).setPositiveButton(R.string.action_update_now
            ) { _, _ ->
                AppUtil.opeGooglePlayStore(context)
            }.show()
    }
}
