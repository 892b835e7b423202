/*
 * Ties each entry to the Activity class it opens; names() gives every entry's toString() value in
 * declaration order, and getByClass() looks up an entry's name from its class.
 */
package com.dalrivel.bladeinspectionapp;

import android.app.Activity;

import com.dalrivel.bladeinspectionapp.ui.GridUiActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.ToolsActivity;

public enum  HomeActivity {
    LIST_UI(ListUiActivity.class),
    TOOLS_ACTIVITY(ToolsActivity.class),
    GRID_UI(GridUiActivity.class),
    SEARCH_ACTIVITY(SearchActivity.class);

    private Class<? extends Activity> clazz;

    HomeActivity(Class<? extends Activity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Activity> getClazz() {
        return clazz;
    }

    public static String[] names() {
        HomeActivity[] activitys = values();
        String[] names = new String[activitys.length];
        // Index i of the result matches values()[i], so a position chosen from this array maps
        // straight back to its constant.
        for (int i = 0; i < activitys.length; i++) {
            names[i] = activitys[i].toString();
        }
        return names;
    }

    public static String getByClass(Class<? extends Activity> clazz) {
        for (HomeActivity act :  values()) {
            // Classes must match exactly, so a subclass of a listed Activity finds no entry and
            // null is returned.
            if(act.clazz.equals(clazz)){
                return act.toString();
            }
        }
        return null;
    }
}
