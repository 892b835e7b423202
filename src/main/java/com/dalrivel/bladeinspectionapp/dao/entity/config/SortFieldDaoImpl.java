/*
 * An ORMLite data-access object for SortField rows with Integer keys; every operation comes from
 * the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.config;

import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class SortFieldDaoImpl extends BaseDaoImpl<SortField, Integer> {

    public SortFieldDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, SortField.class);
    }
}
