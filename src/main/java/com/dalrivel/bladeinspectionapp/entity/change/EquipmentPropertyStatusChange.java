/*
 * Persists a pending change to an equipment property's status and writes the current status into
 * that property's entry in the equipment DTO.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.PropertyData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_property_status_change",
    daoClass = ChangeDaoImpl.class)
public class EquipmentPropertyStatusChange
    extends AbstractChange<EquipmentProperty, EquipmentData> {

    /**
     * unique = true allows at most one status change row per property.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentProperty entity;

    @Override
    public EquipmentProperty getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentProperty entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        PropertyData propertyData = createOrGetPropertyChangeData(entity, dto.getPropertiesChanges());
        // Reads the status when the DTO is built, so the latest status is sent, merged into the
        // same entry as any other change to this property.
        propertyData.setStatusChange(new Wrapper<>(entity.getStatus()));
        return dto;
    }

}
