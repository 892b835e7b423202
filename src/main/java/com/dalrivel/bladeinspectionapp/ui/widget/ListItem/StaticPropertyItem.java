package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Plain text row that is clickable only when it was built with a listener.
 */
public final class StaticPropertyItem implements ListItem {
    private final String name;
    private View.OnClickListener listener;
    private ViewHolder holder;

    public StaticPropertyItem(String name) {
        this.name = name;
    }

    public StaticPropertyItem(String name, View.OnClickListener listener) {
        this(name);
        this.listener = listener;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.STATIC;
    }

    @Override
    public boolean isEnabled() {
        // ListView treats this row as clickable exactly when a listener was given.
        return (listener != null);
    }

    @Override
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        // If holder not exist then locate all view from UI file.
        if (view == null) {
            // inflate UI from XML file
            view = inflater.inflate(R.layout.list_item_static_item, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.staticItemAbstractrRecordPropertyTextViewName);
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set or cleared on every bind, so a recycled view runs only this item's action.
        if (isEnabled()) {
            view.setOnClickListener(listener);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        holder.name.setText(name);
        return view;
    }

    private static class ViewHolder {
        TextView name;
    }

}
