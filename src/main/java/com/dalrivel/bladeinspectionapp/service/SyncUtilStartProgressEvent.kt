/*
 * Empty EventBus event that SyncUtil posts when a connected synchronization pass starts.
 */
package com.dalrivel.bladeinspectionapp.service

class SyncUtilStartProgressEvent {
}
