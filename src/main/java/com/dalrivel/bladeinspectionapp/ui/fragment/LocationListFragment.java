/*
 * Lists locations through the generic record list. It supplies a location cursor adapter and the
 * location manager, and it keeps the search text in the shared state object rather than in the
 * fragment. An add action opens LocationActivity.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.LocationCursorAdapter;

public class LocationListFragment extends AbstractRecordListFragment<Location> {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the hide_settings resource is true, the method returns before inflating anything
        // and before calling super, so the menu gets neither the add action nor any parent items.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            return;
        }
        inflater.inflate(R.menu.action_bar_location_list_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * "Add location": the location screen without an objectId creates a new location.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(getActivity(), LocationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public LocationCursorAdapter createAdapter() {
        return new LocationCursorAdapter(getActivity());
    }

    @Override
    protected LocationManager getObjectManager() {
        return ManagerFactory.getLocationManager();
    }

    @Override
    protected void saveSearchString(String str) {
        // The text goes into the location-specific search field of the shared state, where
        // getSearchString reads it back.
        state.setSearchLocationString(str);
    }

    @Override
    protected String getSearchString() {
        return state.getSearchLocationString();
    }
}
