/*
 * Shows the blades of the turbine held in the shared state, lets the user pick one from a spinner
 * and inspect it through a tabbed pager, and keeps the blade's and turbine's status properties in
 * step with that work. onCreate wires the views and calls setupBladesSpinner, whose listener must
 * exist before updateBladesSpinnerItems sets the adapter, so the first selection reaches
 * selectBlade. selectBlade stores selectedBlade, which every other method reads, binds both
 * checkboxes to it and installs a fresh pager adapter. Ticking the completion checkbox saves
 * "Blade Status" only when the serial-number data and enough overview photos exist, then
 * recomputes "Turbine Status" across all blades. EventBus subscribers rebuild the spinner when a
 * report id changes, toggle the progress overlay and rerun the status rules on request.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.eventbus.CheckBoxEvent;
import com.dalrivel.bladeinspectionapp.eventbus.HideProgressEvent;
import com.dalrivel.bladeinspectionapp.eventbus.MenuChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ReportIdChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.SetTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ShowProgressEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;
import com.dalrivel.bladeinspectionapp.model.InspectionType;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.ui.adapter.BladesSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.SyncProgressListener;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives sync progress as a SyncProgressListener and shows it only when the show/hide
 * preference allows.
 */
public class InternalTurbineDetailsActivity extends AbstractKeelActivity implements SyncProgressListener {

    /**
     * Intent extra key written by start and read back in onCreate.
     */
    public static final String FILTER = "filter";
    private static final String TAG = InternalTurbineDetailsActivity.class.getSimpleName();
    private ViewPager viewPager;
    private AppCompatSpinner spinnerBlades;
    private BladesSpinnerAdapter bladesSpinnerAdapter;
    private CheckBox completedChb;
    private CheckBox leftRightSideChb;
    private TextView syncProgressTV;
    private TextView textTest;
    private ViewGroup layout;
    /**
     * Cached so menuChanged can reapply the show/hide preference without new progress numbers;
     * empty until the first onSyncProgress.
     */
    private String syncProgressText = "";
    private ViewGroup progress;
    /**
     * Null until the spinner selects a blade; only selectBlade assigns it.
     */
    private Location selectedBlade;
    private TextView tvTurbineLocation;
    /**
     * Stays null without the extra, and then setSelection picks the first blade.
     */
    private String filter;
    private PrefManager prefManager;
    /**
     * Orders by site, then by id within a site, so ("S2", "T1") sorts after ("S1", "T9").
     */
    private Comparator<Turbine> turbineComparator = (turbine, turbine1) -> {
        if(turbine.getSite().equals(turbine1.getSite())) {
            return turbine.getId().compareTo(turbine1.getId());
        }
        return turbine.getSite().compareTo(turbine1.getSite());
    };
    /**
     * Blades without a "Blade name" sort after named ones; names "B", null, "A" give A, B, null.
     * String.compareTo is case-sensitive and per character, so "B10" precedes "B2".
     */
    private Comparator<Location> bladesComparator = (location, location1) -> {
        String name1 = PropertyUtils.getPropertyValue("Blade name", location.getProperties());
        String name2 = PropertyUtils.getPropertyValue("Blade name", location1.getProperties());
        if (name1 == null) {
            return name2 == null ? 0 : 1;
        }
        if (name2 == null) {
            return -1;
        }
        return name1.compareTo(name2);
    };

    /**
     * Callers pass null for filter to open on the first blade.
     */
    public static void start(Context context, String filter) {
        Intent starter = new Intent(context, InternalTurbineDetailsActivity.class);
        starter.putExtra(FILTER, filter);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the leading-edge side per report id and blade id for the side checkbox.
        prefManager = new PrefManager();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        progress = findViewById(R.id.progress);
        textTest = findViewById(R.id.text_test);
        layout = findViewById(R.id.layout);
        leftRightSideChb = findViewById(R.id.left_right_chb);

        // A match with this fixed server address gives the normal background and hides the test
        // label; any other server gets the alternate colour and the visible label.
        if (PrefUtils.getInstance().getServerUrl().equals("https://server.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        Turbine turbine = state.getSelectedTurbine();

        // getString returns null when the key is absent, so filter then stays null.
        if (getIntent().getExtras() != null) {
            filter = getIntent().getExtras().getString(FILTER);
        }

        completedChb = findViewById(R.id.checkmark);
        viewPager = findViewById(R.id.pager);
        syncProgressTV = findViewById(R.id.sync_progress_text);
        BladeInspectorToolbar tb = findViewById(R.id.blade_inspector_toolbar);
        tb.setOnBackClickListener(v -> onBackPressed());
        spinnerBlades = findViewById(R.id.spinner_blades);
        tvTurbineLocation = findViewById(R.id.tv_turbine_location);

        // With no selected turbine no spinner adapter or pager adapter is ever set, so the tabs
        // stay empty.
        if (turbine != null) {
            setupBladesSpinner(turbine);
            // get(0) needs at least one blade; the serial number is read from the first entry of
            // the list that updateBladesSpinnerItems has just sorted.
            String serialNum = PropertyUtils.getPropertyValue("Turbine Serial number", turbine.getBlades().get(0));
            tvTurbineLocation.setText(getResources().getString(R.string.tv_intenal_balde_detail_turbine_name, turbine.getId(), serialNum));
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.DKGRAY);
        // Tabs come from the pager adapter's titles; selectBlade sets that adapter later, and the
        // tabs follow adapter changes.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * A checked box means the right side; any other stored side shows unchecked.
     */
    private void setupLeftRightSideChb() {
        leftRightSideChb.setChecked(prefManager.getBladeSide(selectedBlade.getReport().getId(), selectedBlade.getId()) == LeadingEdgeSide.Right);
        leftRightSideChb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (selectedBlade != null) {
                // The boolean goes straight to PrefManager, true meaning right side, keyed by the
                // current blade's report and id.
                prefManager.setBladeSide(selectedBlade.getReport().getId(), selectedBlade.getId(), isChecked);
            }
        });
    }

    /**
     * Disabling only blocks clicks and dims to 40% alpha; the checked state and the stored side
     * are left as they are.
     */
    public void setLeftRightSideChbVisibility(boolean visible) {
        leftRightSideChb.setClickable(visible);
        leftRightSideChb.setFocusable(visible);
        if (visible) {
            leftRightSideChb.setAlpha(1.0f);
        } else {
            leftRightSideChb.setAlpha(0.4f);
        }
    }

    /**
     * Writes only to the current blade; each matching property that needs a write is saved with
     * tracking and posts its own PropertyChangedEvent.
     */
    protected void savePropertyValue(final String propertyName, String value) {
        if (selectedBlade != null) {
            for (LocationProperty property : selectedBlade.getProperties()) {
                if (propertyName.equals(property.getName())) {
                    if (needPersistValue(property, value)) {
                        property.setValue(value);
                        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                        EventBus.getDefault().post(new PropertyChangedEvent());
                    }
                }
            }
        }
    }

    /**
     * Writes the property on every blade of the turbine, so with three blades one call can save
     * and post up to three times.
     */
    protected void savePropertyValueForTurbine(final String propertyName, String value) {
        if (state.getSelectedTurbine() != null) {
            for (Location location : state.getSelectedTurbine().getBlades()) {
                for (LocationProperty property : location.getProperties()) {
                    if (propertyName.equals(property.getName())) {
                        if (needPersistValue(property, value)) {
                            property.setValue(value);
                            ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                            EventBus.getDefault().post(new PropertyChangedEvent());
                        }
                    }
                }
            }
        }
    }

    /**
     * A null value is never written, and an unchanged one is skipped, which avoids a redundant
     * save and event.
     */
    protected boolean needPersistValue(LocationProperty property, String value) {
        return value != null && !value.equals(property.getValue());
    }

    /**
     * True only for the exact value "Checked"; a null status counts as not sent.
     */
    private boolean isDataWasSend() {
        String value = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);
        return value != null && value.equals("Checked");
    }

    /**
     * All three text properties must be non-empty and a non-deleted photo must carry the
     * serial-number key in its server filename.
     */
    private boolean isSerialNumberTabCompleted() {

        if (selectedBlade == null) {
            return false;
        }

        String turbineName = PropertyUtils.getPropertyValue("Turbine name", selectedBlade);
        String turbineSerialNumber = PropertyUtils.getPropertyValue("Turbine Serial number", selectedBlade);
        String bladeSerialNumber = PropertyUtils.getPropertyValue("Blade Serial Number", selectedBlade);

        LocationAttachment serialNumberPhoto = null;
        if (selectedBlade.getPhotos() != null) {
            for (LocationAttachment photo : selectedBlade.getPhotos()) {
                // The first match is enough, hence the break.
                if (!photo.isDeleted() && photo.getServerFilename().contains(DataUtils.SERIAL_NUMBER_KEY)) {
                    serialNumberPhoto = photo;
                    break;
                }
            }
        }

        return !TextUtils.isEmpty(turbineName) && !TextUtils.isEmpty(turbineSerialNumber) && !TextUtils.isEmpty(bladeSerialNumber) && serialNumberPhoto != null;
    }

    /**
     * Overview photos are the non-deleted ones whose server filename holds neither the
     * serial-number key nor the group key.
     */
    private boolean isAllOverviewPhotosLoaded() {
        if (selectedBlade == null) {
            return false;
        }

        int photosCount = 0;
        if (selectedBlade.getPhotos() != null) {
            for (LocationAttachment photo : selectedBlade.getPhotos()) {
                if (!photo.isDeleted() && !photo.getServerFilename().contains(DataUtils.SERIAL_NUMBER_KEY) && !photo.getServerFilename().contains(DataUtils.SWT_108_GROUP_FILENAME_KEY)) {
                    photosCount += 1;
                }
            }
        }

        // Required number of overview photos depends on the inspection type
        String type = PropertyUtils.getPropertyValue("Inspection Type", selectedBlade);
        // Thresholds: GeneralBlade needs 17, SG145Rev6 needs 69, and any other or unrecognised
        // type needs 10; 12 photos fail for GeneralBlade but pass for the default.
        InspectionType inspectionType = InspectionType.Companion.from(type);
        if (InspectionType.GeneralBlade.equals(inspectionType)) {
            return photosCount >= 17;
        } else
            if (InspectionType.SG145Rev6.equals(inspectionType)) {
            return photosCount >= 69;
        } else {
            return photosCount >= 10;
        }
    }

    /**
     * The listener is attached before the adapter so that the selection made while setting the
     * adapter reaches selectBlade.
     */
    private void setupBladesSpinner(final Turbine turbine) {
        spinnerBlades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + position);
                // Positions index the adapter, which holds the blade list in sorted order.
                selectBlade(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        updateBladesSpinnerItems(turbine);
    }

    @Subscribe
    public void reportIdChanged(ReportIdChangedEvent event) {
        if (selectedBlade != null) {
            Turbine turbine = state.getSelectedTurbine();
            Report report = selectedBlade.getReport();
            if (report.getMiddleServerId().equals(event.getLocalId())) {
                report.setMiddleServerId(event.getServerId());
                for (Location blade : turbine.getBlades()) {
                    blade.setReport(report);
                }
                // Rebuilding the adapter reapplies the initial selection.
                updateBladesSpinnerItems(turbine);
            }
            // Runs after any rebuild, so it applies to whichever blade selectBlade has just
            // stored.
            selectedBlade.setReport(report);
        }
    }

    @Subscribe
    public void menuChanged(MenuChangedEvent event) {
        setSyncProgressText();
        bladesSpinnerAdapter.notifyDataSetChanged();
    }

    private void selectBlade(int position) {

        // Null until setupBladesSpinner has run; without a turbine nothing is bound.
        if (bladesSpinnerAdapter == null) {
            return;
        }

        selectedBlade = bladesSpinnerAdapter.getItem(position);

        setupLeftRightSideChb();

        String status = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);

        // Detached so setting the box from the stored status opens no dialog and saves nothing.
        completedChb.setOnCheckedChangeListener(null);
        // Any status other than "Not Checked", null included, shows as checked.
        if (status != null && status.equals("Not Checked")) {
            completedChb.setChecked(false);
        } else {
            completedChb.setChecked(true);
        }

        // The listener is replaced on every blade selection. The setChecked calls inside it
        // re-enter this same listener with the new state, since CompoundButton notifies on every
        // actual change; No and cancel detach it first.
        completedChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Kept so the No and cancel handlers can reattach this same listener.
                final CompoundButton.OnCheckedChangeListener checkedListener = this;
                if (isChecked) {
                    boolean isSerialNumberTabCompleted = isSerialNumberTabCompleted();
                    // Both checks must pass, for example a complete serial tab with 9 default-type
                    // photos still fails.
                    if (isSerialNumberTabCompleted && isAllOverviewPhotosLoaded()) {
                        savePropertyValue("Blade Status", "Checked");
                        // The box is already checked here, so this call does not re-enter the
                        // listener.
                        completedChb.setChecked(true);
                        checkIfNeedChangeTurbineStatus();
                    } else {
                        // A complete serial tab means only photos are missing, which picks the
                        // incomplete-description text; otherwise the fill-data text is shown.
                        new AlertDialog.Builder(InternalTurbineDetailsActivity.this)
                                .setTitle(R.string.inspection_imcomplete)
                                .setMessage(isSerialNumberTabCompleted ? R.string.inspection_incomplete_description : R.string.inpection_fill_data)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new CheckBoxEvent());
                                    }
                                })
                                .show();
                        // Re-enters with false; that call opens the data-sent dialog only if the
                        // stored status is already "Checked".
                        completedChb.setChecked(false);
                    }
                } else {
                    // Only a blade already saved as "Checked" asks for confirmation; otherwise
                    // unchecking saves nothing and just posts the event.
                    if (isDataWasSend()) {
                        new AlertDialog.Builder(InternalTurbineDetailsActivity.this)
                                .setMessage(R.string.data_was_send)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // The status is saved before the box changes, and the box
                                        // is already unchecked, so no callback follows.
                                        savePropertyValue("Blade Status", "Not Checked");
                                        completedChb.setChecked(false);
                                        // The turbine status is recomputed because one blade's
                                        // status has changed.
                                        checkIfNeedChangeTurbineStatus();
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new CheckBoxEvent());
                                    }
                                }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing No keeps the blade "Checked". The setChecked(true)
                                // below runs without the listener, so the completeness checks
                                // are not run again.
                                savePropertyValue("Blade Status", "Checked");
                                dialog.dismiss();
                                completedChb.setOnCheckedChangeListener(null);
                                completedChb.setChecked(true);
                                completedChb.setOnCheckedChangeListener(checkedListener);
                                EventBus.getDefault().post(new CheckBoxEvent());
                            }
                        }).setOnCancelListener(dialog -> {
                            // Back or an outside tap keeps the blade "Checked", as No does.
                            completedChb.setOnCheckedChangeListener(null);
                            completedChb.setChecked(true);
                            completedChb.setOnCheckedChangeListener(checkedListener);
                        }).show();

                    }
                }
                // Posted on every callback, re-entered ones included, and the dialog buttons post
                // again, so one tap can produce several events.
                EventBus.getDefault().post(new CheckBoxEvent());
            }
        });

        if (selectedBlade != null) {

            // Records the opened blade id in the app state.
            App.getInstance().getState().setLastOpenLocationId(selectedBlade.getId());

            // A new adapter per selection rebuilds the pages for the newly chosen blade.
            FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(this, getSupportFragmentManager(),
                    R.array.internalTurbineDetailsFragments,
                    R.array.internalTurbineDetailsTitles, null, null, null);

            viewPager.setAdapter(pagerAdapter);
            // Hides the soft keyboard whenever a tab changes, so it does not stay open over the
            // next page.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }


    /**
     * All blades "Checked" gives Completed, so an empty blade list (0 == 0) does too; some checked
     * gives In progress; none checked gives Open, or In progress if any blade has a non-deleted
     * photo or equipment.
     */
    private void checkIfNeedChangeTurbineStatus() {
        if (state.getSelectedTurbine() != null) {

            int checkedBladesCount = 0;
            boolean hasPictures = false;
            boolean hasEquipments = false;

            for (Location blade : state.getSelectedTurbine().getBlades()) {
                String status = PropertyUtils.getPropertyValue("Blade Status", blade);
                if (status != null && status.equals("Checked")) {
                    checkedBladesCount++;
                }
                if (blade.getPhotos() != null) {
                    for (LocationAttachment photo : blade.getPhotos()) {
                        if (!photo.isDeleted()) {
                            hasPictures = true;
                        }
                    }
                }
                // Equipment lists are used without a null check, unlike photos.
                for (Equipment equipment : blade.getEquipments()) {
                    if (!equipment.isDeleted()) {
                        hasEquipments = true;
                    }
                }
            }

            // For example, 3 blades with 3 checked is Completed and with 1 checked is In progress.
            if (checkedBladesCount == state.getSelectedTurbine().getBlades().size()) {
                savePropertyValueForTurbine("Turbine Status", "Completed");
            } else {
                if (checkedBladesCount > 0) {
                    savePropertyValueForTurbine("Turbine Status", "In progress");
                } else {
                    if (!hasPictures && !hasEquipments) {
                        savePropertyValueForTurbine("Turbine Status", "Open");
                    } else {
                        savePropertyValueForTurbine("Turbine Status", "In progress");
                    }
                }
            }
        }
    }

    @Subscribe
    public void showProgress(ShowProgressEvent event) {
        progress.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void hideProgress(HideProgressEvent event) {
        progress.setVisibility(View.GONE);
    }

    @Subscribe
    public void checkTurbineStatus(SetTurbineStatusEvent event) {
        String status = PropertyUtils.getPropertyValue("Turbine Status", selectedBlade);
        if (status != null && !status.equals("Completed")) {
            savePropertyValueForTurbine("Turbine Status", "In progress");
        }
    }

    /**
     * Null until a blade has been selected.
     */
    public Location getSelectedBlade() {
        return selectedBlade;
    }

    /**
     * Collections.sort reorders the list that getBlades returns, and a fresh adapter is built on
     * every call.
     */
    private void updateBladesSpinnerItems(Turbine turbine) {
        List<Location> blades = turbine.getBlades();
        Collections.sort(blades, bladesComparator);
        bladesSpinnerAdapter = new BladesSpinnerAdapter(InternalTurbineDetailsActivity.this, blades);
        spinnerBlades.setAdapter(bladesSpinnerAdapter);
        // The filtered blade, or the first one without a filter, is selected, and the listener
        // from setupBladesSpinner then runs selectBlade for it.
        setSelection(blades);
    }

    /**
     * Matching is a substring test against lower-cased property values, using filter as given; the
     * loop does not stop, so the last matching blade is selected, and with no match no explicit
     * selection is made.
     */
    private void setSelection(List<Location> blades) {
        if (filter == null) {
            spinnerBlades.setSelection(0);
        } else {
            for (Location location : blades) {
                String site = PropertyUtils.getPropertyValue("Site", location);
                String bladeSerialNumber = PropertyUtils.getPropertyValue("Blade Serial Number", location);
                String turbineSerialNumber = PropertyUtils.getPropertyValue("Turbine Serial number", location);
                String turbineName = PropertyUtils.getPropertyValue("Turbine name", location);
                // Site also has to be non-empty; the other three values only need to be non-null.
                if ((site != null && !site.isEmpty() && site.toLowerCase().contains(filter)) || (turbineSerialNumber != null && turbineSerialNumber.toLowerCase().contains(filter)) || (bladeSerialNumber != null && bladeSerialNumber.toLowerCase().contains(filter)) || (turbineName != null && turbineName.toLowerCase().contains(filter))) {
                    spinnerBlades.setSelection(blades.indexOf(location));
                }
            }
        }
    }

    /**
     * Groups blades under the key "name_site", so a missing name yields a "null_" key. Each
     * turbine takes its report, status and date from the first blade seen for that key, and the
     * result is sorted with turbineComparator.
     */
    private List<Turbine> createTurbines(List<Location> blades) {
        Map<String, Turbine> turbineMap = new HashMap<>();
        for (Location blade : blades) {
            String turbineName = PropertyUtils.getPropertyValue("Turbine name", blade);
            String site = PropertyUtils.getPropertyValue("Site", blade);
            String status = PropertyUtils.getPropertyValue("Turbine Status", blade);
            String date = PropertyUtils.getPropertyValue("Inspection Date", blade);
            Turbine t = turbineMap.get(turbineName + "_" + site);
            if (t == null) {
                t = new Turbine(turbineName, site, blade.getReport(), status, date);
                turbineMap.put(turbineName + "_" + site, t);
            }
            t.getBlades().add(blade);
        }
        List<Turbine> turbineList = new ArrayList<>(turbineMap.values());
        Collections.sort(turbineList, turbineComparator);
        return turbineList;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_internal_turbine_details;
    }

    @Subscribe
    public void changeTurbineStatusCheck(ChangeTurbineStatusEvent event) {
        checkIfNeedChangeTurbineStatus();
    }

    @Override
    public void onSyncProgress(int synced, int total) {
        syncProgressText = getResources().getString(R.string.msg_sync_progress, synced, total);
        setSyncProgressText();
    }

    private void setSyncProgressText() {
        // When the preference is off the view is cleared but the cached text is kept for later.
        if (PrefUtils.getInstance().getKeyShowOrHideId()) {
            syncProgressTV.setText(syncProgressText);
        } else {
            syncProgressTV.setText("");
        }
    }
}
