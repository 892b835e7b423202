package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.LocationPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.change.LocationPropertyDeletionFlagChange;

/**
 * Records deletion-flag changes for location properties by binding the inherited change tracking
 * to the location property DAO and its deletion-flag change DAO. LocationPropertyManager calls
 * addChanges here after flipping a property's deleted flag, so removals and restores are tracked
 * apart from value changes.
 */
public class LocationPropertyDeletionFlagManager extends ChangedEntityManager<IProperty<Location>> {

    @Override
    public LocationPropertyDaoImpl getEntityDao() {
        return DaoFactory.getLocationPropertyDao();
    }

    @Override
    protected ChangeDao<LocationProperty, LocationPropertyDeletionFlagChange> getChangeDao() {
        return DaoFactory.getLocactionPropertyDeletionFlagChangeDao();
    }
}
