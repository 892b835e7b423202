/*
 * Persists, through OrmLite, one queued print report request of a report: its type, title, status,
 * owning user, the request JSON and the moment it was queued. The id is generated on insert, so it
 * stays null until the row is saved. Apart from the deleted flag, every value is fixed by the
 * constructor or by OrmLite loading a row; the class has getters only.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.ReportQueueDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A print report request that could not be sent, kept with its request JSON until
 * SyncReportQueueService delivers it; a delivered one is flagged deleted.
 */
@DatabaseTable(tableName = "report_queue", daoClass = ReportQueueDaoImpl.class)
public class ReportQueue implements IEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Stored as the report's id in the indexed reportId column, so queued requests can be looked
     * up by report.
     */
    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "title")
    private String title;

    /**
     * The PrintReportRequestData as JSON.
     */
    @DatabaseField(columnName = "request")
    private String request;

    @DatabaseField(columnName = "status")
    private String status;

    @DatabaseField(columnName = "user")
    private String user;

    @DatabaseField(columnName = "creationDate")
    private Date creationDate;

    /**
     * OrmLite uses this constructor when reading rows and then fills every field, including
     * creationDate, from the columns.
     */
    public ReportQueue() {
    }

    /**
     * The creation date is the moment of construction.
     */
    public ReportQueue(Report report, String type, String title, String request, String status, String user) {
        this.report = report;
        this.type = type;
        this.title = title;
        this.request = request;
        this.status = status;
        this.user = user;
        // Taken from the device clock when the object is built, not passed in by the caller.
        this.creationDate = new Date();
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

    public String getTitle() {
        return title;
    }

    public String getRequest() {
        return request;
    }

    public String getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
