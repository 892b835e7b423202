/*
 * Holds no fields; an instance carries only its type as the signal.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

public class RefreshPropertyListEvent {


    public RefreshPropertyListEvent() {
    }
}
