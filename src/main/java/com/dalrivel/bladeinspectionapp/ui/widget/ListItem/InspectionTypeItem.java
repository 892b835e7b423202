/*
 * Shows a spinner for choosing an equipment's inspection type from the types listed for its
 * report, and saves a new choice on the equipment with tracking. The adapter, initial selection,
 * enabled state and listener are set up only when a new view is inflated. For a recycled view only
 * the holder is read back from the tag. Every selection goes through updateInspectionType, which
 * skips a value equal to the one already stored.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class InspectionTypeItem implements ListItem {
    /**
     * Protected so subclasses can reach the equipment, for example when overriding
     * updateInspectionType.
     */
    protected Equipment equipment;
    private ViewHolder holder;
    /**
     * Index of the stored inspection type within the spinner's options.
     */
    private int position;

    public InspectionTypeItem(Equipment equipment) {
        this.equipment = equipment;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.INSPECTION_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        final ArrayAdapter<String> adapter;
        // If holder not exist then locate all view from UI file.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_inspection_type_item, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.spinner = (Spinner) view.findViewById(R.id.inspectionTypeItemSpinner);
            // Options are the inspection types the checklist DAO returns for the equipment's
            // report id, so the equipment must have a report here.
            adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, DaoFactory.getChecklistInspectionTypeDao().getByReport(equipment.getReport().getId()));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinner.setAdapter(adapter);
            // ArrayAdapter.getPosition returns -1 when the stored type is null or not among the
            // options.
            position = adapter.getPosition(equipment.getInspectionType());
            // Non-editable equipment gets a disabled spinner that still shows the current type.
            holder.spinner.setEnabled(equipment.isEditable());
            holder.spinner.setSelection(position);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The position is mapped back to its option string through the same adapter
                    // that filled the spinner.
                    String string = adapter.getItem(pos);
                    updateInspectionType(string);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        return view;
    }

    protected void updateInspectionType(String neuValue) {
        // Selecting the value already stored returns early, e.g. stored "A" and chosen "A" saves
        // nothing, while "B" is stored and saved; a null stored type always accepts the choice.
        if ((equipment.getInspectionType() != null) && (equipment.getInspectionType().equals(neuValue))) {
            return;
        }
        equipment.setInspectionType(neuValue);
        // The type is set on the entity before the save, so the tracked save sees the new value.
        ManagerFactory.getEquipmentInspectionTypeManager().saveWithTracking(equipment);
    }

    private static class ViewHolder {
        Spinner spinner;
    }

}
