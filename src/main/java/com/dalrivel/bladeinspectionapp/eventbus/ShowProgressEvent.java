package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Event raised when we need to show progress dialog
 */
public class ShowProgressEvent {


    /**
     * Carries no data, like HideProgressEvent.
     */
    public ShowProgressEvent() {
    }
}
