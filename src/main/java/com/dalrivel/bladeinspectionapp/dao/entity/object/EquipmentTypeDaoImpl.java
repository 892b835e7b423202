/*
 * An ORMLite data-access object for EquipmentType rows with Integer keys; every operation comes
 * from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.object;

import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentTypeDaoImpl extends BaseDaoImpl<EquipmentType, Integer> {

    public EquipmentTypeDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, EquipmentType.class);
    }
}
