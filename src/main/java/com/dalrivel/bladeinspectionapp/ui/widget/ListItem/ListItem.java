/*
 * Contract each row type implements so one adapter can show mixed rows: its view type, whether it
 * is selectable, and how it builds or rebinds its view.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem {

    /**
     * The adapter uses each value's ordinal as the view type, so the number of values sets how
     * many recycle pools exist.
     */
    public enum ItemType {
        STATIC,
        DYNAMIC,
        HEADER,
        EQUIPMENT_TYPE,
        INSPECTION_TYPE,
        SYNC_STATISTIC,
        SYNC_LOG,
        MATERIAL,
        BOM_ITEM,
        AUDIO_COMMENT,
        EQUIPMENT,
        STOCK_ORDER_ITEM,
        CERTIFICATE_ITEM,
        DYNAMIC_CERTIFICATE_ITEM;
    }

    public abstract ItemType getItemType();
    public abstract boolean isEnabled();
    public abstract View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
