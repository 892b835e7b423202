/*
 * Empty EventBus event that SyncUtil posts when a sync task is already running.
 */
package com.dalrivel.bladeinspectionapp.service

class SyncUtilInProgressEvent {
}
