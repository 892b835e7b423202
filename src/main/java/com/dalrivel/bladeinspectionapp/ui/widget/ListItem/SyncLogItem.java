/*
 * Shows one sync log entry as a two-line row: a header with the entry type in its own color, and
 * details with the creation date and entry text.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.SyncLog;

/**
 * The {@link ListItem} that stores {@link SyncLog} data.
 */
public class SyncLogItem implements ListItem {

    private final SyncLog syncLog;

    public SyncLogItem(SyncLog syncLog) {
        this.syncLog = syncLog;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.SYNC_LOG;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Kept local rather than in a field, because the holder is needed only while binding this
        // view.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_sync_log_item, parent, false);
            holder = new ViewHolder();
            holder.textHeader = (TextView) convertView.findViewById(R.id.syncLogItemTextViewHeader);
            holder.textDetails = (TextView) convertView.findViewById(R.id.syncLogItemTextViewDetails);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textHeader.setText(syncLog.getEntryType().toString());
        // The entry type supplies both the header text and its color, so each type is styled the
        // same way.
        holder.textHeader.setTextColor(syncLog.getEntryType().getColor());
        StringBuilder sb = new StringBuilder();
        // The details read as the creation date, a colon and a line break, then the entry text.
        sb.append(syncLog.getCreationDate()).append(":\n").append(syncLog.getEntry());
        holder.textDetails.setText(sb);
        return convertView;
    }

    private static class ViewHolder {
        TextView textHeader;
        TextView textDetails;
    }
}
