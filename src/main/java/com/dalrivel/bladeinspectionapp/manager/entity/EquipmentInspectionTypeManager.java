/*
 * Saves Equipment rows through the equipment DAO and records each change with the inspection-type
 * change DAO. After every tracked save, the equipment manager refreshes that equipment's progress.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentInspectionTypeChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.j256.ormlite.dao.BaseDaoImpl;

public class EquipmentInspectionTypeManager extends ChangedEntityManager<Equipment> {

    @Override
    public BaseDaoImpl<Equipment, Integer> getEntityDao() {
        return DaoFactory.getEquipmentDao();
    }
    
    @Override
    protected ChangeDao<Equipment, EquipmentInspectionTypeChange> getChangeDao() {
        return DaoFactory.getEquipmentInspectionTypeChangeDao();
    }
    
    @Override
    public void saveWithTracking(Equipment entity) {
        super.saveWithTracking(entity);
        // Runs only after the tracked save returns, so a failing save throws before any progress
        // refresh.
        ManagerFactory.getEquipmentManager().refreshProgress(entity);
    }
}
