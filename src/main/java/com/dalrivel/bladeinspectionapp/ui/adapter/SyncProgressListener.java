/*
 * Receives the synced count and the total it is measured against.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

public interface SyncProgressListener {
    void onSyncProgress(int syncCount, int total);
}
