package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Non-clickable section title. It reports HEADER, so it shares recycled views with every other
 * HEADER item.
 */
public final class HeaderItem implements ListItem {
    private final String name;
    private ViewHolder holder;

    public HeaderItem(String name) {
        this.name = name;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.HEADER;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        // If holder not exist then locate all view from UI file.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            // inflate UI from XML file
            view = inflater.inflate(R.layout.list_item_header_item, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.headerAbstractrRecordPropertyTextViewName);
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        // Set the text on every bind, because a recycled view may still hold another header's
        // title.
        holder.name.setText(name);
        return view;
    }

    private static class ViewHolder {
        TextView name;
    }

}
