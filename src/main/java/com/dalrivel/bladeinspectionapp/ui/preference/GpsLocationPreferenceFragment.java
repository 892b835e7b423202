package com.dalrivel.bladeinspectionapp.ui.preference;

import android.os.Bundle;
import android.preference.ListPreference;

import com.dalrivel.bladeinspectionapp.R;

public class GpsLocationPreferenceFragment extends AbstractPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_gps);

        // There is no null check, so this key must exist in the XML.
        final ListPreference preference = (ListPreference) findPreference(getString(R.string.pref_key_gps_location_field));
        // The value is stored by hand first, so getEntry() shows the new choice. Returning false
        // stops the framework from storing it again.
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            preference.setValue(newValue.toString());
            preference.setSummary(preference.getEntry());
            return false; // value is already stored above
        });

        // Show the current entry as summary.
        preference.setSummary(preference.getEntry());
    }
}
