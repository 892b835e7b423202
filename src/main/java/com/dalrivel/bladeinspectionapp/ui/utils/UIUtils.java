/*
 * Helpers for list screens and window styling: builders that turn materials, BOM entries and
 * equipment into flat lists of list items, where each parent row is followed directly by its BOM
 * rows, plus a reflective status bar call, a text color lookup from styled attributes, a popup
 * menu shortcut and divider decorators for a RecyclerView.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.BomItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.EquipmentItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.MaterialItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UIUtils {
    private UIUtils() {
    }

    public static List<ListItem> generateMaterialListItems(final List<Material> materials) {
        List<ListItem> listItems = new ArrayList<>();

        for (Material material : materials) {
            listItems.add(new MaterialItem(material));
        }

        return listItems;
    }

    /**
     * Each material is followed by the BOM items fetched for its id, e.g. materials A and B give
     * A, A's BOM rows, B, B's BOM rows.
     */
    public static List<ListItem> generateListItemsWithBom(final List<Material> materials) {
        List<ListItem> listItems = new ArrayList<>();

        for (Material material : materials) {
            listItems.add(new MaterialItem(material));
            listItems.addAll(generateBomListItems(
                    ManagerFactory.getMaterialBomManager().getByOwnerId(material.getId())));
        }

        return listItems;
    }

    public static List<ListItem> generateBomListItems(final List<MaterialBomItem> materialBomItems) {
        final List<ListItem> listItems = new ArrayList<>();
        ListItem listItem;

        for (MaterialBomItem item : materialBomItems) {
            // BOM entries without a material are dropped, so the result can be shorter than the
            // input.
            if (item.getMaterial() == null) {
                continue;
            }

            listItem = new BomItem(item);
            listItems.add(listItem);
        }

        return listItems;
    }

    public static List<ListItem> generateListItemsFromEquipment(final List<Equipment> equipmentList) {
        final List<ListItem> listItems = new ArrayList<>();

        for (Equipment one : equipmentList) {
            listItems.add(new EquipmentItem(one));
            // Equipment without a material gets only its own row, with no BOM lookup.
            if (one.getMaterial() != null) {
                listItems.addAll(generateBomListItems(
                        ManagerFactory.getMaterialBomManager().getByOwnerId(one.getMaterial().getId())));
            }
        }

        return listItems;
    }

    /**
     * Sets the status bar dark mode flag through a window manager class looked up by name at run
     * time.
     */
    public static void setMiuiStatusBarDarkMode(final Activity activity, final boolean darkMode) {
        final Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; passing the flag as mask changes only that
            // bit, setting it for dark mode and clearing it otherwise.
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a color from the attribute at index: a resource id is resolved through
     * ContextCompat, otherwise the raw color value is read with colorPrimary as fallback.
     */
    public static int obtainTextColor(final Context context, final TypedArray attrs, final int index) {
        int attrId = attrs.getResourceId(index, ContextCompat.getColor(context, R.color.white));
        int tintColor;
        // getResourceId returns its default, here the resolved white color, when the attribute
        // holds no resource reference; the raw color path runs only when the result is -1.
        if (attrId == -1) {
            tintColor = attrs.getColor(index, ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            tintColor = ContextCompat.getColor(context, attrId);
        }

        // A result of -1 with no attribute value set is rejected with IllegalArgumentException.
        if (tintColor == -1 && !attrs.hasValue(index)) {
            throw new IllegalArgumentException("textColor attribute wasn't used");
        }

        return tintColor;
    }

    /**
     * Inflates menuId into a popup anchored to view and shows it at once; clicks go to
     * clickListener.
     */
    public static void showPopUpMenu(final Context context, final View view
            , final int menuId, final PopupMenu.OnMenuItemClickListener clickListener) {
        final PopupMenu popupMenu = new PopupMenu(context, view);
        final MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(menuId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(clickListener);
        popupMenu.show();
    }

    public static DividerItemDecoration createSimpleDividerItemDecorator(final Context context, final int resourceId
            , final int orientation) {
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, orientation);
        final Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // A missing drawable leaves the decorator's default divider in place.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        return dividerItemDecoration;
    }

    public static DividerItemDecoration createSimpleDividerItemDecorator(final Context context, final int resourceId
            , final int orientation, final int left, final int top, final int right, final int bottom) {
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, orientation);
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        if (drawable != null) {
            // Insets are in pixels and wrap the drawable only when at least one is nonzero, e.g.
            // left 16 with the rest 0 shifts the divider 16 px in from the left edge.
            drawable = !isWithoutInsets(left, top, right, bottom)
                    ? getInsetDrawable(left, top, right, bottom, drawable) : drawable;
            dividerItemDecoration.setDrawable(drawable);
        }
        return dividerItemDecoration;
    }

    private static InsetDrawable getInsetDrawable(final int left, final int top, final int right, final int bottom, Drawable drawable) {
        return new InsetDrawable(drawable, left, top, right, bottom);
    }

    private static boolean isWithoutInsets(final int left, final int top, final int right, final int bottom) {
        return bottom == 0 && left == 0 && top == 0 && right == 0;
    }

}
