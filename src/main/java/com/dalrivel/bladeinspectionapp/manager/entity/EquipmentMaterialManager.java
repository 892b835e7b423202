/*
 * Change-tracks equipment rows in the equipment material change DAO. EquipmentManager saves
 * through it when replacing the material and calls deleteChange on it when an equipment is
 * removed.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentMaterialChange;
import com.j256.ormlite.dao.BaseDaoImpl;

public class EquipmentMaterialManager extends ChangedEntityManager<Equipment> {

    @Override
    public BaseDaoImpl<Equipment, Integer> getEntityDao() {
        return DaoFactory.getEquipmentDao();
    }

    @Override
    protected ChangeDao<Equipment, EquipmentMaterialChange> getChangeDao() {
        return DaoFactory.getEquipmentMaterialChangeDao();
    }
}
