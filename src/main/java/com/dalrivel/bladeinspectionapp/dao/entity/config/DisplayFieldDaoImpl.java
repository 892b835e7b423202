/*
 * An ORMLite data-access object for DisplayField rows with Integer keys; every operation comes
 * from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.config;

import com.dalrivel.bladeinspectionapp.entity.DisplayField;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DisplayFieldDaoImpl extends BaseDaoImpl<DisplayField, Integer> {

    public DisplayFieldDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, DisplayField.class);
    }
}
