/*
 * Empty EventBus event that SyncUtil posts when a synchronization pass finishes.
 */
package com.dalrivel.bladeinspectionapp.service

class SyncUtilFinishedEvent {
}
