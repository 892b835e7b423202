/*
 * An ORMLite data-access object for EquipmentAttachment rows with Integer keys; all operations
 * come from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.photo;

import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentPhotoDaoImpl extends BaseDaoImpl<EquipmentAttachment, Integer> {

    public EquipmentPhotoDaoImpl(ConnectionSource connectionSource,
                                 Class<EquipmentAttachment> clazz) throws SQLException {
        // The caller must supply the entity class, and its generic type admits only
        // EquipmentAttachment.class, not a subclass.
        super(connectionSource, clazz);
    }
}
