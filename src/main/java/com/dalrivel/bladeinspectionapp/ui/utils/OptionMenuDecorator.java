/*
 * Adds the print-report, logout and help items to an options menu, in that order, for the given
 * activity and class.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.app.Activity;
import android.view.Menu;

public class OptionMenuDecorator {
    private OptionMenuDecorator() {
    }

    public static void inflateHelpItem(final Menu menu, final Activity activity, final Class<?> clazz) {
        OptionMenuReportItem.addPrintReportItem(menu, activity);
        OptionMenuLogoutItem.addLogoutItem(menu, activity);
        OptionMenuHelpItem.addHelpItem(menu, clazz);
    }
}
