package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.config.SortFieldDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One sort key of a report's equipment or location list, as configured on the server. Enums are
 * stored by constant name.
 */
@DatabaseTable(tableName = "sort_field", daoClass = SortFieldDaoImpl.class)
public class SortField implements IEntity {

    /**
     * What a sort or display field refers to. Read from JSON by constant name.
     */
    public enum Type {
        PROPERTY, ID, EXTERNAL_ID, CREATION_DATE, PROGRESS
    }

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "propertyName")
    private String propertyName;

    @DatabaseField(columnName = "propertyGroup")
    private String propertyGroup;

    @DatabaseField(columnName = "objectType")
    private ObjectType objectType;

    @DatabaseField(columnName = "type")
    private Type type;

    /**
     * The column is not named "asc", which is an SQL keyword.
     */
    @DatabaseField(columnName = "ascending")
    private boolean asc;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public SortField() {
    }

    public SortField(Report report, String propertyName, String propertyGroup, ObjectType objectType, Type type, boolean asc) {
        this.report = report;
        this.propertyName = propertyName;
        this.propertyGroup = propertyGroup;
        this.objectType = objectType;
        this.type = type;
        this.asc = asc;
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

    public Type getType() {
        return type;
    }

    public boolean isAsc() {
        return asc;
    }
}
