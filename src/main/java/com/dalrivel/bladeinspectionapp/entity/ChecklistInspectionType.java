/*
 * Links a report's checklist type to an inspection-type string, stored as rows in
 * "checklist_inspection_type". The checklistTypeId column ties each row to a ChecklistType, whose
 * lazy collection returns these rows. There is no deleted column, so both deleted accessors throw.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistInspectionTypeDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChecklistInspectionTypeDaoImpl.class, tableName = "checklist_inspection_type")
public class ChecklistInspectionType implements IEntity {

    public static final String FIELD_INSPECTION_TYPE = "inspectionType";
    public static final String FIELD_CHECKLIST_TYPE_ID = "checklistTypeId";

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "inspectionType")
    private String inspectionType;

    /**
     * Foreign key to the owning ChecklistType; only its id is stored.
     */
    @DatabaseField(foreign = true, columnName = "checklistTypeId")
    private ChecklistType checklistType;

    public ChecklistInspectionType() {
    }

    public ChecklistInspectionType(Report report, String inspectionType, ChecklistType checklistType) {
        this.report = report;
        this.inspectionType = inspectionType;
        this.checklistType = checklistType;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Throws UnsupportedOperationException because no deleted flag is stored, so generic IEntity
     * code must not call this for this type.
     */
    @Override
    public boolean isDeleted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDeleted(boolean deleted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }
}
