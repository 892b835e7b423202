/*
 * Settings screen with two list preferences for the equipment and location mappings. Each one
 * shows the label of its chosen entry as its summary and stores the new value itself inside its
 * change listener.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.os.Bundle;
import android.preference.ListPreference;

import com.dalrivel.bladeinspectionapp.R;

public class SmartDrawingPreferanceFragment extends AbstractPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_smart_drawing);

        final ListPreference epuipment = (ListPreference) findPreference(getString(R.string.pref_key_sd_equipment_mapping));
        epuipment.setOnPreferenceChangeListener((preference, newValue) -> {
            // setValue stores the choice before the summary is refreshed, so getEntry already
            // returns the new label. The listener then returns false so the framework does not
            // store it a second time.
            epuipment.setValue(newValue.toString());
            epuipment.setSummary(epuipment.getEntry());
            return false; // value is already stored above
        });

        // Shows the saved entry's label as soon as the screen opens, before any change.
        epuipment.setSummary(epuipment.getEntry());

        final ListPreference location = (ListPreference) findPreference(getString(R.string.pref_key_sd_location_mapping));
        location.setOnPreferenceChangeListener((preference, newValue) -> {
            location.setValue(newValue.toString());
            location.setSummary(location.getEntry());
            return false; // value is already stored above
        });

        location.setSummary(location.getEntry());
    }
}
