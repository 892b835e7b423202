package com.dalrivel.bladeinspectionapp.ui.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library button (fab_* attributes from XML, colors, title, size); it
 * adds no members.
 */
public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
