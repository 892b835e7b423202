/*
 * Has no fields, so an instance signals only through its type.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

public class EquipmentSelectedEvent {

    public EquipmentSelectedEvent() {
    }
}
