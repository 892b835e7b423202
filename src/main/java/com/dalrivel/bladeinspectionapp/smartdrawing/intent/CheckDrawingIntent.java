/*
 * Resolves a drawing identifier for one Location, choosing the value by the smart-drawing location
 * mapping setting, and broadcasts it as a CHECK_DRAWING action so that a listener can answer
 * whether that drawing is known. sendIntent computes the id and stores it in drawingId.
 * hasDrawingId and getDrawingId therefore only reflect a result after sendIntent has run, and
 * report false and null before that.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing.LocationMappingListPreference;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

public class CheckDrawingIntent {
    private Context context;
    private String drawingId;
    private Location location;

    public CheckDrawingIntent(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    /**
     * Nothing is broadcast when the resolved id is null or empty, for example for a null location
     * or a property the location lacks.
     */
    public void sendIntent() {
        drawingId = fetchDrawingId();
        if (!TextUtils.isEmpty(drawingId)) {
            Intent intent = new Intent("com.dalrivel.action.CHECK_DRAWING");
            intent.putExtra("com.dalrivel.action.extra.drawingId", drawingId);
            context.sendBroadcast(intent);
        }
    }

    private String fetchDrawingId() {
        if (location == null) {
            return null;
        }

        // The setting picks which location value acts as the drawing id: the middle server id, the
        // kb id, the path, or any other non-empty value treated as a property reference.
        String smartDrawingLocationMapping = App.getInstance().getState().getSmartDrawingLocationMapping();

        if (smartDrawingLocationMapping.equals(LocationMappingListPreference.LocationPropertyMappingType.LOCATION_INTERNAL_ID.getValue())) {
            return String.valueOf(location.getMiddleServerId());
        } else if (smartDrawingLocationMapping.equals(LocationMappingListPreference.LocationPropertyMappingType.LOCATION_EXTERNAL_ID.getValue())) {
            return String.valueOf(location.getKbId());
        } else if (smartDrawingLocationMapping.equals(LocationMappingListPreference.LocationPropertyMappingType.LOCATION_PATH.getValue())) {
            return location.getPath();
        } else if (!TextUtils.isEmpty(smartDrawingLocationMapping)) {
            // Any other non-empty setting is split by PropertyGroupNameParcer, and its first two
            // parts select a property of the location. A missing property yields null, and an
            // empty setting also yields null.
            String[] parce = PropertyGroupNameParcer.parce(smartDrawingLocationMapping);
            IProperty<Location> locationIProperty = ManagerFactory.getLocationManager().getProperty(location, parce[0], parce[1]);
            return locationIProperty != null ? locationIProperty.getValue() : null;
        } else {
            return null;
        }
    }

    public boolean hasDrawingId() {
        return !TextUtils.isEmpty(drawingId);
    }

    public String getDrawingId() {
        return drawingId;
    }
}
