/*
 * Adds help entries to a menu from the help item list kept in the app state, matching entries to a
 * screen by class simple name.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;

import java.util.List;

public class OptionMenuHelpItem {
    private OptionMenuHelpItem() {
    }

    /**
     * Pairs a class simple name with the help URL opened for that screen.
     */
    public static class HelpItemData {
        private String className;
        private String url;

        public HelpItemData() {
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(final String className) {
            this.className = className;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }

    public static void addHelpItem(final Menu menu, final Class<?> clazz) {
        final List<HelpItemData> helpItemsData = App.getInstance().getState().getHelpItemsData();
        // No configured help data means no help item at all.
        if (CollectionsUtils.isNullOrEmpty(helpItemsData)) {
            return;
        }
        for (HelpItemData itemData : helpItemsData) {
            // Only the simple name is compared, so same-named classes in different packages share
            // entries, and each matching entry adds its own item.
            if (itemData.getClassName().equals(clazz.getSimpleName())) {
                menu.add(R.string.action_bar_help_item)
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(itemData.getUrl())));
            }
        }
    }
}
