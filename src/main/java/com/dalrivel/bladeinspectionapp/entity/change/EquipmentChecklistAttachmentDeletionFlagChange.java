/*
 * Persists a pending change for a checklist attachment and, when the outgoing equipment DTO is
 * built, files the attachment under the checklist item it belongs to. updateDtoData refreshes the
 * owning equipment, then finds or creates that checklist's item in the DTO and appends the
 * attachment data to it, so several attachments of one checklist share one item.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.AttachmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.EqChecklistItemData;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "equipment_checklist_attachment_change",
    daoClass = ChangeDaoImpl.class)
public class EquipmentChecklistAttachmentDeletionFlagChange
    extends AbstractChange<EquipmentCheckListAttachment, EquipmentData> {

    /**
     * maxForeignAutoRefreshLevel = 3 raises how many levels of nested foreign objects ORMLite
     * loads with this row; updateDtoData walks from the attachment through its owner to the
     * checklist and equipment.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true, maxForeignAutoRefreshLevel = 3)
    private EquipmentCheckListAttachment entity;

    public EquipmentChecklistAttachmentDeletionFlagChange() {
        super();
    }

    public EquipmentChecklistAttachmentDeletionFlagChange(EquipmentCheckListAttachment entity,
        Report report) {
        super(entity, report);
    }

    @Override
    public EquipmentCheckListAttachment getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentCheckListAttachment entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {

        // Refreshes the owner's equipment through the equipment manager before any DTO data is
        // read.
        ManagerFactory.getEquipmentManager().refresh(getEntity().getOwner().getEquipment());
        EqChecklistItemData checklistItemData = getOrCreateChecklistItemData(
            dto.getChecklistChanges(),
            getEntity().getOwner());
        checklistItemData.getAttachmentsChanges().add(
            new AttachmentData(getEntity()));

        return dto;
    }

    private EqChecklistItemData getOrCreateChecklistItemData(
        List<EqChecklistItemData> checklistChanges, EquipmentChecklist owner) {
        for (EqChecklistItemData item : checklistChanges) {
            // Items are matched on the checklist's middle server id against the item's check row
            // id, and that id must be non-null or equals throws. Example: with items for ids 4 and
            // 9, an owner whose checklist has id 9 reuses the second item.
            if (owner.getChecklist().getMiddleServerId().equals(item.getCheckRowId())) {
                return item;
            }
        }
        // With no match, a new item is built from the owner and appended to the DTO's list in
        // place.
        EqChecklistItemData eqChecklistItemData = new EqChecklistItemData(owner);
        checklistChanges.add(eqChecklistItemData);
        return eqChecklistItemData;
    }
}
