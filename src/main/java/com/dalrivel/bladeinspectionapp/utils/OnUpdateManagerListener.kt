/*
 * Callback that runs once an update check ends, whether it succeeded or failed.
 */
package com.dalrivel.bladeinspectionapp.utils

interface OnUpdateManagerListener {
    fun onFinish()
}
