/*
 * Shows ChecklistStatus names in a spinner. createView serves both the closed view and the
 * dropdown, which differ only in the layout inflated. The name is written into android.R.id.text1,
 * so each layout used must contain that id.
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
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;

import java.util.List;

public final class CheckItemSpinnerAdapter extends ArrayAdapter<ChecklistStatus> {
    /**
     * The same list given to super. createView reads names from it by index.
     */
    List<ChecklistStatus> objects;

    public CheckItemSpinnerAdapter(Context context, int resource, List<ChecklistStatus> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }


    /**
     * A recycled view is reused whatever layoutId is passed, and a new one is inflated only when
     * none is given.
     */
    public View createView(int i, View view, ViewGroup viewGroup, int layoutId){
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(objects.get(i).getName());
        return view;
    }


    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createView(i,view,viewGroup, android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i,view,viewGroup, R.layout.simple_spinner_item);
    }
}
