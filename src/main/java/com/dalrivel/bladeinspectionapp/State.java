/*
 * Keeps an in-memory copy of the app's settings, plus session state shared across screens. The
 * constructor fills every persisted field through setModelValues, which reads most values from
 * PrefManager and the server URL from PrefUtils, and then registers the object as a
 * SharedPreferences listener. From then on onSharedPreferenceChanged matches each changed key to
 * the one field it affects and reloads only that value. It also opens or releases the camera when
 * the lens setting flips, and passes blade-side keys to a registered callback. Other fields, such
 * as selected filters, pending photos, last opened ids and search strings, live only in memory and
 * change only through their setters or the lists their getters return.
 */
package com.dalrivel.bladeinspectionapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.filter.FilterValueItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.service.ResizeImageService;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuHelpItem;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import java9.util.stream.StreamSupport;

public class State implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String ALL_VALUE = "#_ALL_#";
    /**
     * Separator that parceMetaName splits the meta preference strings on, so "Hose; Pipe" becomes
     * the two names "Hose" and "Pipe".
     */
    public static final String META_DELIMITER = ";";
    public static final String SERVER_PROTOCOL_VERSION = "2";

    private boolean showSyncSnack;
    private String userName;
    private String userPassword;
    private String serverUrl;
    private boolean geotagging;
    private boolean demoMode;
    private Set<String> extraReports;
    private Report report;

    private String groupEndOne;
    private String groupEndTwo;
    private String groupHose;
    /**
     * These three arrays are built by parceMetaName from delimited preference strings. Their
     * getters hand out clones, so a caller that edits a returned array does not change what State
     * holds.
     */
    private String[] metaHose;
    private String[] metaHoseAssembly;
    private String[] metaFitting;
    private boolean showSystemProperies;

    private String storageFolder;
    private boolean automaticLoadWorkpacks;
    private boolean automaticSync;
    private boolean sendResizedImages;
    private boolean recieveImageThumbs;
    private String defaultInstectionType;
    private String defaultEquipmentType;

    private String rfidField;
    private String nfcField;
    private String qrField;
    private Set<String> qrCodeFormat;
    private String gpsLocationField;

    private boolean enableChecklistPropertyIntegration;
    private boolean hideEquipmentStatusProperty;

    private int photoPreviewTime;
    private int syncPeriodMinute;
    private int listOfEquipmentTimeout;
    private boolean cameraMultiShots;

    private String galleryLastVisibleImageFileUrl;

    private boolean enableBluethoothReader;
    private boolean enableNfcReader;
    private boolean enableQrReader;
    private boolean enableGpsLocation;

    /**
     * Lives only in memory and starts empty. getPhotosForPaste returns this same list, so callers
     * add and remove items on it directly.
     */
    private List<IAttachment<? extends IEntity>> photosForPaste = new ArrayList<>();

    private String highlightProperty;
    private String fixedDataProperty;

    private HomeActivity homeActivity;

    private OnBladeSideChangeCallback onBladeSideChange;

    /**
     * Held only in memory and shared by reference through getPhotosToProcess; nothing in this
     * class fills or clears it.
     */
    private List<File> photosToProcess = new ArrayList<>();

    /**
     * The true initializer is overwritten during construction, because the constructor's call to
     * setModelValues loads the stored lens preference.
     */
    private boolean retractCameraLens = true;
    private boolean reportChanged;

    /**
     * These ids start at -1 and change only through their setters. Nothing here reads them from or
     * writes them to preferences, so they reset each time a State is created.
     */
    private Integer lastOpenLocationId = -1;
    private Integer lastOpenEquipmentId = -1;
    private Integer lastOpenMaterialId = -1;

    /**
     * Returned by reference from getSelectedFilters, so the filter selection is edited in place by
     * callers and is not persisted here.
     */
    private List<FilterValueItem> selectedFilters = new ArrayList<>();

    private String searchEquipmentString;

    private String searchLocationString;

    private String smartDrawingLocationMapping;

    private String smartDrawingEquipmentMapping;

    private List<OptionMenuHelpItem.HelpItemData> helpItemsData;

    private String selectedInspectionType;
    /**
     * Unlike selectedTurbineSite, which is loaded from preferences, selectedTurbine and
     * selectedTurbines are set only through their setters and stay null until then.
     */
    private Turbine selectedTurbine;
    private String selectedTurbineSite;
    private String shareEquipments;
    private List<Turbine> selectedTurbines;

    private String feedbackEmail;

    public State() {
        // Values are loaded before the listener is registered, so nothing is notified while the
        // fields are first filled.
        setModelValues();
        // After this registration every later preference change reaches onSharedPreferenceChanged
        // and updates the matching field.
        getPrefManager().registerPreferenceChangeListener(this);
        // This is a separate preference file from the one PrefManager manages, so changes to it do
        // not trigger onSharedPreferenceChanged.
        SharedPreferences prefs = App.getInstance().getSharedPreferences("MY_PREFS_NAME",
                Context.MODE_PRIVATE);

        // Defaults to false when the key has never been written to this file.
        boolean isServerUrlChanged = prefs.getBoolean("is_server_url_changed", false);
        // The flag is handed to PrefUtils before getServerUrl is called below, so that read
        // happens with the flag already set.
        PrefUtils.getInstance().setServerUrlWasChanged(isServerUrlChanged);

        String serverUrl = PrefUtils.getInstance().getServerUrl();
        // This replaces the server URL that setModelValues stored moments earlier; the value read
        // here is the one State keeps.
        setServerUrl(serverUrl);
    }

    /**
     * Reloads every persisted setting into its field and can be called again to resync everything
     * at once. setUserName runs before updateReport on purpose, because updateReport looks up the
     * report with getUserName(). Reversing those two calls would search under the old or null user
     * name.
     */
    public void setModelValues() {
        setUserName(getPrefManager().getUserName());
        setUserPassword(getPrefManager().getPassword());
        updateReport(getPrefManager().getReportId());
        setExtraReports(getPrefManager().getExtraReports());
        setServerUrl(PrefUtils.getInstance().getServerUrl());
        setGeotagging(getPrefManager().isGeotagging());
        setShowSyncSnack(getPrefManager().showSyncSnack());
        setMetaHoseAssembly(getPrefManager().getMetaHoseAssembly());
        setMetaHose(getPrefManager().getMetaHose());
        setMetaFitting(getPrefManager().getMetaFitting());
        setGroupEndOne(getPrefManager().getGroupEndOne());
        setGroupEndTwo(getPrefManager().getGroupEndTwo());
        setGroupHose(getPrefManager().getGroupHose());
        setStorageFolder(getPrefManager().getStorageFolder());
        setSendResizedImages(getPrefManager().getSendResizedImages());
        setAutomaticLoadWorkpacks(getPrefManager().getAutomaticLoadWorkpacks());
        setAutomaticSync(getPrefManager().getAutomaticSync());
        setRecieveImageThumbs(getPrefManager().getRecieveImageThumbs());
        setDefaultInstectionType(getPrefManager().getDefaultInstectionType());
        setDefaultEquipmentType(getPrefManager().getDefaultEquipmentType());
        setEnableChecklistPropertyIntegration(getPrefManager().getEnableChecklistPropertyIntegration());
        setHideEquipmentStatusProperty(getPrefManager().isHideEquipmentStatusProperty());
        setRfidField(getPrefManager().getRfidField());
        setNfcField(getPrefManager().getNfcField());
        setQrField(getPrefManager().getQrField());
        setEnableGpsLocation(getPrefManager().isEnableGpsLocation());
        setGpsLocationField(getPrefManager().getGpsLocationField());
        setQrCodeFormat(getPrefManager().getQrCodeFormat());
        setPhotoPreviewTime(getPrefManager().getPhotoPreviewTime());
        setSyncPeriodMinute(getPrefManager().getSyncPeriod());
        setListOfEquipmentTimeout(getPrefManager().getListOfEquipmentTimeout());
        setCameraMultiShots(getPrefManager().isCameraMultiShots());
        setGalleryLastVisibleImageFileUrl(getPrefManager().getGalleryLastVisibleImageFileUrl());
        setEnableBluethoothReader(getPrefManager().isEnableBluethoothReader());
        setEnableNfcReader(getPrefManager().isEnableNfcReader());
        setEnableQrReader(getPrefManager().isEnableQrReader());
        setRetractCameraLens(getPrefManager().isEnableRetractCameraLens());
        // The stored string is turned into a HomeActivity by its static valueOf, so the preference
        // has to hold a name that valueOf accepts.
        setHomeActivity(HomeActivity.valueOf(getPrefManager().getHomeActivity()));
        setHighlightProperty(getPrefManager().getHighlightProperty());
        setFixedDataProperty(getPrefManager().getFixedDataProperty());
        setFeedbackEmail(getPrefManager().getFeedbackEmail());
        setSmartDrawingLocationMapping(getPrefManager().getSmartDrawingLocationMapping());
        setSmartDrawingEquipmentMapping(getPrefManager().getSmartDrawingEquipmentMapping());
        setSelectedInspectionType(getPrefManager().getSelectedInspectionType());
        setSelectedTurbineSite(getPrefManager().getSelectedTurbineSite());
        setShareEquipments(getPrefManager().getShareEquipments());
        // No setter exists for this flag, so it is assigned directly here and in the listener.
        showSystemProperies = getPrefManager().isShowSystemProperies();
        // Help data comes from a bundled raw resource, not from preferences, so no preference
        // change refreshes it.
        setHelpItemsData();
    }

    /**
     * Each branch compares the key with a string resource and reloads just that one setting from
     * PrefManager. Because this is an else-if chain, only the first matching branch runs. A key
     * that matches no branch leaves every field unchanged.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        PrefManager prefManager = getPrefManager();
        App app = getApplication();
        // A null key names no setting to match, so it is ignored and all cached values stay as
        // they were.
        if (key == null) {
            return;
        }

        if (key.equals(app.getString(R.string.pref_key_select_report))) {
            // Changing the selected report replaces the cached Report object, not just an id, so
            // getReport reflects the new selection right away.
            updateReport(prefManager.getReportId());
        } else if (key.equals(app.getString(R.string.pref_key_select_extra_reports))) {
            setExtraReports(prefManager.getExtraReports());
        } else if (key.equals(app.getString(R.string.pref_key_name))) {
            setUserName(prefManager.getUserName());
        } else if (key.equals(app.getString(R.string.pref_key_password))) {
            setUserPassword(prefManager.getPassword());
        } else if (key.equals(app.getString(R.string.pref_key_server_url))) {
            // The server URL is reread through PrefUtils, the same source setModelValues and the
            // constructor use, rather than through PrefManager.
            setServerUrl(PrefUtils.getInstance().getServerUrl());
        } else if (key.equals(app.getString(R.string.pref_key_geotagging))) {
            setGeotagging(prefManager.isGeotagging());
        } else if (key.equals(app.getString(R.string.pref_key_show_sync_snack))) {
            setShowSyncSnack(prefManager.showSyncSnack());
        } else if (key.equals(app.getString(R.string.pref_key_meta_hose_assembly))) {
            setMetaHoseAssembly(prefManager.getMetaHoseAssembly());
        } else if (key.equals(app.getString(R.string.pref_key_meta_hose))) {
            setMetaHose(prefManager.getMetaHose());
        } else if (key.equals(app.getString(R.string.pref_key_meta_fitting))) {
            setMetaFitting(prefManager.getMetaFitting());
        } else if (key.equals(app.getString(R.string.pref_key_group_end_one))) {
            setGroupEndOne(prefManager.getGroupEndOne());
        } else if (key.equals(app.getString(R.string.pref_key_group_end_two))) {
            setGroupEndTwo(prefManager.getGroupEndTwo());
        } else if (key.equals(app.getString(R.string.pref_key_group_hose))) {
            setGroupHose(prefManager.getGroupHose());
        } else if (key.equals(app.getString(R.string.pref_key_storage_folder))) {
            setStorageFolder(prefManager.getStorageFolder());
        } else if (key.equals(app.getString(R.string.pref_key_send_resized_images))) {
            setSendResizedImages(prefManager.getSendResizedImages());
        } else if (key.equals(app.getString(R.string.pref_key_automatic_load_workpacks))) {
            setAutomaticLoadWorkpacks(prefManager.getAutomaticLoadWorkpacks());
        } else if (key.equals(app.getString(R.string.pref_key_automatic_sync))) {
            setAutomaticSync(prefManager.getAutomaticSync());
        } else if (key.equals(app.getString(R.string.pref_key_recieve_image_thumbs))) {
            setRecieveImageThumbs(prefManager.getRecieveImageThumbs());
        } else if (key.equals(app.getString(R.string.pref_key_default_inspection_type))) {
            setDefaultInstectionType(prefManager.getDefaultInstectionType());
        } else if (key.equals(app.getString(R.string.pref_key_default_equipment_type))) {
            setDefaultEquipmentType(prefManager.getDefaultEquipmentType());
        } else if (key.equals(app.getString(R.string.pref_key_checklist_property_integration))) {
            setEnableChecklistPropertyIntegration(prefManager.getEnableChecklistPropertyIntegration());
        } else if (key.equals(app.getString(R.string.pref_key_hide_equipment_status_property))) {
            setHideEquipmentStatusProperty(prefManager.isHideEquipmentStatusProperty());
        } else if (key.equals(app.getString(R.string.pref_key_rfid_field))) {
            setRfidField(prefManager.getRfidField());
        } else if (key.equals(app.getString(R.string.pref_key_photo_preview_time))) {
            setPhotoPreviewTime(prefManager.getPhotoPreviewTime());
        } else if (key.equals(app.getString(R.string.pref_key_period_sync))) {
            setSyncPeriodMinute(prefManager.getSyncPeriod());
        } else if (key.equals(app.getString(R.string.pref_key_list_of_equipment_timeout))) {
            setListOfEquipmentTimeout(prefManager.getListOfEquipmentTimeout());
        } else if (key.equals(app.getString(R.string.pref_key_camera_multiple_shots))) {
            setCameraMultiShots(prefManager.isCameraMultiShots());
        } else if (key.equals(app.getString(R.string.pref_key_gallery_position))) {
            setGalleryLastVisibleImageFileUrl(prefManager.getGalleryLastVisibleImageFileUrl());
        } else if (key.equals(app.getString(R.string.pref_key_bluetooth_reader))) {
            setEnableBluethoothReader(prefManager.isEnableBluethoothReader());
        } else if (key.equals(app.getString(R.string.pref_key_nfc_reader))) {
            setEnableNfcReader(prefManager.isEnableNfcReader());
        } else if (key.equals(app.getString(R.string.pref_key_qr_reader))) {
            setEnableQrReader(prefManager.isEnableQrReader());
        } else if (key.equals(app.getString(R.string.pref_key_nfc_field))) {
            setNfcField(prefManager.getNfcField());
        } else if (key.equals(app.getString(R.string.pref_key_qr_field))) {
            setQrField(prefManager.getQrField());
        } else if (key.equals(app.getString(R.string.pref_key_qr_reader_formats))) {
            setQrCodeFormat(prefManager.getQrCodeFormat());
        } else if (key.equals(app.getString(R.string.pref_key_gps_location))) {
            setEnableGpsLocation(prefManager.isEnableGpsLocation());
        } else if (key.equals(app.getString(R.string.pref_key_gps_location_field))) {
            setGpsLocationField(prefManager.getGpsLocationField());
        } else if (key.equals(app.getString(R.string.pref_key_retract_camera_lens))) {
            // Besides updating the field, the camera is acted on at once: turning the setting off
            // releases the camera and turning it on opens it again.
            boolean retractCameraLens = prefManager.isEnableRetractCameraLens();
            setRetractCameraLens(retractCameraLens);
            if (!retractCameraLens) ManagerFactory.getCameraManager().releaseCamera();
            else ManagerFactory.getCameraManager().open();
        } else if (key.equals(app.getString(R.string.pref_key_ui_home_activity))) {
            setHomeActivity(HomeActivity.valueOf(prefManager.getHomeActivity()));
        } else if (key.equals(app.getString(R.string.pref_key_sd_location_mapping))) {
            setSmartDrawingLocationMapping(prefManager.getSmartDrawingLocationMapping());
        } else if (key.equals(app.getString(R.string.pref_key_sd_equipment_mapping))) {
            setSmartDrawingEquipmentMapping(prefManager.getSmartDrawingEquipmentMapping());
        } else if(key.equals(app.getString(R.string.pref_key_highlight_property))){
            setHighlightProperty(prefManager.getHighlightProperty());
        } else if(key.equals(app.getString(R.string.pref_key_fixed_data_property))){
            setFixedDataProperty(prefManager.getFixedDataProperty());
        } else if(key.equals(app.getString(R.string.pref_key_feedback_email))){
            setFeedbackEmail(prefManager.getFeedbackEmail());
        } else if (key.equals(app.getString(R.string.pref_key_show_system_properties))) {
            // This field is loaded in setModelValues and refreshed here whenever this preference
            // changes after construction.
            showSystemProperies = prefManager.isShowSystemProperies();
        }else if(key.equals(app.getString(R.string.pref_key_selected_inspection_type))){
            setSelectedInspectionType(prefManager.getSelectedInspectionType());
        }else if(key.equals(app.getString(R.string.pref_key_selected_turbine_site))){
            setSelectedTurbineSite(prefManager.getSelectedTurbineSite());
        }else if(key.equals(app.getString(R.string.pref_key_share_equipments))){
            setShareEquipments(prefManager.getShareEquipments());
        }
        else if (key.contains("blade_side_")) {
            if (onBladeSideChange != null)
                onBladeSideChange.onBladeSideChange(prefManager.getBladeSide(key));
        }
    }

    /**
     * Only one callback is kept; a new call replaces the previous one, and passing null stops
     * blade-side notifications.
     */
    public void setBladeSideChange(OnBladeSideChangeCallback onBladeSideChange) {
        this.onBladeSideChange = onBladeSideChange;
    }

    public String getSelectedInspectionType() {
        return selectedInspectionType;
    }

    /**
     * Being logged in means only that a user name is stored. TextUtils.isEmpty treats null and ""
     * alike, so either gives false.
     */
    public boolean isLogged() {
        return !TextUtils.isEmpty(getUserName());
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Set<String> getExtraReports() {
        return extraReports;
    }

    public void setExtraReports(Set<String> extraReports) {
        this.extraReports = extraReports;
    }

    /**
     * An empty id clears the report to null. Otherwise the id is parsed with Integer.valueOf and
     * looked up for the current user name: for "42", ManagerFactory's report manager is asked for
     * report 42 of getUserName(). The id must be non-null, and a non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void updateReport(String selectedReportId) {
        setReport(selectedReportId.isEmpty()
                ? null
                :
                ManagerFactory.getReportManager()
                        .getByMiddleServerIdAndUserId(Integer.valueOf(selectedReportId), getUserName()));
    }

    public String getUserName() {
        return userName;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    private void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Public setters like this one change only the in-memory value. Nothing in this class writes
     * back to preferences, so the next setModelValues call or a matching preference change
     * overwrites it.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public Boolean isGeotagging() {
        return geotagging;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    private void setGeotagging(Boolean geotagging) {
        this.geotagging = geotagging;
    }

    /**
     * Demo mode is not backed by a preference; it starts false and changes only through
     * setDemoMode.
     */
    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public boolean showSyncSnack() {return showSyncSnack; }

    private void setShowSyncSnack(boolean showSyncSnack) { this.showSyncSnack = showSyncSnack; }

    public List<File> getPhotosToProcess() {
        return photosToProcess;
    }

    /**
     * Input without the delimiter becomes a one-element array holding the trimmed string; for
     * example " Hose " gives ["Hose"], and "" gives [""]. Otherwise the text is split on ";" and
     * each piece is trimmed. Empty pieces are kept, so "a;b;" gives ["a", "b", ""]. toArray on the
     * ordered list stream preserves the original order even though the stream is parallel. The
     * argument must be non-null, since contains is called on it directly.
     */
    private String[] parceMetaName(String metaNames) {
        return metaNames.contains(META_DELIMITER)
                ? StreamSupport.parallelStream(Arrays.asList(TextUtils.split(metaNames, META_DELIMITER)))
                .map(String::trim)
                .toArray(String[]::new)
                : new String[]{metaNames.trim()};
    }

    /**
     * Returns a copy of the parsed array. The array itself is set during construction, because
     * setModelValues calls every meta setter.
     */
    public String[] getMetaHoseAssambly() {
        return metaHoseAssembly.clone();
    }

    private void setMetaHoseAssembly(String metaHoseAssambly) {
        this.metaHoseAssembly = parceMetaName(metaHoseAssambly);
    }

    public String[] getMetaHose() {
        return metaHose.clone();
    }

    private void setMetaHose(String metaHose) {
        this.metaHose = parceMetaName(metaHose);
    }

    public String[] getMetaFitting() {
        return metaFitting.clone();
    }

    private void setMetaFitting(String metaFitting) {
        this.metaFitting = parceMetaName(metaFitting);
    }

    public String getGroupEndOne() {
        return groupEndOne;
    }

    private void setGroupEndOne(String groupEndOne) {
        this.groupEndOne = groupEndOne;
    }

    public String getGroupEndTwo() {
        return groupEndTwo;
    }

    private void setGroupEndTwo(String groupEndTwo) {
        this.groupEndTwo = groupEndTwo;
    }

    public String getGroupHose() {
        return groupHose;
    }

    private void setGroupHose(String groupHose) {
        this.groupHose = groupHose;
    }

    public String getStorageFolder() {
        return storageFolder;
    }

    private void setStorageFolder(String storageFolder) {
        this.storageFolder = storageFolder;
    }

    public String getDefaultInstectionType() {
        return defaultInstectionType;
    }

    private void setDefaultInstectionType(String defaultInstectionType) {
        this.defaultInstectionType = defaultInstectionType;
    }

    public String getDefaultEquipmentType() {
        return defaultEquipmentType;
    }

    private void setDefaultEquipmentType(String defaultEquipmentType) {
        this.defaultEquipmentType = defaultEquipmentType;
    }

    public List<FilterValueItem> getSelectedFilters() {
        return selectedFilters;
    }

    public boolean isSendResizedImages() {
        return sendResizedImages;
    }

    private void setSendResizedImages(boolean sendResizedImages) {
        this.sendResizedImages = sendResizedImages;
    }

    public boolean isRecieveImageThumbs() {
        return false;
    }

    private void setRecieveImageThumbs(boolean recieveImageThumbs) {
        this.recieveImageThumbs = recieveImageThumbs;
    }

    public boolean isAutomaticLoadWorkpacks() {
        return automaticLoadWorkpacks;
    }

    private void setAutomaticLoadWorkpacks(boolean automaticLoadWorkpacks) {
        this.automaticLoadWorkpacks = automaticLoadWorkpacks;
    }

    public boolean isAutomaticSync() {
        return automaticSync;
    }

    private void setAutomaticSync(boolean automaticSync) {
        this.automaticSync = automaticSync;
    }

    public int getPhotoPreviewTime() {
        return photoPreviewTime;
    }

    public void setPhotoPreviewTime(int photoPreviewTime) {
        this.photoPreviewTime = photoPreviewTime;
    }

    public int getSyncPeriodMinute() {
        return syncPeriodMinute;
    }

    public void setSyncPeriodMinute(int syncPeriodMinute) {
        this.syncPeriodMinute = syncPeriodMinute;
    }

    public int getListOfEquipmentTimeout() {
        return listOfEquipmentTimeout;
    }

    public void setListOfEquipmentTimeout(int listOfEquipmentTimeout) {
        this.listOfEquipmentTimeout = listOfEquipmentTimeout;
    }

    public String getGalleryLastVisibleImageFileUrl() {
        return galleryLastVisibleImageFileUrl;
    }

    public void setGalleryLastVisibleImageFileUrl(String galleryLastVisibleImageFileUrl) {
        this.galleryLastVisibleImageFileUrl = galleryLastVisibleImageFileUrl;
    }

    public boolean isEnableChecklistPropertyIntegration() {
        return enableChecklistPropertyIntegration;
    }

    private void setEnableChecklistPropertyIntegration(boolean enableChecklistPropertyIntegration) {
        this.enableChecklistPropertyIntegration = enableChecklistPropertyIntegration;
    }

    public boolean isHideEquipmentStatusProperty() {
        return hideEquipmentStatusProperty;
    }

    private void setHideEquipmentStatusProperty(boolean hideEquipmentStatusProperty) {
        this.hideEquipmentStatusProperty = hideEquipmentStatusProperty;
    }

    private void setRfidField(String rfidField) {
        this.rfidField = rfidField;
    }

    public String getRfidField() {
        return rfidField;
    }

    public String getNfcField() {
        return nfcField;
    }

    private void setNfcField(String nfcField) {
        this.nfcField = nfcField;
    }

    public String getQrField() {
        return qrField;
    }

    private void setQrField(String qrField) {
        this.qrField = qrField;
    }

    public Set<String> getQrCodeFormat() {
        return qrCodeFormat;
    }

    public void setQrCodeFormat(Set<String> qrCodeFormat) {
        this.qrCodeFormat = qrCodeFormat;
    }

    public boolean isCameraMultiShots() {
        return cameraMultiShots;
    }

    private void setCameraMultiShots(boolean cameraMultiShots) {
        this.cameraMultiShots = cameraMultiShots;
    }

    /**
     * Queries ActivityManager for running services with no upper limit. It compares each service's
     * class name with ResizeImageService's canonical name and stops at the first match. It returns
     * false when no entry matches or the list is empty.
     */
    public boolean isResizeImageServiceRunning() {
        ActivityManager manager = (ActivityManager)
                App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningItems = manager.getRunningServices(Integer.MAX_VALUE);

        boolean inRunning = false;
        for (ActivityManager.RunningServiceInfo service : runningItems)
        {
            String serviceName = service.service.getClassName();
            String fileName = ResizeImageService.class.getCanonicalName();

            if (serviceName.equals(fileName))
            {
                inRunning = true;
                break;
            }
        }
        return inRunning;
    }

    private void setEnableBluethoothReader(boolean enableBluethoothReader) {
        this.enableBluethoothReader = enableBluethoothReader;
    }

    public boolean isEnableBluethoothReader() {
        return enableBluethoothReader;
    }

    public boolean isEnableNfcReader() {
        return enableNfcReader;
    }

    private void setEnableNfcReader(boolean enableNfcReader) {
        this.enableNfcReader = enableNfcReader;
    }

    public boolean isEnableQrReader() {
        return enableQrReader;
    }

    private void setEnableQrReader(boolean enableQrReader) {
        this.enableQrReader = enableQrReader;
    }

    public String getGpsLocationField() {
        return gpsLocationField;
    }

    private void setGpsLocationField(String gpsLocationField) {
        this.gpsLocationField = gpsLocationField;
    }

    public boolean isEnableGpsLocation() {
        return enableGpsLocation;
    }

    private void setEnableGpsLocation(boolean enableGpsLocation) {
        this.enableGpsLocation = enableGpsLocation;
    }

    public boolean retractCameraLens() {
        return retractCameraLens;
    }

    public void setRetractCameraLens(boolean retractCameraLens) {
        this.retractCameraLens = retractCameraLens;
    }

    public boolean isReportChanged() {
        return reportChanged;
    }

    public void setReportChanged(boolean reportChanged) {
        this.reportChanged = reportChanged;
    }

    public Integer getLastOpenLocationId() {
        return lastOpenLocationId;
    }

    public void setLastOpenLocationId(Integer lastOpenLocationId) {
        this.lastOpenLocationId = lastOpenLocationId;
    }

    public Integer getLastOpenEquipmentId() {
        return lastOpenEquipmentId;
    }

    public void setLastOpenEquipment(Integer lastOpenEquipmentId) {
        this.lastOpenEquipmentId = lastOpenEquipmentId;
    }

    public Integer getLastOpenMaterialId() {
        return lastOpenMaterialId;
    }

    public void setLastOpenMaterialId(Integer lastOpenMaterialId) {
        this.lastOpenMaterialId = lastOpenMaterialId;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    private void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Fetches the PrefManager from ManagerFactory on every call instead of caching it, so each
     * caller gets whatever ManagerFactory supplies at that moment.
     */
    public PrefManager getPrefManager() {
        return ManagerFactory.getPrefManager();
    }

    /**
     * Protected so a subclass can supply a different App; onSharedPreferenceChanged resolves its
     * preference key strings through this method.
     */
    protected App getApplication() {
        return App.getInstance();
    }

    public List<IAttachment<? extends IEntity>> getPhotosForPaste() {
        return photosForPaste;
    }

    public String getHighlightProperty() {
        return highlightProperty;
    }

    public void setHighlightProperty(String highlightProperty) {
        this.highlightProperty = highlightProperty;
    }

    public String getFixedDataProperty() {
        return fixedDataProperty;
    }

    public void setFixedDataProperty(String fixedDataProperty) {
        this.fixedDataProperty = fixedDataProperty;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getSearchEquipmentString() {
        return searchEquipmentString;
    }

    public void setSearchEquipmentString(String searchEquipmentString) {
        this.searchEquipmentString = searchEquipmentString;
    }

    public String getSearchLocationString() {
        return searchLocationString;
    }

    public void setSearchLocationString(String searchLocationString) {
        this.searchLocationString = searchLocationString;
    }

    public String getSmartDrawingLocationMapping() {
        return smartDrawingLocationMapping;
    }

    public void setSmartDrawingLocationMapping(String smartDrawingLocationMapping) {
        this.smartDrawingLocationMapping = smartDrawingLocationMapping;
    }

    public String getSmartDrawingEquipmentMapping() {
        return smartDrawingEquipmentMapping;
    }

    public void setSmartDrawingEquipmentMapping(String smartDrawingEquipmentMapping) {
        this.smartDrawingEquipmentMapping = smartDrawingEquipmentMapping;
    }

    public List<OptionMenuHelpItem.HelpItemData> getHelpItemsData() {
        return helpItemsData;
    }

    /**
     * Parses the bundled help_context_mapping JSON into a list. The anonymous TypeReference
     * subclass carries the full generic type, so Jackson builds HelpItemData elements instead of
     * plain maps.
     */
    private void setHelpItemsData() {
        helpItemsData = JsonUtils.jsonToObject(App.getInstance().getResources().
                openRawResource(R.raw.help_context_mapping), new TypeReference<List<OptionMenuHelpItem.HelpItemData>>() {
        });
    }

    /**
     * Joins the package name and ANDROID_ID with an underscore, for example
     * "com.dalrivel.bladeinspectionapp_" followed by the id. ANDROID_ID is a per-device value and
     * can differ between app signing keys or after a factory reset.
     */
    public String getDeviceId() {
        return String.format("%s_%s", App.getInstance().getPackageName(), Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public boolean isShowSystemProperties() {
        return showSystemProperies;
    }

    /**
     * Private because the value comes from the selected inspection type preference; it is loaded
     * in setModelValues and refreshed by the listener.
     */
    private void setSelectedInspectionType(String selectedInspectionType) {
        this.selectedInspectionType = selectedInspectionType;
    }

    public Turbine getSelectedTurbine() {
        return selectedTurbine;
    }

    public void setSelectedTurbine(Turbine selectedTurbine) {
        this.selectedTurbine = selectedTurbine;
    }

    public String getSelectedTurbineSite() {
        return selectedTurbineSite;
    }

    /**
     * Public, yet it changes only the cached field; the next selected turbine site preference
     * change or setModelValues call replaces it with the stored value.
     */
    public void setSelectedTurbineSite(String selectedTurbineSiteName) {
        this.selectedTurbineSite = selectedTurbineSiteName;
    }

    public void setShareEquipments(String shareEquipments) {
        this.shareEquipments = shareEquipments;
    }
    public String getShareEquipments() {
        return shareEquipments;
    }

    /**
     * Stays null until setSelectedTurbines is called; callers get the same list instance that was
     * passed in.
     */
    public List<Turbine> getSelectedTurbines() {
        return selectedTurbines;
    }

    public void setSelectedTurbines(List<Turbine> selectedTurbines) {
        this.selectedTurbines = selectedTurbines;
    }

    /**
     * Receives the LeadingEdgeSide that PrefManager reads for the changed blade-side key. It is
     * called from onSharedPreferenceChanged after a blade-side key changes.
     */
    public interface OnBladeSideChangeCallback {
        void onBladeSideChange(LeadingEdgeSide side);
    }

}
