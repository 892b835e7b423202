/*
 * Specialises the record cursor adapter for locations. It supplies the location manager, the
 * screen that opens a location, and the id of the last opened location, read from the app state.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;

public class LocationCursorAdapter extends AbstractRecordCursorAdapter<Location> {

    public LocationCursorAdapter(Context context) {
        super(context);
    }

    @Override
    protected LocationManager getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    @Override
    protected Class<? extends AbstractKeelActivity> getActivityClass() {
        return LocationActivity.class;
    }

    @Override
    protected Integer getLastOpenObjectId() {
        return App.getInstance().getState().getLastOpenLocationId();
    }

}
