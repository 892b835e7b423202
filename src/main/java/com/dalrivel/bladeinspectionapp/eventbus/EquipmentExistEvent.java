/*
 * Wraps a list of strings; getDrawingList returns the same reference the constructor stored, not a
 * copy.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import java.util.List;

public class EquipmentExistEvent {

    List<String> drawingList;
    public EquipmentExistEvent(List<String> drawingList) {
        this.drawingList = drawingList;
    }

    public List<String> getDrawingList() {
        return drawingList;
    }
}
