package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Carries no data; subscribers set the turbine status on the event type alone.
 */
public class SetTurbineStatusEvent {

    public SetTurbineStatusEvent() {
    }
}
