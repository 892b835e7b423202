/*
 * Lists blade Location entries in a spinner, drawing the closed spinner and the dropdown rows with
 * the same layout. Each row shows the blade name, the serial number and the Hermes ID, looked up
 * by property name in the location's properties. A preference controls whether the Hermes ID line
 * is visible.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.util.List;

public class BladesSpinnerAdapter extends ArrayAdapter<Location> {
    private LayoutInflater inflater;

    public BladesSpinnerAdapter(@NonNull Context context, @NonNull List<Location> objects) {
        super(context, R.layout.spinner_item_blade_position, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The dropdown and the closed spinner share getRootView, so both look the same.
        return getRootView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getRootView(position, convertView, parent);
    }

    private View getRootView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.spinner_item_blade_position, parent, false);
        }

        // Views are looked up on every bind, since no holder is kept.
        TextView tvLocation = view.findViewById(R.id.tv_blade_location);
        TextView tvBladeId = view.findViewById(R.id.tv_blade_id);
        TextView tvHermesId = view.findViewById(R.id.tv_hermes_id);

        Location location = getItem(position);
        // A null item returns the view untouched, so a recycled view keeps its earlier text.
        if (location == null) return view;
        List<LocationProperty> properties = location.getProperties();
        // The property names must match exactly. The looked-up values are formatted into string
        // resources.
        tvLocation.setText(getContext().getString(R.string.text_blade_position, PropertyUtils.getPropertyValue("Blade name", properties)));
        tvBladeId.setText(getContext().getString(R.string.text_blade_serial, PropertyUtils.getPropertyValue("Blade Serial Number", properties)));

        String hermesId = PropertyUtils.getPropertyValue("Hermes ID", properties);

        // A null or whitespace-only ID is shown as "N/A".
        if (hermesId == null || TextUtils.isEmpty(hermesId.trim())) {
            tvHermesId.setText(getContext().getString(R.string.herms_id, "N/A"));
        } else {
            tvHermesId.setText(getContext().getString(R.string.herms_id, hermesId));
        }

        // The preference is read on every bind, so a change takes effect the next time a row is
        // drawn.
        if(PrefUtils.getInstance().getKeyShowOrHideId()) {
            tvHermesId.setVisibility(View.VISIBLE);
        } else {
            tvHermesId.setVisibility(View.GONE);
        }


        return view;
    }


}
