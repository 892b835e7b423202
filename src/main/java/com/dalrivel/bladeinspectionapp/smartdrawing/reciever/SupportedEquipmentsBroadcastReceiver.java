/*
 * Answers an incoming equipment check broadcast. It reads the requested id and looks it up locally
 * under the current smart-drawing equipment mapping. On a match it appends a JSON descriptor to
 * the broadcast's result extras. The descriptor carries the action and label for viewing the
 * equipment in this app, together with the app icon, name and package. Result extras travel along
 * an ordered broadcast, where each receiver can add to the same list.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.EquipmentCheckRequestData;
import com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing.EquipmentMappingListPreference;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class SupportedEquipmentsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String equipmentId = intent.getStringExtra("com.dalrivel.action.extra.equipmentId");

        // A broadcast without the id extra is ignored, and the result extras stay unchanged.
        if (equipmentId != null) {
            String smartDrawingEquipmentMapping = App.getInstance().getState().getSmartDrawingEquipmentMapping();

            // Each numeric mapping parses the id as an int and checks whether some local equipment
            // matches it, either directly or through its location or material. For example, under
            // the location external id mapping, "42" matches if getFirstByLocationExternalId(42)
            // finds an equipment.
            if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.EQUIPMENT_INTERNAL_ID.getValue())) {
                // A non-numeric id such as "A-12" throws NumberFormatException. The exception is
                // swallowed, so the receiver adds no result and does not crash.
                try {
                    if (ManagerFactory.getEquipmentManager().getByMiddleServerId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.EQUIPMENT_EXTERNAL_ID.getValue())) {
                try {
                    if (ManagerFactory.getEquipmentManager().getByExternalId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.LOCATION_INTERNAL_ID.getValue())) {
                try {
                    if (ManagerFactory.getEquipmentManager().getFirstByLocationServerId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.LOCATION_EXTERNAL_ID.getValue())) {
                try {
                    if (ManagerFactory.getEquipmentManager().getFirstByLocationExternalId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.MATERIAL_INTERNAL_ID.getValue())) {
                try {
                    if (ManagerFactory.getEquipmentManager().getFirstByMaterialMiddleServerId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (smartDrawingEquipmentMapping.equals(EquipmentMappingListPreference.EquipmentPropertyMappingType.MATERIAL_EXTERNAL_ID.getValue())) {
                try {
                    if (ManagerFactory.getEquipmentManager().getFirstByMaterialExternalId(Integer.parseInt(equipmentId)) != null) {
                        setResultExtra(context, equipmentId);
                    }
                } catch (NumberFormatException ignore) {
                }
            } else if (!TextUtils.isEmpty(smartDrawingEquipmentMapping)) {
                // For a property mapping, the id is compared as text, with no numeric parsing,
                // against the property selected by the first two parsed parts.
                String[] parts = PropertyGroupNameParcer.parce(smartDrawingEquipmentMapping);
                if (ManagerFactory.getEquipmentPropertyManager().getFirstByGroupNameAndValue(parts[0], parts[1], equipmentId) != null) {
                    setResultExtra(context, equipmentId);
                }
            }
        }
    }

    private void setResultExtra(Context context, String equipmentId) {
        Bundle resultExtras = getResultExtras(true);
        if (resultExtras == null) {
            resultExtras = new Bundle();
        }
        // The existing list is read and extended rather than replaced, so entries added earlier in
        // the broadcast by other receivers are kept.
        ArrayList<String> smartdrawingExtra = resultExtras.getStringArrayList("com.dalrivel.smartdrawing.EXTRA");
        if (smartdrawingExtra == null) {
            smartdrawingExtra = new ArrayList<>();
        }
        // Each match adds one JSON string built by JsonUtils from the descriptor below.
        smartdrawingExtra.add(JsonUtils.objectToJson(getEquipmentCheckRequestData(context, equipmentId)));
        resultExtras.putStringArrayList("com.dalrivel.smartdrawing.EXTRA", smartdrawingExtra);
        // Storing the bundle back puts the updated list into the broadcast result that later
        // receivers see.
        setResultExtras(resultExtras);
    }

    private EquipmentCheckRequestData getEquipmentCheckRequestData(Context context, String equipmentId) {
        EquipmentCheckRequestData equipmentCheckRequestData = new EquipmentCheckRequestData();

        // The descriptor holds the action to request the equipment view, a localized label, the
        // app name, the package name and the checked id.
        equipmentCheckRequestData.setAction("com.dalrivel.action.CHECK_EQUIPMENT_VIEW");
        equipmentCheckRequestData.setActionLabel(context.getString(R.string.intent_action_view_equipment_label));
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // The icon resource is decoded and re-encoded as PNG on every match. A quality of 100 has
        // no effect on PNG, which is lossless. The raw bytes are stored in the descriptor.
        BitmapFactory.decodeResource(context.getResources(), R.drawable.voestalpine_icon).compress(Bitmap.CompressFormat.PNG, 100, blob);
        equipmentCheckRequestData.setImageBase64(blob.toByteArray());
        equipmentCheckRequestData.setName(context.getString(R.string.app_name));
        equipmentCheckRequestData.setPackageName(context.getPackageName());
        equipmentCheckRequestData.setEquipmentId(equipmentId);

        return equipmentCheckRequestData;
    }
}
