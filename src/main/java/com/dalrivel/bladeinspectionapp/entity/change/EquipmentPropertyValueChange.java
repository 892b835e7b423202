/*
 * Persists a pending change to an equipment property's value and writes the current value into
 * that property's entry in the equipment DTO.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.PropertyData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_property_change", daoClass = ChangeDaoImpl.class)
public class EquipmentPropertyValueChange
    extends AbstractChange<EquipmentProperty, EquipmentData> {
    /**
     * unique = true allows at most one value change row per property.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentProperty entity;

    public EquipmentPropertyValueChange() {
    }

    public EquipmentPropertyValueChange(EquipmentProperty aEquipmentProperty, Report aReport) {
        super(aEquipmentProperty, aReport);
    }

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
        // Finds or creates the property's entry, so a value change and a status or deletion change
        // on one property end up in one PropertyData.
        PropertyData propertyData = createOrGetPropertyChangeData(entity, dto.getPropertiesChanges());
        // The value is read when the DTO is built, not when the change row was created.
        propertyData.setValueChange(new Wrapper<>(entity.getValue()));
        return dto;
    }

}
