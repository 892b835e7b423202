/*
 * Stores one named property (group, name, value and unit) as OrmLite columns, along with sync
 * bookkeeping: a middle-server id, a base change id, an update date, a status, and conflict and
 * soft-delete flags. Subclasses fix the generic type parameter, and this class holds the shared
 * columns and their accessors. Options are kept as a JSON string and parsed into a list only when
 * asked. isSystem decides whether a property is built in by comparing its name with each
 * IProperty.System constant.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.List;

public abstract class AbstractProperty<T extends IEntityObject> implements IProperty<T> {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "propertyGroup", index = true)
    private String group;
    /**
     * Declared not null, and isSystem relies on it: calling name.equals on a null name would throw
     * NullPointerException.
     */
    @DatabaseField(columnName = "propertyName", index = true, canBeNull = false)
    private String name;
    @DatabaseField(columnName = "propertyValue")
    private String value;
    @DatabaseField(columnName = "propertyUnit")
    private String unit;
    @DatabaseField(columnName = "basePropertyMiddleServerId")
    private Integer middleServerId;
    @DatabaseField(columnName = "basePropertyChangeId")
    private Integer baseChangeId;
    @DatabaseField(columnName = "updateDate")
    private Date updateDate;
    @DatabaseField(columnName = "status")
    private IProperty.Status status;
    /**
     * Raw JSON text; getOptionsList parses it as an array of strings.
     */
    @DatabaseField(columnName = "options")
    private String options;
    @DatabaseField(columnName = "conflict")
    private boolean conflict;
    @DatabaseField(columnName = "deleted", index = true)
    private boolean deleted;

    public AbstractProperty() {
    }

    /**
     * Takes name before group, which is the reverse of the field order, so callers must pass
     * arguments in this order.
     */
    public AbstractProperty(String name, String group, String value, String unit) {
        this.group = group;
        this.name = name;
        this.value = value;
        this.unit = unit;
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
    public String getGroup() {
        return this.group;
    }

    @Override
    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getUnit() {
        return this.unit;
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public Integer getBaseChangeId() {
        return baseChangeId;
    }

    @Override
    public void setBaseChangeId(Integer baseChangeId) {
        this.baseChangeId = baseChangeId;
    }

    @Override
    public String getGroupNameValue() {
        // Each null part becomes an empty string before joining, so group "A", name null and value
        // "5" give "A--5".
        return StringUtils.nullToEmpty(group) + "-" + StringUtils.nullToEmpty(name) + "-" + StringUtils.nullToEmpty(value);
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
     * Filled in by OrmLite on insert because the id is generated; it stays null until then and has
     * no setter.
     */
    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Date getUpdateDate() {
        return updateDate;
    }

    @Override
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String getOptions() {
        return options;
    }

    @Override
    public List<String> getOptionsList() {
        // The JsonUtils result is returned as is, with no substitution of an empty list.
        return JsonUtils.jsonToObject(options, new TypeReference<List<String>>() {
        });
    }

    @Override
    public void setOptions(String options) {
        this.options = options;
    }

    @Override
    public boolean isConflict() {
        return conflict;
    }

    @Override
    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    /**
     * Scans every System constant and returns true on the first name match; an unmatched name
     * falls through to false.
     */
    @Override
    public boolean isSystem() {
        for (System system : IProperty.System.values()) {
            if (name.equals(system.getName())) {
                return true;
            }
        }
        return false;
    }
}
