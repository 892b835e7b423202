/*
 * Stores type strings for equipment as rows with a deleted flag and tracks their changes.
 * updateType finds a row by equipment id and type and either creates it or sets its flag.
 * createOrUpdateTypeWithTracking adds a tracked save and a progress refresh on top of that, and
 * copyTypes puts the non-deleted types of one equipment onto another.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentTypeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentTypeChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.sql.SQLException;
import java.util.List;

public class EquipmentTypeManager extends ChangedEntityManager<EquipmentType> {

    @Override
    public EquipmentTypeDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentTypeDao();
    }

    @Override
    protected ChangeDao<EquipmentType, EquipmentTypeChange> getChangeDao() {
        return DaoFactory.getEquipmentTypeChangeDao();
    }

    /**
     * Returns the first row matching both values, deleted or not, or null when none exists. A
     * SQLException is logged and rethrown as IllegalStateException.
     */
    public EquipmentType getEquipmentIdAndByType(Integer equipmentId, String type) {
        try {
            return getEntityDao()
                    .queryBuilder()
                    .where()
                    .eq("equipmentId", equipmentId)
                    .and()
                    .eq("type", type)
                    .queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * For example, the first call for equipment 7 with "InspectionApp" and false creates the row,
     * and a later call with true only sets deleted on it. create and update here are not tracked;
     * callers that need tracking go through createOrUpdateTypeWithTracking. The equipment must
     * already have an id.
     */
    public EquipmentType updateType(Equipment equipment, String type, boolean deleted) {
        EquipmentType tyoe = getEquipmentIdAndByType(equipment.getId(), type);
        if (tyoe == null) {
            tyoe = new EquipmentType(equipment, type, deleted);
            create(tyoe);
        } else {
            tyoe.setDeleted(deleted);
            update(tyoe);
        }
        return tyoe;
    }

    /**
     * Unlike getEquipmentIdAndByType, deleted rows are left out.
     */
    public List<EquipmentType> getByOwnerId(Integer equipmentId) {
        try {
            return getEntityDao()
                    .queryBuilder()
                    .where()
                    .eq("equipmentId", equipmentId)
                    .and()
                    .eq("deleted", false)
                    .query();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    public void createOrUpdateTypeWithTracking(Equipment equipment, String type, boolean deleted) {
        saveWithTracking(updateType(equipment, type, deleted));
        ManagerFactory.getEquipmentManager().refreshProgressWithLocation(equipment);
    }

    /**
     * Since getByOwnerId skips deleted rows, each copy is created with deleted false. No progress
     * refresh happens here.
     */
    public void copyTypes(Equipment sourceEquipment, Equipment targetEquipment) {
        List<EquipmentType> sourceTypes = getByOwnerId(sourceEquipment.getId());
        for (EquipmentType equipmentType : sourceTypes) {
            saveWithTracking(new EquipmentType(targetEquipment, equipmentType.getType(), equipmentType.isDeleted()));
        }
    }
}
