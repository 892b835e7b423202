/*
 * Wraps the material base list so the full view starts with one row of the material's ids,
 * followed by every row the base list builds.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.StaticPropertyItem;

import java.util.ArrayList;
import java.util.List;

public class MaterialPropertyFullListImpl implements IPropertyList {
    private List<ListItem> propertyList;
    private IPropertyList propertyListImpl;
    private Material material;

    public MaterialPropertyFullListImpl(Context context,
                                        Material material,
                                        boolean isEditable) {
        this.propertyListImpl = new MaterialPropertyBaseListImpl(context, material, isEditable);
        this.material = material;
    }

    @Override
    public List<ListItem> fetchProperties() {
        // Builds a new list on each call; the ids row is added first so it stays above the base
        // rows.
        propertyList = new ArrayList<>();
        addIds();
        addProperties();
        return propertyList;
    }

    private void addProperties() {
        propertyList.addAll(propertyListImpl.fetchProperties());
    }

    private void addIds() {
        propertyList.add(new StaticPropertyItem(ObjectIdsFormatter.format(material, R.string.material_ids_text)));
    }
}
