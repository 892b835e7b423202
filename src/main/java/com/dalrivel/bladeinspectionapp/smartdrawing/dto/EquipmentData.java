package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One equipment marked on a drawing: its id on the drawing, a colour like "#FF0000", a status
 * text, its documents and its property values. Both lists start empty and are filled in place.
 */
public class EquipmentData {

    private String id;
    private String color;
    private String status;
    private List<DocumentData> documents = new ArrayList<>();
    private List<InfoData> info = new ArrayList<>();

    public EquipmentData(String id, String color, String status) {
        this.id = id;
        this.color = color;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    public List<DocumentData> getDocuments() {
        return documents;
    }

    public List<InfoData> getInfo() {
        return info;
    }
}
