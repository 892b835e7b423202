/*
 * Settings screen for workpacks. Flipping the automatic-sync switch starts or stops the background
 * sync worker.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.os.Bundle;
import android.preference.SwitchPreference;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.service.AutoSyncWorker;

public class WorkpackPreferenceFragment extends AbstractPreferenceFragment {

    /**
     * Set when the fragment is constructed. Code in this class uses this field rather than the one
     * the base class fills in onCreate.
     */
    protected State state = App.getInstance().getState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_workpack);
        //noinspection deprecation
        setRetainInstance(true);

        SwitchPreference startAutoSync = (SwitchPreference) findPreference(getString(R.string.pref_key_automatic_sync));
        startAutoSync.setOnPreferenceChangeListener((preference, newValue) -> {
            // A SwitchPreference reports a Boolean. true starts the worker with the flag true, and
            // false stops it.
            if ((Boolean) newValue) {
                AutoSyncWorker.Companion.start(getContext(), true);
            } else {
                AutoSyncWorker.Companion.stop(getContext());
            }
            // Returning true lets the switch store its new state.
            return true;
        });
    }

}
