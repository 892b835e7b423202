/*
 * Delegates each row's view, view type and enabled state to the ListItem at that position.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem.ItemType;

import java.util.List;

/**
 * The {@link android.widget.Adapter} that is able to work with {@link ListItem} and displays it.
 */
public final class ListItemAdapter extends ArrayAdapter<ListItem> {
    private LayoutInflater layoutInflater;

    public ListItemAdapter(Context context, int resource, List<ListItem> objects) {
        super(context, resource, objects);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType value, currently 14, so every kind of row gets its own
        // recycle pool.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal always lies in 0 to 13, e.g. HEADER gives 2. ListView passes a convertView
        // only from the same pool, which lets items cast the view tag to their own holder.
        return getItem(position).getItemType().ordinal();
    }

    public int getPosition(ListItem item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = getItem(position);
        // The convertView goes to the item unchanged; the item decides whether to inflate or
        // rebind it.
        return item.getView(layoutInflater, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }
}
