/*
 * Builds the full row list for a location: an ids row, then a path row, then every row of the
 * location base list.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.StaticPropertyItem;

import java.util.ArrayList;
import java.util.List;

public class LocationPropertyFullListImpl implements IPropertyList {
    private List<ListItem> propertyList;
    private IPropertyList propertyListImpl;
    private Location location;

    public LocationPropertyFullListImpl(Context context,
                                        Location location,
                                        boolean isEditable) {
        this.propertyListImpl = new LocationPropertyBaseListImpl(context, location, isEditable);
        this.location = location;
    }

    @Override
    public List<ListItem> fetchProperties() {
        // Each call starts fresh and yields the order ids, path, then base rows; addIds must come
        // before addPath.
        propertyList = new ArrayList<>();
        addIds();
        addPath();
        addProperties();
        return propertyList;
    }

    private void addProperties() {
        propertyList.addAll(propertyListImpl.fetchProperties());
    }

    private void addIds() {
        propertyList.add(new StaticPropertyItem(ObjectIdsFormatter.format(location, R.string.location_ids_text)));
    }

    /**
     * Inserting at index 1 needs addIds to have run first. With the single ids row in place the
     * path lands right after it, while on an empty list index 1 would throw
     * IndexOutOfBoundsException. A null path shows as n/a under the PATH heading.
     */
    private void addPath() {
        String path = location.getPath() == null ? "n/a" : location.getPath();
        String text = "PATH\n" + path;
        propertyList.add(1, new StaticPropertyItem(text));
    }
}
