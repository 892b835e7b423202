/*
 * Describes one property as a transfer object: its ids, descriptive fields, wrapped value and
 * status changes, an update date, and conflict data with a resolution type. newFromProperty fills
 * the ids and descriptive fields from an IProperty, and callers set the value, status, options and
 * conflict fields. Equality and hashing use only the client id, so hash-based collections treat
 * instances with the same local id as duplicates.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.Date;

public final class PropertyData extends AbstractEntityData {

    /**
     * Written to output even when null, so the receiver sees an explicit null base change id
     * rather than a missing field.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private Integer basePropertyChangeId;

    private String group;
    private String name;
    private String unit;
    private String options;
    private Boolean equipmentLevel;
    private Wrapper<String> valueChange;
    private Wrapper<IProperty.Status> statusChange;
    private Date updatedOn;

    private Boolean conflict;

    /**
     * Only carried here; nothing in this class picks or applies one of these values.
     */
    public enum ConflictResolutionType {
        BASE_PROPERTY, MODIFICATION_DATE
    }

    private ConflictResolutionType conflictResolutionType;

    public Integer getBasePropertyChangeId() {
        return basePropertyChangeId;
    }

    public void setBasePropertyChangeId(final Integer basePropertyChangeId) {
        this.basePropertyChangeId = basePropertyChangeId;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Stores the argument as the group, whatever the parameter's name suggests.
     */
    public void setGroup(final String name) {
        this.group = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Wrapper<String> getValueChange() {
        return valueChange;
    }

    public void setValueChange(Wrapper<String> valueChange) {
        this.valueChange = valueChange;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(final Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setConflictResolutionType(final ConflictResolutionType conflictResolutionType) {
        this.conflictResolutionType = conflictResolutionType;
    }

    public ConflictResolutionType getConflictResolutionType() {
        return conflictResolutionType;
    }

    public Wrapper<IProperty.Status> getStatusChange() {
        return statusChange;
    }

    public void setStatusChange(final Wrapper<IProperty.Status> statusChange) {
        this.statusChange = statusChange;
    }

    /**
     * Options are read from JSON through JsonUtils.RawJsonDeserializer; the class has no setter
     * for them, and newFromProperty leaves them null.
     */
    @JsonDeserialize(using = JsonUtils.RawJsonDeserializer.class)
    public String getOptions() {
        return options;
    }

    public Boolean isEquipmentLevel() {
        return equipmentLevel;
    }

    public void setEquipmentLevel(Boolean equipmentLevel) {
        this.equipmentLevel = equipmentLevel;
    }

    public Boolean isConflict() {
        return conflict;
    }

    public void setConflict(final Boolean conflict) {
        this.conflict = conflict;
    }

    /**
     * Equal when both client ids are null or both are equal, regardless of every other field; two
     * DTOs with client id 5 but different values compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        return (o instanceof PropertyData)
                && ((((PropertyData) o).getClientId() == null && getClientId() == null)
                || (((PropertyData) o).getClientId() != null && ((PropertyData) o).getClientId().equals(getClientId())));
    }

    @Override
    public int hashCode() {
        // Hashes only the client id, which keeps it consistent with equals; a null client id
        // hashes a one-null array, giving 31.
        return Arrays.hashCode(new Object[]{getClientId()});
    }

    /**
     * Copies ids, base change id, update date and descriptive fields; valueChange, statusChange,
     * options, conflict and conflictResolutionType stay null for the caller to set.
     */
    public static PropertyData newFromProperty(final IProperty<?> property) {
        final PropertyData pd = new PropertyData();
        pd.setClientId(property.getId());
        pd.setId(property.getMiddleServerId());
        pd.setBasePropertyChangeId(property.getBaseChangeId());
        pd.setUpdatedOn(property.getUpdateDate());
        pd.setName(property.getName());
        pd.setGroup(property.getGroup());
        pd.setUnit(property.getUnit());
        pd.setEquipmentLevel(property.isEquipmentLevel());
        return pd;
    }

}
