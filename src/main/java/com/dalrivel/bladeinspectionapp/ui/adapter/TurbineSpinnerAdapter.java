/*
 * Shows turbines in a spinner, with one layout and one binding path for both the closed spinner
 * and its dropdown. Each row's text combines the turbine id with the "Turbine Serial number"
 * property read from the turbine's first blade.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.util.List;

public class TurbineSpinnerAdapter extends ArrayAdapter<Turbine> {

    private LayoutInflater inflater;

    public TurbineSpinnerAdapter(@NonNull Context context, @NonNull List<Turbine> turbines) {
        // Passing the layout to super lets ArrayAdapter know it, though both views here inflate it
        // themselves.
        super(context, R.layout.spinner_item_turbine_location, turbines);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getRootView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getRootView(position, convertView, parent);
    }

    /**
     * The layout's root is cast to TextView, so spinner_item_turbine_location must be a single
     * TextView; a recycled view is reused rather than inflated again.
     */
    private View getRootView(int position, View convertView, @NonNull ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item_turbine_location, parent, false);
        }
        Turbine turbine = getItem(position);
        // A turbine with no blades gets empty text, so a recycled view does not keep its previous text.
        if (turbine != null && turbine.getBlades().size() != 0) {
            // Only the first blade's property is used; other blades are not consulted.
            String turbineSN = PropertyUtils.getPropertyValue("Turbine Serial number", turbine.getBlades().get(0));
            ((TextView) convertView).setText(getContext().getString(R.string.spinner_text_name_and_serial,
                    turbine.getId(),
                    turbineSN));
        } else {
            ((TextView) convertView).setText("");
        }

        return convertView;
    }
}
