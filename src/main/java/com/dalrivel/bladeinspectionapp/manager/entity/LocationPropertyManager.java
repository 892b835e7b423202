/*
 * Manages location properties. The inherited property logic tracks value changes through the
 * value-change DAO, while deletion and restore flip the deleted flag here and hand the change to
 * the separate deletion-flag manager. It also supplies the default property list that
 * LocationManager uses when it creates new locations.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.LocationPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.change.LocationPropertyValueChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.DefaultPropertyDto;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.util.List;

public class LocationPropertyManager extends AbstractPropertyManager<Location> {

    @Override
    public LocationPropertyDaoImpl getEntityDao() {
        return DaoFactory.getLocationPropertyDao();
    }

    @Override
    protected ChangeDao<LocationProperty, LocationPropertyValueChange> getChangeDao() {
        return DaoFactory.getLocationPropertyValueChangeDao();
    }

    /**
     * Parses the raw resource default_location_properies as a JSON array of DefaultPropertyDto on
     * every call, so each caller gets a newly built list.
     */
    public List<DefaultPropertyDto> getNewDefaultPropertiesData() {
        InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.default_location_properies);
        TypeReference<List<DefaultPropertyDto>> typeReference = new TypeReference<List<DefaultPropertyDto>>() {
        };
        return JsonUtils.jsonToObject(inputStream, typeReference);

    }

    @Override
    protected LocationManager getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    @Override
    protected ChangedEntityManager<IProperty<Location>> getStatusManager() {
        return null;
    }

    /**
     * Sets the deleted flag first, then registers the property with the deletion-flag manager, not
     * with this manager's value-change tracking.
     */
    public void removeWithTracking(LocationProperty instance) {

        markForDeletion(instance, true);
        ManagerFactory.getLocationPropertyDeletionFlagManager().addChanges(instance);
    }

    @Override
    public void restoreWithTracking(IProperty<Location> instance){
        // Mirrors removeWithTracking with the flag cleared, and it goes to the same deletion-flag
        // manager.
        markForDeletion(instance, false);
        ManagerFactory.getLocationPropertyDeletionFlagManager().addChanges(instance);
    }
}
