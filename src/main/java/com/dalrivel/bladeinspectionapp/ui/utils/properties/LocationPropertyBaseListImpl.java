/*
 * Turns a location's dynamic properties into list rows. The location property manager returns them
 * grouped by name, and each named group becomes a header row followed by its property rows. Each
 * fetchProperties call starts a new list.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.HeaderItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.LocationDynamicPropertyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationPropertyBaseListImpl implements IPropertyList {
    /**
     * Replaced on each fetchProperties call, so the returned lists are separate from one another.
     */
    private List<ListItem> propertyList;

    private Location location;
    private Context mContext;
    private boolean isEditable;

    public LocationPropertyBaseListImpl(Context context,
                                        Location location,
                                        boolean isEditable) {
        this.mContext = context;
        this.location = location;
        this.isEditable = isEditable;
    }

    @Override
    public List<ListItem> fetchProperties() {
        propertyList = new ArrayList<>();
        addDynamicProperies();
        return propertyList;
    }

    private void addDynamicProperies() {
        Map<String, List<IProperty<Location>>> propertyMapForUi =
                ManagerFactory.getLocationPropertyManager().getPropertyMapForUi(location);

        for (Map.Entry<String, List<IProperty<Location>>> entry : propertyMapForUi.entrySet()) {
            String group = entry.getKey();
            List<IProperty<Location>> properties = entry.getValue();

            // Properties under an empty group key are listed with no header before them.
            if (!group.isEmpty()) {
                propertyList.add(new HeaderItem(group));
            }

            for (IProperty<Location> property : properties) {
                // Unlike equipment rows, every location row takes the constructor's isEditable as
                // it is; no group is locked here.
                propertyList.add(new LocationDynamicPropertyItem(property, isEditable));
            }
        }
    }
}
