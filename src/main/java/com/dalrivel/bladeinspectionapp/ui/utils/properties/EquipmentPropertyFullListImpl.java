/*
 * Wraps the equipment base list so the full view starts with one row of the equipment's ids,
 * followed by every row the base list builds.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.StaticPropertyItem;

import java.util.ArrayList;
import java.util.List;

public class EquipmentPropertyFullListImpl implements IPropertyList {
    private List<ListItem> propertyList;
    private IPropertyList propertyListImpl;
    private Equipment equipment;

    public EquipmentPropertyFullListImpl(Context context,
                                         Equipment equipment,
                                         boolean isEditable) {
        this.propertyListImpl = new EquipmentPropertyBaseListImpl(context, equipment, isEditable);
        this.equipment = equipment;
    }

    @Override
    public List<ListItem> fetchProperties() {
        // Builds a new list on each call. The ids row must be added first so it sits above the
        // base rows, and the base builder also rebuilds its own list on each call.
        propertyList = new ArrayList<>();
        addIds();
        addProperties();
        return propertyList;
    }

    private void addProperties() {
        propertyList.addAll(propertyListImpl.fetchProperties());
    }

    private void addIds() {
        propertyList.add(new StaticPropertyItem(ObjectIdsFormatter.format(equipment, R.string.equipment_ids_text)));
    }
}
