/*
 * Hosts the settings screen as a header-based preference activity: the headers come from an XML
 * resource, and only a fixed set of preference fragment classes may be opened from them. On
 * creation it puts an inflated toolbar on top of the layout the framework builds and makes it the
 * support action bar, with its navigation icon acting as back. Hardware focus, camera and
 * headset-hook keys are swallowed, and leaving the screen plays a slide-out-to-bottom transition.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.preference.BluetoothReaderPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.ConfigPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.GpsLocationPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.NfcReaderPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.PhotoPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.QrReaderPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.SmartDrawingPreferanceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.SystemPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.UiPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.WorkpackPreferenceFragment;

import java.util.List;

public final class PrefActivity extends AppCompatPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
    }

    private void setupActionBar() {
        // The framework builds the list layout itself, so the code climbs three parents up from
        // the list view to reach the container of the whole screen; this relies on the list
        // sitting exactly three levels below that container.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.list).getParent().getParent().getParent();
        // Inflated with attachToRoot false so it gets layout params from root without being
        // attached; the next line adds it at index 0, which places it above the existing content.
        Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
        root.addView(toolbar, 0); // insert at top

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // The preference framework checks this before it creates a fragment named in a header or
        // intent; any class name other than these ten returns false and is refused.
        return BluetoothReaderPreferenceFragment.class.getName().equals(fragmentName)
                || ConfigPreferenceFragment.class.getName().equals(fragmentName)
                || GpsLocationPreferenceFragment.class.getName().equals(fragmentName)
                || NfcReaderPreferenceFragment.class.getName().equals(fragmentName)
                || PhotoPreferenceFragment.class.getName().equals(fragmentName)
                || QrReaderPreferenceFragment.class.getName().equals(fragmentName)
                || SmartDrawingPreferanceFragment.class.getName().equals(fragmentName)
                || SystemPreferenceFragment.class.getName().equals(fragmentName)
                || UiPreferenceFragment.class.getName().equals(fragmentName)
                || WorkpackPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these three keys so no default handling runs for them; every
        // other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so this exit animation replaces the default one; the empty animation
        // keeps the screen underneath still while this one slides down.
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom);
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, App.getInstance().getState().getHomeActivity().getClazz());
        // CLEAR_TOP brings an existing home activity forward and removes the activities stacked
        // above it instead of adding a second copy; the home class is read from the app state at
        // call time.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
    }

}
