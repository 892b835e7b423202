package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.UserReportDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a report to a user name on one server URL. Report queries join this table to list only
 * the reports of the current user.
 */
@DatabaseTable(tableName = "user_report", daoClass = UserReportDaoImpl.class)
public class UserReport implements IEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "user")
    private String user;

    @DatabaseField(columnName = "url")
    private String url;

    public UserReport() {
    }

    public UserReport(Report report, String user, String url) {
        this.report = report;
        this.user = user;
        this.url = url;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Report getReport() {
        return report;
    }

    /**
     * There is no deleted column: links are removed, never flagged, so both throw
     * UnsupportedOperationException.
     */
    @Override
    public boolean isDeleted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDeleted(boolean deleted) {
        throw new UnsupportedOperationException();
    }
}
