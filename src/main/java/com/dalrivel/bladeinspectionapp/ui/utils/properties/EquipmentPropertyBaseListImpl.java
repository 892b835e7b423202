/*
 * Builds the ordered list of rows that shows an equipment's properties: optional static rows for
 * its location and its material, then the equipment's dynamic properties grouped under headers,
 * then the linked material's own properties. Each fetchProperties call starts a new list in the
 * propertyList field, and the private add steps append to it in a fixed order, so they must run
 * only from there. Resource booleans decide whether the location and material rows appear. Whether
 * a row can be edited combines the constructor flag with the fixed-data group name held in the app
 * state.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.EquipmentDynamicPropertyItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.HeaderItemEquipment;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.StaticPropertyItem;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EquipmentPropertyBaseListImpl implements IPropertyList {
    /**
     * Rebuilt on each fetchProperties call; the add methods append to whichever list this field
     * holds at that time.
     */
    private List<ListItem> propertyList;

    private Equipment equipment;
    private Context mContext;
    private boolean isEditable;

    public EquipmentPropertyBaseListImpl(Context context, Equipment equipment, boolean isEditable) {
        this.mContext = context;
        this.equipment = equipment;
        this.isEditable = isEditable;
    }

    @Override
    public List<ListItem> fetchProperties() {
        propertyList = new ArrayList<>();

        addLocationItem();
        addMaterItem();
        addDynamicProperies();
        addMaterialProperties();

        return propertyList;
    }

    /**
     * The row text is the location label followed directly by either the no-location text or the
     * location's name value, falling back to the literal No name when the manager returns no name
     * property.
     */
    private void addLocationItem() {
        if (mContext.getResources().getBoolean(R.bool.show_location_in_equipment_property)) {
            String property;

            if (equipment.getLocation() == null) {
                property = MessageFormat.format(
                        "{0}{1}",
                        mContext.getString(R.string.equipment_location_label_text),
                        mContext.getString(R.string.equipment_location_no_location_text));
            } else {
                IProperty<Location> nameProperty = ManagerFactory.getLocationManager().getNameProperty(equipment.getLocation());
                property = mContext.getString(R.string.equipment_location_label_text) +
                        (nameProperty == null ? "No name" : nameProperty.getValue());
            }

            propertyList.add(new StaticPropertyItem(property));
        }
    }

    /**
     * Without a material the row is label, newline, no-material text, and it has no click action.
     * With a material it is label, newline, name (empty when the name property or its value is
     * null), then the material ids block from ObjectIdsFormatter, and tapping it opens the
     * material screen.
     */
    private void addMaterItem() {
        if (mContext.getResources().getBoolean(R.bool.show_master_in_equipment_property)) {
            String property;
            if (equipment.getMaterial() == null) {
                property = mContext.getString(R.string.equipment_material_label_text)
                        + "\n" +
                        mContext.getString(R.string.equipment_material_no_material_text);
                propertyList.add(new StaticPropertyItem(property));
            } else {
                ManagerFactory.getMaterialManager().refresh(equipment.getMaterial());
                IProperty<Material> nameProperty = ManagerFactory.getMaterialManager().getNameProperty(equipment.getMaterial());
                property = mContext.getString(R.string.equipment_material_label_text) +
                        "\n" +
                        (nameProperty == null ? "" : StringUtils.nullToEmpty(nameProperty.getValue()))
                        + ObjectIdsFormatter.format(equipment.getMaterial(), R.string.material_ids_text);

                propertyList.add(new StaticPropertyItem(property, createMaterialItemOnClickAction(equipment.getMaterial().getId())));
            }
        }
    }

    /**
     * The listener captures the id when the row is built. The started screen gets it as objectId,
     * with tabId 1 and isEditable false. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of
     * that activity in the task to the front and closes the activities above it.
     */
    private View.OnClickListener createMaterialItemOnClickAction(final Integer objectId) {
        return v -> {
            Intent intent = new Intent(mContext, MaterialActivity.class);
            intent.putExtra("objectId", objectId);
            intent.putExtra("tabId", 1);
            intent.putExtra("isEditable", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        };
    }

    /**
     * Appended last, after the equipment's own groups, and only when a material is linked; the
     * nested rows are always read-only, whatever this list's isEditable is.
     */
    private void addMaterialProperties() {
        if (equipment.getMaterial() != null) {
            propertyList.add(new HeaderItemEquipment(mContext.getString(R.string.master_propertis)));
            propertyList.addAll(new MaterialPropertyBaseListImpl(mContext, equipment.getMaterial(), false).fetchProperties());
        }
    }

    private void addDynamicProperies() {
        Map<String, List<IProperty<Equipment>>> propertyMapForUi =
                ManagerFactory.getEquipmentPropertyManager().getPropertyMapForUi(equipment);

        // Name of the group that holds fixed data; when it is null or empty, no group is locked.
        String fixedPropertyName = App.getInstance().getState().getFixedDataProperty();

        for (Map.Entry<String, List<IProperty<Equipment>>> entry : propertyMapForUi.entrySet()) {
            String group = entry.getKey();
            List<IProperty<Equipment>> properties = entry.getValue();

            // Rows under an empty group key get no header and keep this true, so only named groups
            // can be locked.
            boolean hasEditableProperties = true;

            if (!group.isEmpty()) {
                propertyList.add(new HeaderItemEquipment(group));
                // The group holding fixed data is always read-only
                hasEditableProperties = TextUtils.isEmpty(fixedPropertyName) || !fixedPropertyName.equalsIgnoreCase(group);
            }

            // A row is editable only when its group allows it and the list was built editable.
            // Example: with fixed name Fixed Data, a group named FIXED DATA gives read-only rows
            // even when isEditable is true, while a group named Blade stays editable.
            for (IProperty<Equipment> property : properties) {
                propertyList.add(new EquipmentDynamicPropertyItem(property, hasEditableProperties && isEditable));
            }
        }
    }
}
