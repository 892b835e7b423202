/*
 * Persists a pending change to an equipment property's deleted flag and writes that flag into the
 * property's entry in the equipment DTO.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.PropertyData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_property_deleteflag_change",
    daoClass = ChangeDaoImpl.class)
public class EquipmentPropertyDeletionFlagChange
    extends AbstractChange<EquipmentProperty, EquipmentData> {

    /**
     * unique = true allows at most one deletion flag row per property.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentProperty entity;

    public EquipmentPropertyDeletionFlagChange() {
    }

    public EquipmentPropertyDeletionFlagChange(EquipmentProperty aEquipmentProperty, Report aReport) {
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
        // Reuses the property's PropertyData entry if another change already added one, so value,
        // status and deletion changes for one property merge into a single entry.
        PropertyData propertyData = createOrGetPropertyChangeData(entity, dto.getPropertiesChanges());
        // Copies the property's current deleted flag, not this change row's own flag.
        propertyData.setDeleteFlagChange(this.entity.isDeleted());
        return dto;
    }

}
