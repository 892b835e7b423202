/*
 * Fills a grid with image files, loading each file into the square image view of a cell inflated
 * from the layout resource given to the constructor.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid adapter for showing image files.
 */
public final class GalleryAdapter extends ArrayAdapter<File> {

    /**
     * Kept because getView inflates this layout itself.
     */
    private int resource;

    public GalleryAdapter(Context context, int resource, List<File> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    resource, null, false);
        }

        final File file = getItem(position);

        String path = file.getAbsolutePath();

        SquareImageView imageView
                = (SquareImageView) convertView.findViewById(R.id.imageGridImageView);

        // The same drawable serves as the placeholder while loading and as the error image. fit()
        // defers decoding until the view has been measured.
        Picasso.get().
                load("file://" + path)
                .placeholder(R.drawable.ic_crop_original_black_36dp)
                .error(R.drawable.ic_crop_original_black_36dp)
                .fit()
                .centerCrop()
                .into(imageView);

        return convertView;
    }

}
