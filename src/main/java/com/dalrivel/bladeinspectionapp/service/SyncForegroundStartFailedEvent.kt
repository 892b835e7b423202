/*
 * Carries the message of a failed foreground-service start to EventBus subscribers.
 */
package com.dalrivel.bladeinspectionapp.service

data class SyncForegroundStartFailedEvent(val error:String? = null)
