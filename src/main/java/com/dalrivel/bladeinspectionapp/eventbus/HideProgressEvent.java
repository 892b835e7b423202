package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Event raised when we need to hide progress dialog
 */
public class HideProgressEvent {
    /**
     * Carries no data, like ShowProgressEvent.
     */
    public HideProgressEvent() {
    }
}
