/*
 * An ORMLite data-access object for EquipmentProperty rows with Integer keys; every operation
 * comes from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.property;

import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentPropertyDaoImpl extends BaseDaoImpl<EquipmentProperty, Integer> {

    public EquipmentPropertyDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, EquipmentProperty.class);
    }
}
