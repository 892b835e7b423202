/*
 * Binds material property rows to the change DAO that records deletion-flag changes.
 * MaterialPropertyManager routes both removing and restoring a property through this manager's
 * addChanges, so the delete and restore flags are tracked apart from value changes.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialPropertyDeletionFlagChange;

public class MaterialPropertyDeletionFlagManager extends ChangedEntityManager<IProperty<Material>> {

    @Override
    public MaterialPropertyDaoImpl getEntityDao() {
        return DaoFactory.getMaterialPropertyDao();
    }

    @Override
    protected ChangeDao<MaterialProperty, MaterialPropertyDeletionFlagChange> getChangeDao() {
        return DaoFactory.getMaterialPropertyDeletionFlagChangeDao();
    }
}
