/*
 * Ties the generic dynamic property row to locations by supplying the location property manager.
 * The row always reports disabled.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationPropertyManager;

/**
 * The {@link ListItem} that stores {@link IProperty} for {@link Location} and creates it View.
 */
public final class LocationDynamicPropertyItem extends DynamicPropertyItem<Location> {

    public LocationDynamicPropertyItem(IProperty<Location> property, boolean removable) {
        super(property, removable);
    }

    @Override
    public boolean isEnabled() {
        // False keeps list item clicks from reaching location property rows.
        return false;
    }

    @Override
    protected LocationPropertyManager getPropertyManager() {
        // Hands the base class ManagerFactory's location property manager.
        return ManagerFactory.getLocationPropertyManager();
    }

}
