/*
 * Shows one location in a paged screen whose pages and titles come from the location array
 * resources, with the location's display title and summary in the toolbar. On creation it records
 * the location's id as the last open location in state; the title is refreshed on every
 * PropertyChangedEvent, and each resume posts RefreshObjectListEvent. The Add action opens the
 * equipment creation wizard for this location, and new location data gets default properties for
 * the current report.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LocationActivity extends AbstractPagerActivity<Location> {

    private DisplayConfigUtils<Location> displayConfigUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before updateActionBarTitle runs below, since that method reads title
        // and summary through it.
        displayConfigUtils = new DisplayConfigUtils<Location>(getObjectManager());
        // The base class hides the toolbar title; this screen shows the location's.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        updateActionBarTitle();
        // Records this location as the last one opened, using the object the base class loaded.
        state.setLastOpenLocationId(getObject().getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new RefreshObjectListEvent());
    }

    private void updateActionBarTitle() {
        // Title and subtitle are both derived from the location manager's display configuration,
        // so they follow any property change reported by PropertyChangedEvent.
        getSupportActionBar().setTitle(displayConfigUtils.getTitleValue(object));
        getSupportActionBar().setSubtitle(displayConfigUtils.getSummaryValue(object));
    }

    @Subscribe
    public void onPropertyChanged(PropertyChangedEvent e) {
        updateActionBarTitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With settings hidden no menu is created, so the Add action is unavailable on this
        // screen.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            return false;
        }
        getMenuInflater().inflate(R.menu.action_bar_location_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // "Add" creates an equipment in this location.
        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(this, CreateEquipmentWizardActivity.class).putExtra("locationId", object.getId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected LocationManager getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    @Override
    protected int getTitlesRes() {
        return R.array.locationActivityTitles;
    }

    @Override
    protected int getFragmentsRes() {
        return R.array.locationActivityFragments;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location;
    }

    @Override
    protected Location createNewInstanceData() {
        // New locations are created with default properties and tied to the report currently held
        // in state.
        return ManagerFactory.getLocationManager().createNewInstanceWithDefaultProperies(state.getReport());
    }
}
