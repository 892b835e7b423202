/*
 * An ORMLite data-access object for MaterialAttachment rows with Integer keys; all operations come
 * from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.photo;

import com.dalrivel.bladeinspectionapp.entity.MaterialAttachment;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MaterialPhotoDaoImpl extends BaseDaoImpl<MaterialAttachment,Integer> {

    public MaterialPhotoDaoImpl(ConnectionSource connectionSource,
                            Class<MaterialAttachment> clazz) throws SQLException {
        // The caller must supply the entity class, and its generic type admits only
        // MaterialAttachment.class, not a subclass.
        super(connectionSource, clazz);
    }
}
