package com.dalrivel.bladeinspectionapp.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One column of the equipment grid. The whole column list is kept as JSON in a preference, so
 * every property here must survive a Jackson round trip.
 */
public class GridDisplayField {

    /**
     * What the column shows.
     */
    public enum Type {
        ID, MIDDLE_SERVER_ID, EXTERNAL_ID, PROPERTY, PHOTO, PROGRESS, CREATED_ON, CREATED_BY, UPDATED_ON, UPDATED_BY, CERTIFICATE_ID
    }

    /**
     * Column widths in dp.
     */
    public enum ColumnSize {
        SMALL(80), MEDIUM(120), LARGE(200);

        private final int width;

        ColumnSize(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * A new column shows the id at medium width until it is configured.
     */
    private Type type = Type.ID;
    private String propertyGroup;
    private String propertyName;
    private boolean pinned;
    private ColumnSize columnSize = ColumnSize.MEDIUM;

    public GridDisplayField() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPropertyGroup() {
        return propertyGroup;
    }

    public void setPropertyGroup(String propertyGroup) {
        this.propertyGroup = propertyGroup;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @JsonProperty("columnSize")
    public ColumnSize getColumnSize() {
        return columnSize;
    }

    /**
     * The setter of the JSON property "columnSize", whatever its name says.
     */
    @JsonProperty("columnSize")
    public void setColumnWeight(ColumnSize columnSize) {
        this.columnSize = columnSize;
    }

    /**
     * The column header: the property name for a property column, the type name otherwise.
     */
    @Override
    public String toString() {
        if (type == Type.PROPERTY) {
            return propertyName == null ? "" : propertyName;
        }
        return String.valueOf(type);
    }
}
