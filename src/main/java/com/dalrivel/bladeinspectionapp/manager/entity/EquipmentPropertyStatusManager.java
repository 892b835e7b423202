/*
 * Saves equipment property status changes with tracking in the property status change DAO, over
 * the same property DAO that EquipmentPropertyManager uses.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyStatusChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class EquipmentPropertyStatusManager extends ChangedEntityManager<IProperty<Equipment>> {

    public EquipmentPropertyStatusManager() {
    }

    @Override
    protected ChangeDao<EquipmentProperty, EquipmentPropertyStatusChange> getChangeDao() {
        return DaoFactory.getEquipmentPropertyStatusChangeDao();
    }

    @Override
    public EquipmentPropertyDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentPropertyDao();
    }

    /**
     * After the tracked save, progress is refreshed for the owning equipment and then its
     * location. The property's owner must be non-null, or reading its location throws.
     */
    @Override
    public void saveWithTracking(IProperty<Equipment> property) {
        super.saveWithTracking(property);
        //  refresh equipment status in case property status is changed
        ManagerFactory.getEquipmentManager().refreshProgressWithLocation(property.getOwner());
    }
}
