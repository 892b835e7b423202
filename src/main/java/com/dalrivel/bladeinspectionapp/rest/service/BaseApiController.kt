/*
 * Base for API controllers: handleResponse posts a ForceLogoutEvent on the default EventBus when
 * isAuthError flags the error, and other errors pass with no action.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import android.util.Log
import com.dalrivel.bladeinspectionapp.eventbus.ForceLogoutEvent
import org.greenrobot.eventbus.EventBus

abstract class BaseApiController {

    private val tag = this.javaClass.simpleName

    protected fun handleResponse(error: Throwable) {
        if (isAuthError(error)) {
            Log.d(tag, "send ForceLogoutEvent e->$error")
            EventBus.getDefault().post(ForceLogoutEvent())
        }
    }
}
