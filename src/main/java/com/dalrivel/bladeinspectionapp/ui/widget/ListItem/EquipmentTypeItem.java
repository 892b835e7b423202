/*
 * Shows one checklist type as a row with a checkbox. The checkbox state is kept on the item and
 * written through the equipment type manager whenever the user toggles it. On each bind the
 * checkbox takes the item's stored state and is enabled only for editable equipment.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class EquipmentTypeItem implements ListItem {
    private final Equipment equipment;
    private final String checkListType;
    /**
     * Updated by the checkbox listener, so a later rebind after scrolling shows the user's last
     * choice.
     */
    private boolean isChecked;
    private ViewHolder holder;

    public EquipmentTypeItem(Equipment equipment, String checkListType, boolean isChecked) {
        this.checkListType = checkListType;
        this.isChecked = isChecked;
        this.equipment = equipment;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.EQUIPMENT_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        // If holder not exist then locate all view from UI file.
        if (view == null) {
            // inflate UI from XML file
            view = inflater.inflate(R.layout.list_item_equipment_type_item, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.equipmentTypeItemDescription);
            holder.check = (CheckBox) view.findViewById(R.id.equipmentTypeItemDescriptionCheckBox);
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(checkListType);
        holder.check.setEnabled(equipment.isEditable());
        // Clearing first stops setChecked on a recycled row from firing the previous item's
        // listener and saving a change to other equipment.
        holder.check.setOnCheckedChangeListener(null); // clear event
        holder.check.setChecked(isChecked);
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.isChecked = isChecked;
            // The manager receives the negated state: checking the box passes false and unchecking
            // passes true.
            ManagerFactory.getEquipmentTypeManager().createOrUpdateTypeWithTracking(equipment, checkListType, !isChecked);
        });
        return view;
    }

    private static class ViewHolder {
        TextView name;
        CheckBox check;
    }

}
