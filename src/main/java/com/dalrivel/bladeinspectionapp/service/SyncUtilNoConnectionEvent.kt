/*
 * Empty EventBus event that SyncUtil posts when no network connection is found.
 */
package com.dalrivel.bladeinspectionapp.service

class SyncUtilNoConnectionEvent {
}
