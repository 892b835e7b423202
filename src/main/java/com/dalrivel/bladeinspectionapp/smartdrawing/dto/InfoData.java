package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

/**
 * One property of an equipment shown on a drawing, as a name and value pair.
 */
public class InfoData {

    private String name;
    private String value;

    public InfoData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
