/*
 * An ORMLite data-access object for EquipmentChecklist rows keyed by Integer ids; every operation
 * comes from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.object;

import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentChecklistDaoImpl extends BaseDaoImpl<EquipmentChecklist, Integer> {

    public EquipmentChecklistDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, EquipmentChecklist.class);
    }
}
