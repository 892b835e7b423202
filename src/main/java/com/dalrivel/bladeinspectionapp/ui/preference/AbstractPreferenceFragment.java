/*
 * Base class for the settings screens. onCreate turns on the options menu and caches the app State
 * and the host's action bar, which subclasses use in their own onCreate after calling super. The
 * Up button leads to the configured home activity when the user is logged in, and to the login
 * screen otherwise. The help menu item is added unless a resource flag hides it.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.ui.AppCompatPreferenceActivity;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuDecorator;

public class AbstractPreferenceFragment extends PreferenceFragment {

    ActionBar actionBar;

    State state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        state = App.getInstance().getState();
        // The cast requires the host activity to be an AppCompatPreferenceActivity; any other host
        // throws ClassCastException here.
        actionBar = ((AppCompatPreferenceActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When this boolean resource is true, no items are added and the menu stays empty.
        if(getResources().getBoolean(R.bool.hide_settings))
            return;

        OptionMenuDecorator.inflateHelpItem(menu, getActivity(), getClass());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
            if(state.isLogged()){
                startHomeActivity();
            } else {
                startLogInActivity();
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public void startHomeActivity() {
        // The target class comes from the home activity currently selected in State.
        Intent intent = new Intent(getActivity(), state.getHomeActivity().getClazz());
        // Clear all intents
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void startLogInActivity(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TOP closes any activities above an existing login screen in the back stack instead
        // of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
