/*
 * Persists, through OrmLite, one configured text part of a report's list items. It records which
 * property the part reads (by group and name), the text appended after it, whether it belongs to
 * the title or the summary, and which object type it applies to. Rows are tied to a report by an
 * indexed foreign key and carry a deleted flag that can be set through IEntity. Apart from that
 * flag there are no setters: the content comes from the constructor or from OrmLite loading a row.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.config.DisplayFieldDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One part of the title or summary text of a report's equipment or location list items, as
 * configured on the server. Enums are stored by constant name.
 */
@DatabaseTable(tableName = "display_field", daoClass = DisplayFieldDaoImpl.class)
public class DisplayField implements IEntity {

    /**
     * Which text of a list item the field belongs to.
     */
    public enum ViewType {
        TITLE, SUMMARY
    }

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Only the report's id is stored in reportId. A loaded field holds a Report carrying just that
     * id unless the foreign object is refreshed.
     */
    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "propertyName")
    private String propertyName;

    @DatabaseField(columnName = "propertyGroup")
    private String propertyGroup;

    @DatabaseField(columnName = "suffix")
    private String suffix;

    /**
     * Reuses SortField.Type, so display and sort fields share one set of reference kinds.
     */
    @DatabaseField(columnName = "type")
    private SortField.Type type;

    @DatabaseField(columnName = "viewType")
    private ViewType viewType;

    @DatabaseField(columnName = "objectType")
    private ObjectType objectType;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    /**
     * OrmLite needs this no-argument constructor to build objects from table rows.
     */
    public DisplayField() {
    }

    public DisplayField(Report report, String propertyName, String propertyGroup, String suffix, SortField.Type type, ViewType viewType, ObjectType objectType) {
        this.report = report;
        this.propertyName = propertyName;
        this.propertyGroup = propertyGroup;
        this.suffix = suffix;
        this.type = type;
        this.viewType = viewType;
        this.objectType = objectType;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Report getReport() {
        return report;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyGroup() {
        return propertyGroup;
    }

    public String getSuffix() {
        return suffix;
    }

    public SortField.Type getType() {
        return type;
    }
}
