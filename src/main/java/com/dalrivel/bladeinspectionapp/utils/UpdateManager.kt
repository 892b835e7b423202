package com.dalrivel.bladeinspectionapp.utils

import android.content.Context
import android.util.Log
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class UpdateManager(
    private val context: Context,
    private val listener: OnUpdateManagerListener
) {
    private val tag = "UpdateManager"

    private val prefManager = ManagerFactory.getPrefManager()

    /**
     * On success, stores the available Play Store version code. On failure, only logs and leaves
     * the stored code unchanged. Both paths call onFinish.
     */
    fun checkForUpdate() {

        // Creates instance of the manager.
        val appUpdateManager =
            AppUpdateManagerFactory.create(context.applicationContext)

        // Returns a task that yields the app update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Stores the version code available on the Play Store.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val value = appUpdateInfo.availableVersionCode()
            prefManager.setPlayStoreVersionCode(value)
            listener.onFinish()
        }.addOnFailureListener {
            Log.d(tag, "checkForUpdate->onFailure->" + it.toString())
            listener.onFinish()
        }
    }
}
