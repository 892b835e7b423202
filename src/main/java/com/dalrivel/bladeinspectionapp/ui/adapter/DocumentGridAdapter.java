/*
 * Binds each attachment in the list to a grid cell. Each cell shows the attachment's locally
 * stored image, scaled to fill the square image view, with the attachment's note as its caption.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter used for displaying a grid of attachments.
 */
public final class DocumentGridAdapter<O extends IServerEntity> extends ArrayAdapter<IAttachment<O>> {

    public DocumentGridAdapter(Context context, int resource, List<IAttachment<O>> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid recycles cells, so a new layout is inflated only when no old view is passed in.
        // The parent is given for layout params, but the view is not attached to it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.grid_item_document, parent, false);
        }

        IAttachment croppedImage = getItem(position);

        SquareImageView imageView
                = (SquareImageView) convertView.findViewById(R.id.imageGridImageView);

        // The locally stored image is shown; the error drawable is used if it cannot be loaded
        Picasso.get()
                .load("file://" + croppedImage.getUri())
                .noPlaceholder()
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.ic_crop_original_black_36dp)
                .fit()
                .centerCrop()
                .into(imageView);

        final TextView commentView = (TextView) convertView.findViewById(R.id.imageGridComment);
        // A null note becomes an empty string, so a recycled cell never keeps the caption of the
        // item it showed before.
        commentView.setText(StringUtils.nullToEmpty(croppedImage.getNote()));

        return convertView;
    }

}
