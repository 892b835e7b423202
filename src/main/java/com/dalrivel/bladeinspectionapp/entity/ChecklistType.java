/*
 * Attaches a checklist type string to a checklist and a report, stored in "checklist_type". Rows
 * here are the elements of Checklist's checklistTypes collection and own ChecklistInspectionType
 * rows through their checklistTypeId column. No deleted column exists, so both deleted accessors
 * throw UnsupportedOperationException.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistTypeDaoImpl;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(daoClass = ChecklistTypeDaoImpl.class, tableName = "checklist_type")
public class ChecklistType implements IEntity {

    public static final String FIELD_CHECKLIST_TYPE = "type";
    public static final String FIELD_CHECKLIST_ID = "checklistId";

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(foreign = true, columnName = "checklistId")
    private Checklist checklist;

    /**
     * Lazy collection of the inspection-type rows whose checklistTypeId points to this row,
     * queried when read.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<ChecklistInspectionType> checklistInspectionTypes;

    public ChecklistType() {
    }

    public ChecklistType(Report report, String type, Checklist checklist) {
        this.report = report;
        this.type = type;
        this.checklist = checklist;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Throws because this table stores no deleted flag.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ChecklistInspectionType> getChecklistInspectionTypes() {
        return OrmLiteUtils.toList(checklistInspectionTypes);
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }
}
