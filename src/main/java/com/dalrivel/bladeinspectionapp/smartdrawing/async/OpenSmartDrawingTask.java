/*
 * Builds a drawing description from equipment data and sends it as JSON to a smart drawing viewer
 * through broadcast intents. The constructor used fixes the drawing id and the equipment source:
 * one equipment, a search over reports, or a location's equipments. onPreExecute shows a blocking
 * progress dialog, and doInBackground fills a DrawingData with one EquipmentData per equipment
 * that yields a key. onPostExecute then dismisses the dialog and either opens the drawing or
 * broadcasts an update. Both the drawing id and each equipment's drawing key are chosen by mapping
 * settings held in the app state.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.DocumentData;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.DrawingData;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.InfoData;
import com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing.EquipmentMappingListPreference.EquipmentPropertyMappingType;
import com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing.LocationMappingListPreference.LocationPropertyMappingType;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.Arrays;
import java.util.List;

public final class OpenSmartDrawingTask extends AsyncTask<Void, Void, DrawingData> {

    /**
     * Id of the drawing to show; it is null when getDrawingId finds no mapped value.
     */
    private String drawingId;
    private Activity context;
    private Equipment equipment;
    private Location location;
    /**
     * When this list is non-empty and no equipment is set, the equipment to send comes from a
     * search over these report ids.
     */
    private List<Integer> reportsForSearch;
    private Integer parentId;
    /**
     * Created only when the activity was not finishing in onPreExecute, so it may still be null in
     * onPostExecute.
     */
    private ProgressDialog dialog;
    private boolean openDrawing;
    /**
     * When true, only equipment with a nonzero failure count is sent, and all of it is coloured
     * red.
     */
    private boolean showOnlyFaiureEquipments;

    /**
     * Base constructor; every public constructor chains to it, either directly or through the
     * three-argument one.
     */
    private OpenSmartDrawingTask(Activity context, boolean openDrawing) {
        this.context = context;
        this.openDrawing = openDrawing;
    }

    public OpenSmartDrawingTask(Activity context,
                                String drawingId,
                                boolean openDrawing) {
        this(context, openDrawing);
        this.drawingId = drawingId;
    }

    /**
     * Search variant: setEquipmentData runs the equipment manager's search with the stored search
     * string, these report ids and parentId.
     */
    public OpenSmartDrawingTask(Activity context,
                                String drawingId,
                                List<Integer> reportsForSearch,
                                Integer parentId,
                                boolean openDrawing,
                                boolean showOnlyFaiureEquipments) {
        this(context, drawingId, openDrawing);
        this.reportsForSearch = reportsForSearch;
        this.parentId = parentId;
        this.showOnlyFaiureEquipments = showOnlyFaiureEquipments;
    }

    /**
     * With no report list, setEquipmentData sends just this one equipment, under the given drawing
     * id.
     */
    public OpenSmartDrawingTask(Activity context,
                                Equipment equipment,
                                String drawingId,
                                boolean openDrawing) {
        this(context, drawingId, openDrawing);
        this.equipment = equipment;
    }

    public OpenSmartDrawingTask(Activity context,
                                Equipment equipment,
                                boolean openDrawing) {
        this(context, openDrawing);
        this.equipment = equipment;
        // getDrawingId reads the equipment field, so the field must be assigned before this call.
        this.drawingId = getDrawingId();
    }

    /**
     * Location variant: the location's own equipments are sent under the given drawing id.
     */
    public OpenSmartDrawingTask(Activity context,
                                String drawingId,
                                Location location,
                                boolean openDrawing,
                                boolean showOnlyFaiureEquipments) {
        this(context, openDrawing);
        this.location = location;
        this.drawingId = drawingId;
        this.showOnlyFaiureEquipments = showOnlyFaiureEquipments;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created only while the activity is not finishing; otherwise it stays null,
        // and onPostExecute checks for that.
        if (!context.isFinishing()) {
            // The last two arguments make the dialog indeterminate and not cancelable, so the user
            // waits until onPostExecute dismisses it.
            dialog = ProgressDialog.show(context, context.getString(R.string.p_dialod_processing),
                    context.getString(R.string.p_dialod_processing_wait), true, false);

            dialog.show();
        }
    }

    @Override
    protected DrawingData doInBackground(Void... params) {
        DrawingData data = new DrawingData();
        data.setDrawingId(drawingId);
        // The label is the app name, read from the activity's resources on the background thread.
        data.setLabel(context.getString(R.string.app_name));
        // Equipment entries are added to the list that data.getEquipments returns; an empty source
        // leaves it empty.
        setEquipmentData(data.getEquipments());
        return data;
    }

    /**
     * Picks the equipment source from the fields the constructor set, testing in this order: a
     * lone equipment with no report list, then a search when reports are given and no equipment is
     * set, then a location's equipments. If none of these applies, nothing is added. For example,
     * an equipment together with a non-empty report list matches neither of the first two branches
     * and is sent only if a location was also set.
     */
    private void setEquipmentData(List<EquipmentData> data) {
        List<Equipment> equipments;
        if (equipment != null && CollectionsUtils.isNullOrEmpty(reportsForSearch)) {
            equipments = Arrays.asList(equipment);
        } else if (equipment == null && !CollectionsUtils.isNullOrEmpty(reportsForSearch)) {
            // Besides the report ids and parentId, the search uses the search string held in the
            // app state; the last two arguments are passed as null.
            equipments = ManagerFactory.getEquipmentManager().getSearchResults(App.getInstance().getState().getSearchEquipmentString(), reportsForSearch, parentId, null, null);
        } else if (location != null) {
            equipments = location.getEquipments();
        } else {
            return;
        }

        for (Equipment eq : equipments) {
            // The equipment mapping setting decides which value becomes the drawing key. The six
            // named types pick the internal or external id of the equipment, of its location, or
            // of its material.
            String mappingType = App.getInstance().getState().getSmartDrawingEquipmentMapping();
            if (mappingType.equals(EquipmentPropertyMappingType.EQUIPMENT_INTERNAL_ID.getValue())) {
                fillEquipmentData(data, eq, String.valueOf(eq.getMiddleServerId()));
            } else if (mappingType.equals(EquipmentPropertyMappingType.EQUIPMENT_EXTERNAL_ID.getValue())) {
                fillEquipmentData(data, eq, String.valueOf(eq.getKbId()));
            } else if (mappingType.equals(EquipmentPropertyMappingType.LOCATION_INTERNAL_ID.getValue())) {
                // Location and material mappings skip equipment that has no such link, so that
                // equipment gets no entry.
                if (eq.getLocation() != null) {
                    fillEquipmentData(data, eq, String.valueOf(eq.getLocation().getMiddleServerId()));
                }
            } else if (mappingType.equals(EquipmentPropertyMappingType.LOCATION_EXTERNAL_ID.getValue())) {
                if (eq.getLocation() != null) {
                    fillEquipmentData(data, eq, String.valueOf(eq.getLocation().getKbId()));
                }
            } else if (mappingType.equals(EquipmentPropertyMappingType.MATERIAL_INTERNAL_ID.getValue())) {
                if (eq.getMaterial() != null) {
                    fillEquipmentData(data, eq, String.valueOf(eq.getMaterial().getMiddleServerId()));
                }
            } else if (mappingType.equals(EquipmentPropertyMappingType.MATERIAL_EXTERNAL_ID.getValue())) {
                if (eq.getMaterial() != null) {
                    fillEquipmentData(data, eq, String.valueOf(eq.getMaterial().getKbId()));
                }
            } else if (!TextUtils.isEmpty(mappingType)) {
                String[] propName = PropertyGroupNameParcer.parce(mappingType);
                IProperty<Equipment> property = ManagerFactory.getEquipmentManager().getProperty(eq, propName[0], propName[1]);
                if (property != null) {
                    fillEquipmentData(data, eq, property.getValue());
                }
            }
        }
    }

    /**
     * Builds one entry holding the drawing key, a colour and a status label, then attaches
     * properties and photos before appending it to the list.
     */
    private void fillEquipmentData(List<EquipmentData> data, Equipment eq, String drawingEqId) {
        EquipmentData equipmentData;
        if (showOnlyFaiureEquipments) {
            Long failureCount = ManagerFactory.getEquipmentManager().getFailureQty(eq);
            // In failure-only mode, equipment with zero failures is left off the drawing.
            if (failureCount == 0) {
                return;
            }
            // Colours are formatted as six-digit uppercase hex, so 0xFF0000 becomes "#FF0000" and
            // 0x00FF00 becomes "#00FF00".
            equipmentData = new EquipmentData(drawingEqId, String.format("#%06X", 0xFF0000), "Failed");
        } else {
            // Without the failure filter, completed equipment is green with the label Completed,
            // and the rest is red with the label Not completed.
            equipmentData = new EquipmentData(
                    drawingEqId,
                    eq.isCompleated() ? String.format("#%06X", 0x00FF00) : String.format("#%06X", 0xFF0000),
                    eq.isCompleated() ? "Completed" : "Not completed");
        }
        addPropertyData(eq, equipmentData);
        addPhotoData(eq, equipmentData);
        data.add(equipmentData);
    }

    private void addPhotoData(Equipment eq, EquipmentData equipmentData) {
        for (EquipmentAttachment photo : eq.getPhotos()) {
            if (!photo.isDeleted()) {
                equipmentData.getDocuments().add(new DocumentData("Photo", "file://" + photo.getUri(), null));
            }
        }
    }

    /**
     * Copies each non-deleted property with a non-empty value into the info list as a name and
     * value pair; properties with empty values are dropped.
     */
    private void addPropertyData(Equipment eq, EquipmentData equipmentData) {
        for (IProperty property : eq.getProperties()) {
            if (!property.isDeleted() && !TextUtils.isEmpty(property.getValue())) {
                equipmentData.getInfo().add(new InfoData(property.getName(), property.getValue()));
            }
        }
    }

    /**
     * Maps the equipment's location to a drawing id through the location mapping setting: internal
     * id, external id, path, or otherwise a property named by the setting. It returns null when
     * there is no equipment or location, when the setting is empty, or when the named property is
     * missing.
     */
    private String getDrawingId() {
        if (equipment != null) {
            Location location = equipment.getLocation();
            if (location != null) {
                String mappingType = App.getInstance().getState().getSmartDrawingLocationMapping();
                if (mappingType.equals(LocationPropertyMappingType.LOCATION_INTERNAL_ID.getValue())) {
                    return String.valueOf(location.getMiddleServerId());
                } else if (mappingType.equals(LocationPropertyMappingType.LOCATION_EXTERNAL_ID.getValue())) {
                    return String.valueOf(location.getKbId());
                } else if (mappingType.equals(LocationPropertyMappingType.LOCATION_PATH.getValue())) {
                    return location.getPath();
                } else if (!TextUtils.isEmpty(mappingType)) {
                    // Uses the same two-part property lookup as the equipment keys, but through
                    // the location manager.
                    String[] propName = PropertyGroupNameParcer.parce(mappingType);
                    IProperty<Location> property = ManagerFactory.getLocationManager().getProperty(location, propName[0], propName[1]);
                    if (property != null) {
                        return property.getValue();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(DrawingData data) {
        // The dialog can be null when the activity was finishing at the start, and it may already
        // be hidden; in both cases dismissal is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        updateDataAndOpenDrawing(data, openDrawing);
    }

    /**
     * Both branches serialise the DrawingData to JSON under the same extra key, so a receiver
     * parses the same payload for either action.
     */
    private void updateDataAndOpenDrawing(DrawingData data, boolean openDrawing) {
        if (openDrawing) {
            // Sets sendDataToSmartDrawing to false on the calling activity's intent, so any later
            // reader of that intent sees the flag cleared.
            context.getIntent().putExtra("sendDataToSmartDrawing", false);
            Intent intent = new Intent("com.dalrivel.action.OPEN_DRAWING");
            intent.putExtra("com.dalrivel.smartdrawing.EXTRA", JsonUtils.objectToJson(data));
            // The open action goes out both as an ordered broadcast and as an activity start,
            // reaching receivers as well as an activity that handles it. startActivity needs some
            // activity that matches this action.
            context.sendOrderedBroadcast(intent, null);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent("com.dalrivel.action.EQUIPMENT_UPDATED");
            intent.putExtra("com.dalrivel.smartdrawing.EXTRA", JsonUtils.objectToJson(data));
            // The update action is sent twice with the same intent, first as an ordered broadcast
            // and then as a normal one.
            context.sendOrderedBroadcast(intent, null);
            context.sendBroadcast(intent);
        }
    }
}
