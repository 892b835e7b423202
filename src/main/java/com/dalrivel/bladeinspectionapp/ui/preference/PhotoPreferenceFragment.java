/*
 * Settings screen for photos. It shows the photo preview time as a summary taken from State, keeps
 * that summary in step with edits, and lets the keyboard's Done key confirm the edit dialog. It
 * also looks up the geotagging switch.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.SwitchPreference;
import android.view.inputmethod.EditorInfo;

import com.dalrivel.bladeinspectionapp.R;

public class PhotoPreferenceFragment extends AbstractPreferenceFragment {

    private EditTextPreference buttonPhotoPreviewTime;
    private SwitchPreference buttonGeotagging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_photo);

        buttonPhotoPreviewTime = (EditTextPreference) findPreference(getString(R.string.pref_key_photo_preview_time));
        // The first summary reflects State, not the raw stored preference text.
        buttonPhotoPreviewTime.setSummary(String.valueOf(state.getPhotoPreviewTime()));
        buttonPhotoPreviewTime.setOnPreferenceChangeListener((preference, newValue) -> {
            buttonPhotoPreviewTime.setSummary(newValue.toString());
            // Returning true lets the framework save the entered value.
            return true;
        });
        buttonPhotoPreviewTime.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Passing -1 (BUTTON_POSITIVE) marks the dialog as confirmed, so the dismiss that
                // follows saves the value as if OK were pressed.
                buttonPhotoPreviewTime.onClick(buttonPhotoPreviewTime.getDialog(), -1);
                buttonPhotoPreviewTime.getDialog().dismiss();
                return true;
            }
            return false;
        });

        buttonGeotagging = (SwitchPreference) findPreference(getString(R.string.pref_key_geotagging));
    }
}
