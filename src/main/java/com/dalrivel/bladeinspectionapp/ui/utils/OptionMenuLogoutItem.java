/*
 * Adds a logout item whose title is the logout string followed directly by the current user name,
 * with no separator added here.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.actionprovider.LogoutActionProvider;

public class OptionMenuLogoutItem {
    private OptionMenuLogoutItem() {
    }

    public static void addLogoutItem(final Menu menu, final Activity activity) {
        menu.add(getLogoutItemTitle(activity))
                .setOnMenuItemClickListener(menuItem -> new LogoutActionProvider(activity).onPerformDefaultAction());
    }

    private static String getLogoutItemTitle(final Context context) {
        return context.getString(R.string.action_bar_abstract_activity_action_logout)
                + App.getInstance().getState().getUserName();
    }
}
