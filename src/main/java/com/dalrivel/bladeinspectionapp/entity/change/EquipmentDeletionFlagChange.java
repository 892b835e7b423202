/*
 * Persists a pending change to an equipment item's deleted flag and copies that flag into the
 * equipment DTO. For equipment that has no middle server id yet, it also sends location,
 * inspection type and, when one is set, material.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_deleteflag_change", daoClass = ChangeDaoImpl.class)
public class EquipmentDeletionFlagChange
    extends AbstractChange<Equipment, EquipmentData> {

    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private Equipment entity;

    public EquipmentDeletionFlagChange() {
    }

    public EquipmentDeletionFlagChange(Equipment aEquipment, Report aReport) {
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
    public EquipmentData updateDtoData(EquipmentData data) {
        // Sends the entity's current deleted flag, not the change row's own deleted field from the
        // base class.
        data.setDeleteFlagChange(this.getEntity().isDeleted());
        // Equipment not yet known to the server: send its base fields as well
        if(this.getEntity().getMiddleServerId() == null){
            // The location must be non-null here, or this call throws.
            data.setLocationIdChange(new Wrapper<>(this.getEntity().getLocation().
                getMiddleServerId()));
            data.setInspectionTypeChange(new Wrapper<>(this.getEntity().getInspectionType()));
            // Material is optional: when it is null, no material change is set and that DTO field
            // is left as it was.
            if (this.getEntity().getMaterial() != null) {
                data.setMaterialChange(new Wrapper<>(this.getEntity().getMaterial().
                    getMiddleServerId()));
            }
        }

        return data;
    }
}
