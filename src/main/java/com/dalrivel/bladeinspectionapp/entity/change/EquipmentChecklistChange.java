/*
 * Persists a pending change for an equipment checklist entry and, when the outgoing equipment DTO
 * is built, adds a checklist item built from that entry.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.rest.dto.EqChecklistItemData;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "equipment_check_list_change",
    daoClass = ChangeDaoImpl.class)
public class EquipmentChecklistChange extends AbstractChange<EquipmentChecklist, EquipmentData> {

    /**
     * unique = true allows at most one change row per checklist entry.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentChecklist entity;

    @Override
    public EquipmentChecklist getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentChecklist entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        List<EqChecklistItemData> checklistChanges = dto.getChecklistChanges();
        // Always appends a new item and does not look for an existing one with the same check row
        // id.
        checklistChanges.add(new EqChecklistItemData(entity));
        return dto;
    }
}
