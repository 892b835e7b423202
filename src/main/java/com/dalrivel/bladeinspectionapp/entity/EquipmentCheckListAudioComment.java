/*
 * Records one audio comment attached to an EquipmentChecklist in the table
 * equipment_check_list_audio_comment through EquipmentCheckListAudioCommentDaoImpl. Name, uri and
 * middleServerId are plain columns, and the report is read from the owning checklist. equals is
 * not overridden, so two loaded copies of the same row count as different objects in sets and
 * maps.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentCheckListAudioCommentDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = EquipmentCheckListAudioCommentDaoImpl.class, tableName = "equipment_check_list_audio_comment")
public class EquipmentCheckListAudioComment implements IEntity {

    /**
     * Column names for this table. FIELD_ID is used by no annotation here but matches the column
     * ORMLite derives from the field name id.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_MIDDLE_SERVER_ID = "middleServerId";
    public static final String FIELD_OWNER_ID = "ownerId";
    public static final String FIELD_DELETED = "deleted";

    @DatabaseField(generatedId = true)
    protected Integer id;
    /**
     * Auto-refreshed so getReport can reach the checklist's report without a separate lookup.
     */
    @DatabaseField(columnName = FIELD_OWNER_ID, foreign = true, foreignAutoRefresh = true, index = true)
    private EquipmentChecklist owner;
    @DatabaseField(columnName = FIELD_NAME)
    private String name;
    @DatabaseField(columnName = FIELD_MIDDLE_SERVER_ID)
    private Integer middleServerId;
    /**
     * Has no columnName, so ORMLite names the column after the field, uri.
     */
    @DatabaseField
    private String uri;
    @DatabaseField(columnName = FIELD_DELETED)
    private boolean deleted;


    @Override
    public Integer getId() {
        return id;
    }

    public Integer getMiddleServerId() {
        return middleServerId;
    }

    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Needs an owner; with a null owner this throws NullPointerException.
     */
    @Override
    public Report getReport() {
        return owner.getReport();
    }

    public EquipmentChecklist getOwner() {
        return owner;
    }

    public void setOwner(EquipmentChecklist owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
