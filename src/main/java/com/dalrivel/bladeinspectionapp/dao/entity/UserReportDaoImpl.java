/*
 * A plain ORMLite DAO for UserReport rows keyed by Integer, adding nothing to the base
 * implementation's generic queries.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import com.dalrivel.bladeinspectionapp.entity.UserReport;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class UserReportDaoImpl extends BaseDaoImpl<UserReport, Integer> {

    public UserReportDaoImpl(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, UserReport.class);
    }

}
