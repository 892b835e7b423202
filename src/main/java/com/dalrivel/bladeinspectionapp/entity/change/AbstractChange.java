/*
 * Common base for persisted change records: each row holds a generated id, a creation date, the
 * report it belongs to and a deleted flag, in a table named by its subclass. The subclass holds
 * the changed entity and turns it into DTO data, and the helper here lets several changes to one
 * property merge into a single PropertyData entry.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.AbstractEntityObjectData;
import com.dalrivel.bladeinspectionapp.rest.dto.PropertyData;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.List;

@SuppressWarnings("serial")
public abstract class AbstractChange<T, D extends AbstractEntityObjectData> implements IEntityChange<T, D> {

    @DatabaseField(generatedId = true)
    protected Integer id;

    @DatabaseField(columnName = FIELD_CREATION_DATE)
    private Date creationDate;

    @DatabaseField(columnName = "reportId", foreign = true)
    private Report report;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public AbstractChange() {
    }

    /**
     * setEntity is a subclass override called from this constructor, so it runs before the
     * subclass's field initializers; giving a subclass entity field an initializer would overwrite
     * the value set here.
     */
    public AbstractChange(T entity, Report report) {
        this.setReport(report);
        this.setEntity(entity);
    }

    @Override
    public Integer getId() {
        return this.id;
    }

    @Override
    public Report getReport() {
        return report;
    }

    @Override
    public void setReport(Report report) {
        this.report = report;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Returns the PropertyData whose client id equals the property's id, or else builds one from
     * the property, appends it to the list in place and returns it. Example: a value change and
     * then a status change on property 7 both write into the same entry. property.getId() must be
     * non-null, or equals throws.
     */
    protected PropertyData createOrGetPropertyChangeData(IProperty<?> property,
        List<PropertyData> propertyChanges) {
        for (PropertyData propertyChangeData : propertyChanges) {
            if (property.getId().equals(propertyChangeData.getClientId())) {
                return propertyChangeData;
            }
        }
        PropertyData propertyData = PropertyData.newFromProperty(property);
        propertyChanges.add(propertyData);
        return propertyData;
    }
}
