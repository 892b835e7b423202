/*
 * Counterpart of the drawing check for Equipment: it turns one equipment into an identifier chosen
 * by the smart-drawing equipment mapping setting and broadcasts it as a CHECK_EQUIPMENT action.
 * The id may come from the equipment itself, its location, its material, or a named equipment
 * property. sendIntent stores the resolved id in equipmentId, so hasEquipmentIs only means
 * something after sendIntent has been called.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing.EquipmentMappingListPreference;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

public class CheckEquipmentIntent {
    private Context context;
    private String equipmentId;
    private Equipment equipment;

    public CheckEquipmentIntent(Context context, Equipment equipment) {
        this.context = context;
        this.equipment = equipment;
    }

    /**
     * The resolved id is assigned even when it is null or empty, so a later hasEquipmentIs call
     * reports false rather than keeping a value from an earlier send.
     */
    public void sendIntent() {
        equipmentId = fetchEquipmentId();

        if (!TextUtils.isEmpty(equipmentId)) {
            Intent intent = new Intent("com.dalrivel.action.CHECK_EQUIPMENT");
            intent.putExtra("com.dalrivel.action.extra.equipmentId", equipmentId);
            context.sendBroadcast(intent);
        }
    }

    private String fetchEquipmentId() {
        String smartDrawingEquipmentMapping = App.getInstance().getState().getSmartDrawingEquipmentMapping();

        if (equipment == null) {
            return null;
        }

        if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.EQUIPMENT_INTERNAL_ID.getValue())) {
            return String.valueOf(equipment.getMiddleServerId());
        } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.EQUIPMENT_EXTERNAL_ID.getValue())) {
            return String.valueOf(equipment.getKbId());
        } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.LOCATION_INTERNAL_ID.getValue())) {
            return equipment.getLocation() != null ? String.valueOf(equipment.getLocation().getMiddleServerId()) : null;
        } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.LOCATION_EXTERNAL_ID.getValue())) {
            return equipment.getLocation() != null ? String.valueOf(equipment.getLocation().getKbId()) : null;
        } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.MATERIAL_INTERNAL_ID.getValue())) {
            return equipment.getMaterial() != null ? String.valueOf(equipment.getMaterial().getMiddleServerId()) : null;
        } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.MATERIAL_EXTERNAL_ID.getValue())) {
            return equipment.getMaterial() != null ? String.valueOf(equipment.getMaterial().getKbId()) : null;
        } else if (!TextUtils.isEmpty(smartDrawingEquipmentMapping)) {
            String[] parce = PropertyGroupNameParcer.parce(smartDrawingEquipmentMapping);
            IProperty<Equipment> equipmentIProperty = ManagerFactory.getEquipmentManager().getProperty(equipment, parce[0], parce[1]);
            return equipmentIProperty != null ? equipmentIProperty.getValue() : null;
        } else {
            return null;
        }
    }

    /**
     * True only if the last sendIntent call resolved a non-empty id.
     */
    public boolean hasEquipmentIs() {
        return !TextUtils.isEmpty(equipmentId);
    }
}
