/*
 * Settings screen for configuration values. It loads its XML, sets hints on three optional text
 * fields, and skips any that the XML does not contain. It also wires the equipment-list timeout
 * field so that its summary tracks its value and the keyboard's Done key confirms the dialog.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.view.inputmethod.EditorInfo;

import com.dalrivel.bladeinspectionapp.R;

public class ConfigPreferenceFragment extends AbstractPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_config);

        // Highlighting property
        EditTextPreference block = (EditTextPreference) findPreference(getString(R.string.pref_key_highlight_property));
        // The null check lets the XML leave this preference out.
        if (block != null) {
            block.getEditText().setHint(R.string.preferences_highlight_property_hint);
        }

        // Fixed data property
        block = (EditTextPreference) findPreference(getString(R.string.pref_key_fixed_data_property));
        if (block != null) {
            block.getEditText().setHint(R.string.preferences_fixed_data_property_hint);
        }

        final EditTextPreference listOfEquipmentTimeoutPref = (EditTextPreference) findPreference(getString(R.string.pref_key_list_of_equipment_timeout));
        // The first summary comes from State, not from the preference's own stored text.
        listOfEquipmentTimeoutPref.setSummary(String.valueOf(state.getListOfEquipmentTimeout()));
        listOfEquipmentTimeoutPref.setOnPreferenceChangeListener((preference, newValue) -> {
            listOfEquipmentTimeoutPref.setSummary(newValue.toString());
            // Returning true lets the framework store the new value after the summary is updated.
            return true;
        });
        listOfEquipmentTimeoutPref.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // -1 is DialogInterface.BUTTON_POSITIVE, so the preference treats the dialog as
                // confirmed. Dismissing it then closes the dialog and applies the typed value,
                // just as pressing OK would.
                listOfEquipmentTimeoutPref.onClick(listOfEquipmentTimeoutPref.getDialog(), -1);
                listOfEquipmentTimeoutPref.getDialog().dismiss();
                return true;
            }
            return false;
        });

        // Feedback Email
        block = (EditTextPreference) findPreference(getString(R.string.pref_key_feedback_email));
        if (block != null) {
            block.getEditText().setHint(R.string.preferences_feedback_email_hint);
        }
    }

}
