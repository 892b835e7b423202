/*
 * Holds four integer resource identifiers and an enabled flag for one tool entry; values are set
 * once in the constructor and only read through getters afterwards.
 */
package com.dalrivel.bladeinspectionapp.entity;

public class Tool {

    private int iconRes;

    private int nameRes;

    private int backgroundRes;

    private int categoryRes;

    private boolean isEnabled;

    /**
     * Arguments come as icon, name, category, background, not in field order, so callers must pass
     * category before background.
     */
    public Tool(int iconRes, int nameRes, int categoryRes, int backgroundRes, boolean isEnabled) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.backgroundRes = backgroundRes;
        this.categoryRes = categoryRes;
        this.isEnabled = isEnabled;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getCategoryRes() {
        return categoryRes;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
