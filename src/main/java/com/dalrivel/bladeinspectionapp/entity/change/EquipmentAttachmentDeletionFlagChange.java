/*
 * Persists a pending change for an equipment attachment and, when the outgoing equipment DTO is
 * built, appends the attachment's data to its attachment change list.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.rest.dto.AttachmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_attachment_change", daoClass = ChangeDaoImpl.class)
public class EquipmentAttachmentDeletionFlagChange
    extends AbstractChange<EquipmentAttachment, EquipmentData> {

    /**
     * unique = true allows at most one row per attachment in this table.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentAttachment entity;

    @Override
    public EquipmentAttachment getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentAttachment entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        // Each call appends a new AttachmentData, so calling it twice on the same dto lists the
        // attachment twice.
        dto.getAttachmentsChanges().add(new AttachmentData(getEntity()));

        return dto;
    }
}
