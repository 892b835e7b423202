/*
 * Lets the user choose which activity acts as home. The list's entries and values are both
 * HomeActivity names, the current choice comes from State, and picking a new one opens that
 * activity at once.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;

import com.dalrivel.bladeinspectionapp.HomeActivity;
import com.dalrivel.bladeinspectionapp.R;

public class UiPreferenceFragment extends AbstractPreferenceFragment {

    private static final String TAG = "UiPreferenceFragment";

    private ListPreference buttonSelectHomeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_ui_config);

        buttonSelectHomeActivity = (ListPreference) findPreference(getString(R.string.pref_key_ui_home_activity));
        // Sets the value from State before the entries are assigned, so the value must match one
        // of the names set below.
        buttonSelectHomeActivity.setValue(state.getHomeActivity().name());
        buttonSelectHomeActivity.setOnPreferenceChangeListener((preference, newValue) -> {
            // The value came from HomeActivity.names(), so valueOf finds a matching constant.
            HomeActivity homeActivity = HomeActivity.valueOf((String) newValue);
            startActivity(homeActivity.getClazz());
            // Returning true lets the framework persist the chosen name.
            return true;
        });
        buttonSelectHomeActivity.setEntries(HomeActivity.names());
        buttonSelectHomeActivity.setEntryValues(HomeActivity.names());
    }

    void startActivity(Class<?> activity){
        Intent intent = new Intent(getActivity(), activity);
        // CLEAR_TOP reuses an instance of the activity already in the back stack and closes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
