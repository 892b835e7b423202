/*
 * Display and sorting configuration for equipment and locations, plus the progress calculation
 * type. Each SortFieldData list gives sort keys by property group, name, type and direction. Each
 * DisplayConfigData lists the DisplayFieldData entries used as title and summary fields.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;

import java.util.ArrayList;
import java.util.List;

public class ConfigData {

    /**
     * Both sort lists start empty and have no setters, so they are filled through the list each
     * getter returns and are never null.
     */
    private List<SortFieldData> equipmentSortFields = new ArrayList<>();
    private List<SortFieldData> locationSortFields = new ArrayList<>();

    /**
     * Unlike the sort lists, these stay null until a setter is called.
     */
    private DisplayConfigData equipmentListField;
    private DisplayConfigData locationListField;

    /**
     * Null until set.
     */
    private ProgressStrategy.ProgressType progressCalculationType;

    public List<SortFieldData> getEquipmentSortFields() {
        return equipmentSortFields;
    }

    public List<SortFieldData> getLocationSortFields() {
        return locationSortFields;
    }

    public DisplayConfigData getEquipmentListField() {
        return equipmentListField;
    }

    public void setEquipmentListField(DisplayConfigData equipmentListField) {
        this.equipmentListField = equipmentListField;
    }

    public DisplayConfigData getLocationListField() {
        return locationListField;
    }

    public void setLocationListField(DisplayConfigData locationListField) {
        this.locationListField = locationListField;
    }

    public ProgressStrategy.ProgressType getProgressCalculationType() {
        return progressCalculationType;
    }

    public void setProgressCalculationType(ProgressStrategy.ProgressType progressCalculationType) {
        this.progressCalculationType = progressCalculationType;
    }

    /**
     * One sort key: a property named by group and name, its SortField.Type, and asc for ascending
     * order; asc defaults to false.
     */
    public static class SortFieldData {

        private String propertyGroup;
        private String propertyName;
        private SortField.Type type;

        private boolean asc;

        public SortField.Type getType() {
            return type;
        }

        public void setType(SortField.Type type) {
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

        public boolean isAsc() {
            return asc;
        }

        public void setAsc(boolean asc) {
            this.asc = asc;
        }
    }

    /**
     * Same property fields as SortFieldData, but with a suffix in place of the sort direction.
     */
    public static class DisplayFieldData {
        private String propertyGroup;
        private String propertyName;
        private String suffix;
        private SortField.Type type;

        public SortField.Type getType() {
            return type;
        }

        public void setType(SortField.Type type) {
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

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

    }

    /**
     * The title and summary field lists start empty, have no setters, and are reachable only
     * through their getters.
     */
    public static class DisplayConfigData {

        private List<DisplayFieldData> titleFields = new ArrayList<>();
        private List<DisplayFieldData> summaryFields = new ArrayList<>();

        public List<DisplayFieldData> getSummaryFields() {
            return summaryFields;
        }

        public List<DisplayFieldData> getTitleFields() {
            return titleFields;
        }
    }


}
