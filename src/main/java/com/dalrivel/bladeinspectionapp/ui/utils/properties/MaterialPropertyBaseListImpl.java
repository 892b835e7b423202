/*
 * Turns a material's dynamic properties into list rows. The material property manager returns them
 * grouped by name, and each named group becomes a header row followed by its property rows. Each
 * fetchProperties call starts a new list, and every row uses the constructor's edit flag.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.HeaderItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.MaterialDynamicPropertyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialPropertyBaseListImpl implements IPropertyList {
    /**
     * Replaced on each fetchProperties call, so the returned lists are separate from one another.
     */
    private List<ListItem> propertyList;

    private Material material;
    private Context mContext;
    private boolean isEditable;

    public MaterialPropertyBaseListImpl(Context context,
                                        Material material,
                                        boolean isEditable) {
        this.mContext = context;
        this.material = material;
        this.isEditable = isEditable;
    }

    @Override
    public List<ListItem> fetchProperties() {
        propertyList = new ArrayList<>();
        addDynamicProperies();
        return propertyList;
    }

    private void addDynamicProperies() {
        Map<String, List<IProperty<Material>>> propertyMapForUi =
                ManagerFactory.getMaterialPropertyManager().getPropertyMapForUi(material);

        for (Map.Entry<String, List<IProperty<Material>>> entry : propertyMapForUi.entrySet()) {
            String group = entry.getKey();
            List<IProperty<Material>> properties = entry.getValue();

            // Properties under an empty group key are listed with no header before them.
            if (!group.isEmpty()) {
                propertyList.add(new HeaderItem(group));
            }

            for (IProperty<Material> property : properties) {
                // No group is locked here; the equipment list builds this class with isEditable
                // false to show a material read-only.
                propertyList.add(new MaterialDynamicPropertyItem(property, isEditable));
            }
        }
    }
}
