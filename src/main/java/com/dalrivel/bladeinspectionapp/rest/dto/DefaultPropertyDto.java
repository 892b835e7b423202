/*
 * Holds one default property as four strings with plain accessors; any of them may be null.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * A property a new object starts with, read from the default property JSON resources.
 */
public class DefaultPropertyDto {

    private String name;
    private String group;
    private String value;
    private String unit;

    /**
     * Lets a JSON reader build the object empty and fill it through the setters.
     */
    public DefaultPropertyDto() {
    }

    /**
     * Sets all four values at once. All are strings, so swapping two arguments still compiles.
     */
    public DefaultPropertyDto(String name, String group, String value, String unit) {
        this.name = name;
        this.group = group;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
