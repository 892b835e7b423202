/*
 * Change-tracks equipment property rows in the property deletion-flag change DAO.
 * EquipmentPropertyManager calls its addChanges after marking a property deleted or restored, so
 * flag changes are recorded apart from value and status changes.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyDeletionFlagChange;

public class EquipmentPropertyDeletionFlagManager extends ChangedEntityManager<IProperty<Equipment>> {

    public EquipmentPropertyDeletionFlagManager() {
    }

    @Override
    public EquipmentPropertyDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentPropertyDao();
    }

    @Override
    protected ChangeDao<EquipmentProperty, EquipmentPropertyDeletionFlagChange> getChangeDao() {
        return DaoFactory.getEquipmentPropertyDeletionFlagChangeDao();
    }
}
