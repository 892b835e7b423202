/*
 * Contract for a persisted change record: it links one entity to a report, carries a deleted flag
 * and a creation date, and writes its change into a DTO of the matching type.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.AbstractEntityObjectData;

import java.util.Date;

public interface IEntityChange<T, D extends AbstractEntityObjectData> extends IEntity {

    /**
     * Column name used by the change classes for the foreign key to the changed entity.
     */
    String FIELD_ENTITY_ID = "entityId";

    /**
     * Column name of the creation date, used by the base class mapping.
     */
    String FIELD_CREATION_DATE = "creationDate";

    public T getEntity();

    public Integer getId();

    public Report getReport();

    public boolean isDeleted();

    /**
     * Update the corresponding field of the DTO data
     * 
     * @param dto
     *            The data transfer object to update
     */
    public D updateDtoData(D dto);

    public void setDeleted(boolean aDeleted);

    public void setCreationDate(Date aCreationDate);

    public void setEntity(T entity);

    public void setReport(Report aReport);

}
