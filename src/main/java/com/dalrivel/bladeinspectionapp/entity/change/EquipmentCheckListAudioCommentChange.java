/*
 * Persists a pending change for an equipment checklist audio comment, tied to a report through the
 * base class; the comment is stored as a foreign key and loaded with the row.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "equipment_check_list_audion_comment_change",
    daoClass = ChangeDaoImpl.class)
public class EquipmentCheckListAudioCommentChange
    extends AbstractChange<EquipmentCheckListAudioComment, EquipmentData> {

    /**
     * unique = true keeps a single change row per audio comment; foreignAutoRefresh loads the full
     * comment object whenever the row is read.
     */
    @DatabaseField(columnName = FIELD_ENTITY_ID, foreign = true, foreignAutoRefresh = true, unique = true)
    private EquipmentCheckListAudioComment entity;

    public EquipmentCheckListAudioCommentChange() {
    }

    /**
     * Passes both arguments to the base constructor, which sets the report first and then this
     * class's entity through setEntity.
     */
    public EquipmentCheckListAudioCommentChange(EquipmentCheckListAudioComment aEquipmentCheckListAudioComment,
        Report report) {
        super(aEquipmentCheckListAudioComment, report);
    }

    @Override
    public EquipmentCheckListAudioComment getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(EquipmentCheckListAudioComment entity) {
        this.entity = entity;
    }

    @Override
    public EquipmentData updateDtoData(EquipmentData dto) {
        return null;
    }
}
