/*
 * An ORMLite data-access object for Location rows with Integer keys; every operation comes from
 * the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.object;

import com.dalrivel.bladeinspectionapp.entity.Location;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class LocationDaoImpl extends BaseDaoImpl<Location, Integer> {

    public LocationDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and setup errors propagate as
        // SQLException.
        super(connectionSource, Location.class);
    }
}
