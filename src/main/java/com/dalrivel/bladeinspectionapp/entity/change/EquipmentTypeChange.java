/*
 * Persists a pending change to an equipment type entry and records it in the equipment DTO as a
 * map entry from the type to its deleted flag.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_type_change", daoClass = ChangeDaoImpl.class)
public class EquipmentTypeChange
    extends AbstractChange<EquipmentType, EquipmentData> {

    /**
     * unique = true allows at most one change row per equipment type entry.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentType entity;

    public EquipmentTypeChange() {
    }

    public EquipmentTypeChange(EquipmentType aEquipmentType, Report aReport) {
        super(aEquipmentType, aReport);
    }

    @Override
    public EquipmentType getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentType entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        // Keyed by type: if two changes carry the same type, the later call overwrites the earlier
        // flag. The value is the entity's current deleted flag.
        dto.getTypeChanges().put(getEntity().getType(), getEntity().isDeleted());
        return dto;
    }

}
