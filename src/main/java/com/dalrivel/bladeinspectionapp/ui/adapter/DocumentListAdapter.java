/*
 * Shows each attachment as one line of text in a list. getItemTitle builds the text from the
 * attachment's server filename, note and middle server ID, and recycled rows are reused with only
 * their text rewritten.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;

import java.util.List;

/**
 * List adapter for displaying attachments in list views
 */
public final class DocumentListAdapter<O extends IServerEntity> extends ArrayAdapter<IAttachment<O>> {

    public DocumentListAdapter(Context context, int resource, List<IAttachment<O>> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.list_item_document, parent, false);
        }

        IAttachment iAttachment = getItem(position);

        // The list row layout uses the same view ID as the grid cell caption.
        TextView v = (TextView) convertView.findViewById(R.id.imageGridComment);
        v.setText(getItemTitle(iAttachment));

        return convertView;
    }

    /**
     * Picks the title. With a server filename, it shows the filename alone or followed by the
     * note. Without one, it uses the note, then the middle server ID, then an empty string.
     * Example: filename "a.jpg" and note "crack" give "a.jpg, crack"; no filename, no note and ID
     * 42 give "42".
     */
    private String getItemTitle(IAttachment<?> document) {
        // A null item yields an empty title rather than failing.
        if (document == null) {
            return "";
        } else if (TextUtils.isEmpty(document.getServerFilename())) {
            // The item has no server filename set, so we use (1) note, (2) entity ID if available
            if (TextUtils.isEmpty(document.getNote())) {
                if (document.getMiddleServerId() == null) {
                    return "";
                } else {
                    return document.getMiddleServerId().toString();
                }
            } else {
                return document.getNote();
            }
        } else {
            // The document has server filename set, so we show it (potentially with the note)
            if (TextUtils.isEmpty(document.getNote())) {
                return document.getServerFilename();
            } else {
                return document.getServerFilename() + ", " + document.getNote();
            }
        }
    }

}
