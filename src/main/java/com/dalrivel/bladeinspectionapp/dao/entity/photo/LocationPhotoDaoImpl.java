/*
 * An ORMLite data-access object for LocationAttachment rows with Integer keys; all operations come
 * from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.photo;

import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class LocationPhotoDaoImpl extends BaseDaoImpl<LocationAttachment, Integer> {

    public LocationPhotoDaoImpl(ConnectionSource connectionSource, Class<LocationAttachment> clazz)
            throws SQLException {
        // The caller supplies the entity class, and its generic type admits only
        // LocationAttachment.class, not a subclass.
        super(connectionSource, clazz);
    }
}
