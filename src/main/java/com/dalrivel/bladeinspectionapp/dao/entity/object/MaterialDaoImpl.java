/*
 * An ORMLite data-access object for Material rows with Integer keys; every operation comes from
 * the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.object;

import com.dalrivel.bladeinspectionapp.entity.Material;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MaterialDaoImpl extends BaseDaoImpl<Material, Integer> {

    public MaterialDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and setup errors propagate as
        // SQLException.
        super(connectionSource, Material.class);
    }
}
