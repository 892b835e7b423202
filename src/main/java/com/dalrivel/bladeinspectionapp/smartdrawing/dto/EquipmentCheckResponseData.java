package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

/**
 * A drawing on which the Smart Drawing app found an equipment, read from its JSON answer.
 */
public class EquipmentCheckResponseData {

    private String drawingId;
    private String drawingName;

    public String getDrawingId() {
        return drawingId;
    }

    public void setDrawingId(String drawingId) {
        this.drawingId = drawingId;
    }

    public String getDrawingName() {
        return drawingName;
    }

    public void setDrawingName(String drawingName) {
        this.drawingName = drawingName;
    }
}
