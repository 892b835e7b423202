/*
 * Typed getters and setters over the app's default SharedPreferences, covering login data, the
 * server address, camera settings, reader switches, field mappings, the storage folder and
 * per-equipment inspection state. Most keys come from string resources resolved through the
 * application context, while a few are built from literals or from method arguments. Each setter
 * writes through an editor with apply, so later reads see the new value at once and it reaches
 * disk in the background. Getters return a default when a key is absent, and some parse stored
 * strings as numbers or JSON lists.
 */
package com.dalrivel.bladeinspectionapp.manager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.HomeActivity;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportUiData;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrefManager implements ManagerFactory.IManager {

    /**
     * Application context from App; used to resolve preference keys and default values from
     * resources.
     */
    protected final Context context;

    /**
     * The app-wide default preferences file; every key in this class lives in it, so clear wipes
     * all of them together.
     */
    private SharedPreferences preferences;

    private Gson mGson;

    /**
     * App.getInstance() must return the running application here, since both the context and the
     * preferences come from it.
     */
    public PrefManager() {
        context = App.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    /**
     * The listener fires for changes made through any editor on this file, including this class's
     * setters; SharedPreferences holds listeners weakly, so the caller must keep its own
     * reference.
     */
    public void registerPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Returns an empty string when no user name is stored, as the password and report id getters
     * do.
     */
    public String getUserName() {
        return preferences.getString(context.getString(R.string.pref_key_name), "");
    }

    public void setUserName(@NonNull String name) {
        preferences.edit().putString(context.getString(R.string.pref_key_name), name).apply();
    }

    public String getPassword() {
        return preferences.getString(context.getString(R.string.pref_key_password), "");
    }

    public void setPassword(@NonNull String password) {
        preferences.edit().putString(context.getString(R.string.pref_key_password), password).apply();
    }

    /**
     * @return selected report id.
     * empty String if report is'nt selected
     */
    public String getReportId() {
        return preferences.getString(context.getString(R.string.pref_key_select_report), "");
    }

    public void setReportId(@NonNull String reportId) {
        preferences.edit().putString(context.getString(R.string.pref_key_select_report), reportId).apply();
    }

    /**
     * A stored URL is always returned when present. Otherwise the fallback depends on the
     * is_server_url_changed flag: true gives the built-in test server address, false or unset
     * gives the built-in production address.
     */
    public String getServerUrl() {
        return preferences.getString(context.getString(R.string.pref_key_server_url),
                isServerUrlWasChanged() ?
                        "https://test.inspection-server.example/server/" : "https://inspection-server.example/server/");
    }

    /**
     * Literal key rather than a string resource; getServerUrl reads it to choose its fallback.
     */
    public boolean isServerUrlWasChanged() {
        return preferences.getBoolean("is_server_url_changed", false);
    }

    public void setServerUrlWasChanged(boolean changed) {
        preferences.edit().putBoolean("is_server_url_changed", changed).apply();
    }

    /**
     * Does not touch the changed flag; setServerUrlWasChanged updates it separately.
     */
    public void setServerUrl(String url) {
        preferences.edit().putString(context.getString(R.string.pref_key_server_url), url).apply();
    }


    public boolean isGeotagging() {
        return preferences.getBoolean(context.getString(R.string.pref_key_geotagging), false);
    }

    public void setGeotagging(boolean geotagging) {
        preferences.edit().putBoolean(context.getString(R.string.pref_key_geotagging), geotagging).apply();
    }

    public boolean showSyncSnack() {
        return preferences.getBoolean(context.getString(R.string.pref_key_show_sync_snack), false);
    }

    public void setShowSyncSnack(boolean show) {
        preferences.edit().putBoolean(context.getString(R.string.pref_key_show_sync_snack), show).apply();
    }

    /**
     * The meta and group names below fall back to fixed English labels when unset.
     */
    public String getMetaHoseAssembly() {
        return preferences.getString(context.getString(R.string.pref_key_meta_hose_assembly), "Hose Assembly");
    }

    public String getMetaHose() {
        return preferences.getString(context.getString(R.string.pref_key_meta_hose), "Hydraulic Hose;Hose");
    }

    public String getMetaFitting() {
        return preferences.getString(context.getString(R.string.pref_key_meta_fitting), "Fitting");
    }

    public String getGroupEndOne() {
        return preferences.getString(context.getString(R.string.pref_key_group_end_one), "End 1");
    }

    public String getGroupEndTwo() {
        return preferences.getString(context.getString(R.string.pref_key_group_end_two), "End 2");
    }

    public String getGroupHose() {
        return preferences.getString(context.getString(R.string.pref_key_group_hose), "Hose");
    }

    /**
     * By default a folder named by a string resource under the app's private files directory.
     * mkdirs runs on each call, creates missing parent folders, and does nothing when the folder
     * already exists.
     */
    public String getStorageFolder() {
        String folderName = preferences.getString(context.getString(R.string.pref_key_storage_folder),
                context.getFilesDir() + "/" + context.getString(R.string.default_app_folder_name));

        new File(folderName).mkdirs();
        return folderName;
    }

    public void setStorageFolder(@NonNull String path) {
        preferences.edit().putString(context.getString(R.string.pref_key_storage_folder), path).apply();
    }

    /**
     * The switches below fall back to the literal default shown until a value is saved.
     */
    public boolean getSendResizedImages() {
        return preferences.getBoolean(context.getString(R.string.pref_key_send_resized_images), false);
    }

    public boolean getAutomaticLoadWorkpacks() {
        return preferences.getBoolean(context.getString(R.string.pref_key_automatic_load_workpacks), true);
    }

    public boolean getAutomaticSync() {
        return preferences.getBoolean(context.getString(R.string.pref_key_automatic_sync), true);
    }

    public boolean getRecieveImageThumbs() {
        return preferences.getBoolean(context.getString(R.string.pref_key_recieve_image_thumbs), true);
    }

    /**
     * Both default types come from string resources, so they follow the app's resource
     * configuration.
     */
    public String getDefaultInstectionType() {
        return preferences.getString(context.getString(R.string.pref_key_default_inspection_type),
                App.getInstance().getResources().getString(R.string.preferences_default_equipment_inspection_type_value));
    }

    public String getDefaultEquipmentType() {
        return preferences.getString(context.getString(R.string.pref_key_default_equipment_type),
                App.getInstance().getResources().getString(R.string.preferences_default_equipment_type_value));
    }

    /**
     * The camera values are stored as string keys, and empty means nothing is stored.
     */
    public String getCameraFlush() {
        return preferences.getString(context.getString(R.string.pref_key_camera_flush), "");
    }

    public void setCameraFlush(@NonNull String key) {
        preferences.edit().putString(context.getString(R.string.pref_key_camera_flush), key).apply();
    }

    public String getCameraExposure() {
        return preferences.getString(context.getString(R.string.pref_key_camera_exposure), "");
    }

    public void setCameraExposure(@NonNull String key) {
        preferences.edit().putString(context.getString(R.string.pref_key_camera_exposure), key).apply();
    }

    public String getCameraScene() {
        return preferences.getString(context.getString(R.string.pref_key_camera_scene), "");
    }

    public void setCameraScene(@NonNull String key) {
        preferences.edit().putString(context.getString(R.string.pref_key_camera_scene), key).apply();
    }


    /**
     * A missing key parses the default "0" to 0, and a non-numeric value such as "abc" is caught
     * and also gives 0.
     */
    public int getPhotoPreviewTime() {
        try {
            return Integer.parseInt(preferences.getString(context.getString(R.string.pref_key_photo_preview_time), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing key parses the default "5" to 5, but a stored value that is not an integer is
     * logged and gives 0 instead of 5.
     */
    public int getSyncPeriod() {
        int periodFromCfg = 0;
        try {
            periodFromCfg = Integer.parseInt(preferences.getString(context.getString(R.string.pref_key_period_sync), "5"));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return periodFromCfg;
    }

    /**
     * Same parsing as getSyncPeriod, except that the missing-key default is 0.
     */
    public int getListOfEquipmentTimeout() {
        int periodFromCfg = 0;
        try {
            periodFromCfg = Integer.parseInt(preferences.getString(context.getString(R.string.pref_key_list_of_equipment_timeout), "0"));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return periodFromCfg;
    }

    /**
     * Despite the key's name, the value stored is the file URL of the last visible gallery image.
     */
    public void setGalleryLastVisibleImageFileUrl(String url) {
        preferences.edit().putString(context.getString(R.string.pref_key_gallery_position), url).apply();
    }

    public String getGalleryLastVisibleImageFileUrl() {
        return preferences.getString(context.getString(R.string.pref_key_gallery_position), "");
    }

    public boolean getEnableChecklistPropertyIntegration() {
        return preferences.getBoolean(context.getString(R.string.pref_key_checklist_property_integration), false);
    }

    public boolean isHideEquipmentStatusProperty() {
        return preferences.getBoolean(context.getString(R.string.pref_key_hide_equipment_status_property),
                true);
    }

    public String getRfidField() {
        return preferences.getString(context.getString(R.string.pref_key_rfid_field), "");
    }

    public String getNfcField() {
        return preferences.getString(context.getString(R.string.pref_key_nfc_field), "");
    }

    public String getQrField() {
        return preferences.getString(context.getString(R.string.pref_key_qr_field), context.getString(R.string.default_qr_field_property));
    }

    public String getGpsLocationField() {
        return preferences.getString(context.getString(R.string.pref_key_gps_location_field), context.getString(R.string.default_gps_property));
    }

    public String getSmartDrawingLocationMapping() {
        return preferences.getString(context.getString(R.string.pref_key_sd_location_mapping),
                getContext().getString(R.string.preferences_sd_location_mapping_value));
    }

    public String getSmartDrawingEquipmentMapping() {
        return preferences.getString(context.getString(R.string.pref_key_sd_equipment_mapping),
                getContext().getString(R.string.preferences_sd_equipment_mapping_value));
    }

    public boolean isCameraMultiShots() {
        return preferences.getBoolean(context.getString(R.string.pref_key_camera_multiple_shots), false);
    }

    public boolean isEnableBluethoothReader() {
        return preferences.getBoolean(context.getString(R.string.pref_key_bluetooth_reader), false);
    }

    public boolean isEnableNfcReader() {
        return preferences.getBoolean(context.getString(R.string.pref_key_nfc_reader), false);
    }

    public boolean isEnableQrReader() {
        return preferences.getBoolean(context.getString(R.string.pref_key_qr_reader), true);
    }

    public boolean isEnableGpsLocation(){
        return preferences.getBoolean(context.getString(R.string.pref_key_gps_location), true);
    }

    /**
     * Falls back to an immutable empty set; as with any set returned by getStringSet, callers must
     * not modify it.
     */
    public Set<String> getQrCodeFormat(){
        return preferences.getStringSet(context.getString(R.string.pref_key_qr_reader_formats), Collections.emptySet());
    }

    public boolean isEnableRetractCameraLens() {
        return preferences.getBoolean(context.getString(R.string.pref_key_retract_camera_lens), false);
    }

    public String getServerUuid() {
        return preferences.getString(context.getString(R.string.pref_key_server_uuid), "");
    }

    public void setServerUuid(String serverUuid) {
        preferences.edit().putString(context.getString(R.string.pref_key_server_uuid), serverUuid).apply();
    }

    /**
     * Falls back to a fresh mutable HashSet, unlike getQrCodeFormat.
     */
    public Set<String> getExtraReports() {
        return preferences.getStringSet(context.getString(R.string.pref_key_select_extra_reports), new HashSet<>());
    }

    /**
     * Stored as one JSON string built by JsonUtils; getGridViewConfig reads it back.
     */
    public void setGridViewConfig(List<GridDisplayField> gridDisplayFields) {
        preferences.edit().putString(context.getString(R.string.pref_key_grid_view_config), JsonUtils.objectToJson(gridDisplayFields)).apply();
    }

    /**
     * A missing or empty value gives a new empty list, and a null parse result also becomes an
     * empty list, so this never returns null.
     */
    public List<GridDisplayField> getGridViewConfig() {
        String jsonConfig = preferences.getString(context.getString(R.string.pref_key_grid_view_config), "");
        if (jsonConfig.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<GridDisplayField> result = JsonUtils.jsonToObject(jsonConfig, new TypeReference<List<GridDisplayField>>(){});
            return result == null ? new ArrayList<>() : result;
        }
    }

    /**
     * The default start screen depends on the app name resource: one specific name defaults to
     * SEARCH_ACTIVITY and every other name to TOOLS_ACTIVITY. A stored value overrides both. The
     * value is a HomeActivity constant name.
     */
    public String getHomeActivity() {
        String appName = App.getInstance().getString(R.string.app_name);
        if(appName.equals("Internal Blade Inspection App")){
            return preferences.getString(context.getString(R.string.pref_key_ui_home_activity), HomeActivity.SEARCH_ACTIVITY.name());
        } else {
            return preferences.getString(context.getString(R.string.pref_key_ui_home_activity), HomeActivity.TOOLS_ACTIVITY.name());
        }
    }

    public String getHighlightProperty() {
        return preferences.getString(context.getString(R.string.pref_key_highlight_property),
                context.getString(R.string.preferences_highlight_property_value));
    }

    public String getFixedDataProperty() {
        return preferences.getString(context.getString(R.string.pref_key_fixed_data_property),
                context.getString(R.string.preferences_fixed_data_property_default_value));
    }

    public String getFeedbackEmail() {
        return preferences.getString(context.getString(R.string.pref_key_feedback_email),
                context.getString(R.string.preferences_feedback_email_default_value));
    }

    /**
     * A missing or empty value gives a new empty list; otherwise the list is returned exactly as
     * JsonUtils parses it.
     */
    public List<PrintReportUiData> getPrintReportConfig() {
        String jsonConfig = preferences.getString(context.getString(R.string.pref_key_print_report_config), "");
        if (jsonConfig.isEmpty()) {
            return new ArrayList<>();
        }
        return JsonUtils.jsonToObject(jsonConfig, new TypeReference<List<PrintReportUiData>>(){});
    }

    /**
     * A null list is stored as an empty string, which getPrintReportConfig reads back as an empty
     * list.
     */
    public void setPrintReportConfig(List<PrintReportUiData> list) {
        preferences.edit().putString(context.getString(R.string.pref_key_print_report_config),
                list == null ? "" : JsonUtils.objectToJson(list)).apply();
    }

    public boolean isShowSystemProperies() {
        return preferences.getBoolean(context.getString(R.string.pref_key_show_system_properties), false);
    }

    public void setSelectedInspectionType(@NonNull String value) {
        preferences.edit().putString(context.getString(R.string.pref_key_selected_inspection_type), value).apply();
    }

    /**
     * The key combines both ids, so each task and equipment pair keeps its own location: task 3
     * and equipment 7 give location_id_3_7.
     */
    public void setLocationId(int taskId, int equipmentId,int locationId) {
        preferences.edit().putInt("location_id_" + taskId + "_" + equipmentId, locationId).apply();
    }

    /**
     * Returns -1 when the pair has no stored location.
     */
    public int getLocationId(int taskId, int equipmentId) {
        return preferences.getInt("location_id_" + taskId + "_" + equipmentId, -1);
    }

    /**
     * getBladeSide reads true back as Right and false as Left.
     */
    public void setBladeSide(int taskId, int equipmentId, boolean side) {
        preferences.edit().putBoolean("blade_side_" + taskId + "_" + equipmentId, side).apply();
    }

    /**
     * An unset pair reads as false and therefore Left.
     */
    public LeadingEdgeSide getBladeSide(int taskId, int equipmentId) {
        boolean side = preferences.getBoolean("blade_side_" + taskId + "_" + equipmentId, false);
        return side ? LeadingEdgeSide.Right: LeadingEdgeSide.Left;
    }

    /**
     * Uses the external id itself as the key, so it is separate from the task and equipment keys;
     * an id that was never stored also gives Left.
     */
    public LeadingEdgeSide getBladeSide(String equipmentExternalId) {
        boolean side = preferences.getBoolean(equipmentExternalId, false);
        return side ? LeadingEdgeSide.Right: LeadingEdgeSide.Left;
    }

    public void setSelectedTurbineSite(@NonNull String turbineSite){
        preferences.edit().putString(context.getString(R.string.pref_key_selected_turbine_site), turbineSite).apply();
    }

    /**
     * Returns null, not an empty string, when nothing is selected; getSelectedInspectionType and
     * getShareEquipments do the same.
     */
    public String getSelectedTurbineSite() {
        return preferences.getString(context.getString(R.string.pref_key_selected_turbine_site), null);
    }

    public String getSelectedInspectionType() {
        return preferences.getString(context.getString(R.string.pref_key_selected_inspection_type), null);
    }

    public void setShareEquipments(@NonNull String userNames) {
        preferences.edit().putString(context.getString(R.string.pref_key_share_equipments), userNames).apply();
    }

    public String getShareEquipments() {
        return preferences.getString(context.getString(R.string.pref_key_share_equipments), null);
    }

    public void setPlayStoreVersionCode(int code){
        preferences.edit().putInt("pref_key_play_store_version_code", code).apply();
    }

    /**
     * Returns 0 when no code has been stored.
     */
    public int getPlayStoreVersionCode(){
        return preferences.getInt("pref_key_play_store_version_code", 0);
    }

    /**
     * Lets subclasses add their own keys to the same preferences file.
     */
    protected SharedPreferences getPreferences() {
        return preferences;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Clears all pref settings.
     */
    public void clear() {
        // Removes every key in the default preferences file, including the literal-keyed and
        // per-equipment entries written above.
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }
}
