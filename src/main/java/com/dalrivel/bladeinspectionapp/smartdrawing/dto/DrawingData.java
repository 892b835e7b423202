package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Smart Drawing app is sent (as JSON in an intent extra) to show on one drawing: the
 * drawing id, the label of the sending app and the equipment to mark. The equipment list starts
 * empty and is filled in place.
 */
public class DrawingData {

    private String drawingId;
    private String label;
    private List<EquipmentData> equipments = new ArrayList<>();

    public String getDrawingId() {
        return drawingId;
    }

    public void setDrawingId(String drawingId) {
        this.drawingId = drawingId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<EquipmentData> getEquipments() {
        return equipments;
    }
}
