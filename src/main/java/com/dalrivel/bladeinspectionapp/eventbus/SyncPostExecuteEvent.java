/*
 * Carries a single isUpload flag, set by the constructor and changeable afterwards through
 * setUpload.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

public class SyncPostExecuteEvent {

    private boolean isUpload;

    public SyncPostExecuteEvent(boolean isUpload){
        this.isUpload = isUpload;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
