/*
 * Describes one possible status of a checklist item, built from a server StatusData. Its flags
 * state whether details, severity, discipline and a corrective action apply. The type is stored as
 * the int id of a StatusType constant and mapped back through formId. Equality and hashing use
 * only middleServerId, so rows with the same server id compare equal whatever their local id,
 * report or checklist.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistStatusDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistItemData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

@DatabaseTable(daoClass = ChecklistStatusDaoImpl.class, tableName = "checklist_status")
public class ChecklistStatus implements IServerEntity {

    public static final String FIELD_NAME = "name";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_HAS_DETAILS = "hasDetails";
    public static final String FIELD_HAS_SEVERITY = "hasSeverity";
    public static final String FIELD_HAS_DISCIPLINE = "hasDiscipline";
    public static final String FIELD_SHOW_CORRECTIVE_ACTION = "showCorrectiveAction";
    public static final String FIELD_CHECKLIST_ID = "checklistId";


    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;

    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Holds the StatusType id (0, 10 or 20), not the enum name.
     */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "hasDetails")
    private boolean hasDetails;

    @DatabaseField(columnName = "hasSeverity")
    private boolean hasSeverity;

    @DatabaseField(columnName = "hasDiscipline")
    private boolean hasDiscipline;

    @DatabaseField(columnName = "showCorrectiveAction")
    private boolean showCorrectiveAction;

    /**
     * Foreign key to the owning Checklist; Checklist's statuses collection is filled from the rows
     * that point here.
     */
    @DatabaseField(columnName = "checklistId", foreign = true)
    private Checklist checklist;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public ChecklistStatus() {
    }

    /**
     * data.getType() is dereferenced, so a null type throws NullPointerException.
     */
    public ChecklistStatus(Report report, ChecklistItemData.StatusData data, Checklist checklist) {
        this.report = report;
        middleServerId = data.getId();
        name = data.getName();
        type = data.getType().getId();
        hasDetails = data.isAskForDetails();
        hasSeverity = data.isAskForSeverity();
        hasDiscipline = data.isShowDiscipline();
        showCorrectiveAction = data.isShowCorrectiveAction();
        this.checklist = checklist;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasDetails() {
        return hasDetails;
    }

    public void setHasDetails(boolean hasDetails) {
        this.hasDetails = hasDetails;
    }

    public boolean hasSeverity() {
        return hasSeverity;
    }

    public void setHasSeverity(boolean hasSeverity) {
        this.hasSeverity = hasSeverity;
    }

    public boolean hasDiscipline() {
        return hasDiscipline;
    }

    public void setHasDiscipline(boolean hasDiscipline) {
        this.hasDiscipline = hasDiscipline;
    }

    /**
     * Returns null for a stored id with no matching constant, for example 15.
     */
    public StatusType getType() {
        return StatusType.formId(type);
    }

    /**
     * A null type throws NullPointerException.
     */
    public void setType(StatusType type) {
        this.type = type.getId();
    }

    public boolean showCorrectiveAction() {
        return showCorrectiveAction;
    }

    public void setShowCorrectiveAction(boolean showCorrectiveAction) {
        this.showCorrectiveAction = showCorrectiveAction;
    }

    /**
     * Two unsaved statuses that both have a null middleServerId compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChecklistStatus)) return false;
        ChecklistStatus status = (ChecklistStatus) o;
        return middleServerId != null ? middleServerId.equals(status.middleServerId) : status.middleServerId == null;
    }

    @Override
    public int hashCode() {
        // Hashes the single server id, so it agrees with equals; a null id hashes to 31.
        return Arrays.hashCode(new Object[]{middleServerId});
    }

    public enum StatusType {
        DEFAULT(0),

        PASSED(10),

        FAILED(20);

        private int id;

        StatusType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Does a linear scan over the three constants and returns null if none matches.
         */
        static StatusType formId(int id) {
            for (StatusType statusType : values()) {
                if (statusType.id == id) {
                    return statusType;
                }
            }

            return null;
        }
    }

}
