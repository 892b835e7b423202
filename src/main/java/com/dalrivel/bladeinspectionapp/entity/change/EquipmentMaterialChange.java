/*
 * Persists a pending change to an equipment item's material; when the equipment DTO is built, it
 * sends the middle server id of the entity's current material.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_material_change", daoClass = ChangeDaoImpl.class)
public class EquipmentMaterialChange
    extends AbstractChange<Equipment, EquipmentData> {

    /**
     * unique = true allows at most one material change row per equipment item.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private Equipment entity;

    public EquipmentMaterialChange() {
    }

    public EquipmentMaterialChange(Equipment aEquipment, Report aReport) {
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
        // There is no null check on the material here, unlike the deletion flag change, so the
        // equipment must have a material when this runs.
        dto.setMaterialChange(new Wrapper<>(this.getEntity().getMaterial().
            getMiddleServerId()));
        return dto;
    }
}
