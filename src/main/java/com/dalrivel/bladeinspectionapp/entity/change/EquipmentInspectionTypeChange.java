/*
 * Persists a pending change to an equipment item's inspection type; when the equipment DTO is
 * built, it sets the inspection type change to the entity's current value.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_inspection_type_change", daoClass = ChangeDaoImpl.class)
public class EquipmentInspectionTypeChange
    extends AbstractChange<Equipment, EquipmentData> {

    /**
     * unique = true allows at most one inspection type change row per equipment item.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private Equipment entity;

    public EquipmentInspectionTypeChange() {
    }

    public EquipmentInspectionTypeChange(Equipment aEquipment, Report aReport) {
        super(aEquipment, aReport);
    }

    @Override
    public Equipment getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(Equipment entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        // Reads the value when the DTO is built, so it carries the current inspection type, not
        // the one in effect when the row was created; the value is wrapped even when null.
        dto.setInspectionTypeChange(new Wrapper<>(this.getEntity().getInspectionType()));
        return dto;
    }
}
