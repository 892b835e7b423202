/*
 * An ORMLite data-access object for EquipmentCheckListAttachment rows with Integer keys; all
 * operations come from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.photo;

import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentCheckListPhotoDaoImpl extends BaseDaoImpl<EquipmentCheckListAttachment,Integer> {

    public EquipmentCheckListPhotoDaoImpl(ConnectionSource connectionSource,
                            Class<EquipmentCheckListAttachment> clazz) throws SQLException {
        // The caller must supply the entity class, and its generic type admits only
        // EquipmentCheckListAttachment.class itself, not a subclass.
        super(connectionSource, clazz);
    }
}
