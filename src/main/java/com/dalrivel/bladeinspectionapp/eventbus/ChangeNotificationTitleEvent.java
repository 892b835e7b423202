package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Carries the new title of the sync notification.
 */
public class ChangeNotificationTitleEvent {

    private final String title;

    public ChangeNotificationTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
