/*
 * Shows the equipment checklist details screen by inflating a fixed layout; this code attaches no
 * data or listeners to it.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.bladeinspectionapp.R;

public final class EquipmentCheckListDetailsFragment extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_check_details, container, false);

        return view;
    }
}
