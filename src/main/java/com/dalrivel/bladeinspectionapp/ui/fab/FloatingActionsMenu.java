package com.dalrivel.bladeinspectionapp.ui.fab;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The library menu with setters for the colors of its add button. The library reads those colors
 * only from the fab_addButtonColor* attributes, keeping them in private fields that its add button
 * reads back whenever it redraws its background, so the setters write those fields and then make
 * the add button redraw.
 */
public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAddButtonColorNormal(int color) {
        setLibraryField("mAddButtonColorNormal", color);
        getAddButton().setColorNormal(color);
    }

    public void setAddButtonColorPressed(int color) {
        setLibraryField("mAddButtonColorPressed", color);
        getAddButton().setColorPressed(color);
    }

    private com.getbase.floatingactionbutton.FloatingActionButton getAddButton() {
        return (com.getbase.floatingactionbutton.FloatingActionButton) getLibraryField("mAddButton");
    }

    private Object getLibraryField(String name) {
        try {
            return libraryField(name).get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setLibraryField(String name, int value) {
        try {
            libraryField(name).setInt(this, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field libraryField(String name) throws NoSuchFieldException {
        final Field field = com.getbase.floatingactionbutton.FloatingActionsMenu.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
