/*
 * Minimal contract for persisted entities: an id, a deleted flag and the Report the entity belongs
 * to, with shared column names as constants.
 */
package com.dalrivel.bladeinspectionapp.entity;

public interface IEntity {

    public static final String FIELD_ID = "id";
    public static final String FIELD_DELETED = "deleted";
    public static final String FIELD_REPORT_ID = "reportId";
    public static final String FIELD_BLADE_STATUS = "bladeStatus";

    boolean isDeleted();

    void setDeleted(boolean deleted);

    Integer getId();

    Report getReport();

}
