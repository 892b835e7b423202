/*
 * Runs a two-step confirmation: a first dialog asks to check the device, and its positive button
 * opens a second showing the current user name in bold. Only the second positive button reaches
 * the caller's positive listener, while cancel on either dialog calls the negative listener. The
 * class keeps no state.
 */
package com.dalrivel.bladeinspectionapp.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.dalrivel.bladeinspectionapp.App
import com.dalrivel.bladeinspectionapp.R

class CreateInspectionDialogUtil {
    fun show(context: Context, positiveClickListener: DialogInterface.OnClickListener, negativeClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
                .setMessage(R.string.msg_check_device)
                .setPositiveButton(R.string.action_positive_check_user) { dInterface: DialogInterface, _: Int ->
                    showCheckUserDialog(context, positiveClickListener, negativeClickListener)
                    // The second dialog is already shown, so the caller's positive listener
                    // receives that dialog, not this one.
                    dInterface.dismiss()
                }.setNegativeButton(R.string.dialog_cancel) { dInterface: DialogInterface, i: Int ->
                    negativeClickListener.onClick(dInterface, i)
                }.show()
    }


    private fun showCheckUserDialog(context: Context, positiveClickListener: DialogInterface.OnClickListener, negativeClickListener: DialogInterface.OnClickListener) {
        // Read when the second dialog opens; the name is both the format argument and the span to
        // embolden.
        val userName: String = App.getInstance().state.userName
        val message = context.getString(R.string.msg_check_user, userName)
        AlertDialog.Builder(context).setMessage(StringUtils.makeSectionOfTextBold(message, userName))
                .setPositiveButton(R.string.action_positive_check_user) { dialogInterface: DialogInterface, i: Int ->
                    positiveClickListener.onClick(dialogInterface, i)
                    dialogInterface.dismiss()
                }.setNegativeButton(R.string.dialog_cancel) { dialogInterface: DialogInterface, i: Int ->
                    negativeClickListener.onClick(dialogInterface, i)
                }.show()
    }
}
