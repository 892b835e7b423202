/*
 * Shows the blades of the turbine held in the shared state. The user picks a blade in a sorted
 * spinner and marks it inspected or not with a checkbox, and each change is saved as a tracked
 * property. onCreate reads the optional filter extra before setupBladesSpinner attaches the item
 * listener and fills the adapter. Selecting an item sets selectedBlade, rebinds the checkbox and
 * builds the tab pager for that blade. Checkbox changes write "Blade Status", then
 * checkIfNeedChangeTurbineStatus rolls the statuses of all blades up into "Turbine Status".
 * EventBus events are posted after changes, and two subscribers refresh the spinner or adjust the
 * turbine status.
 */
package com.dalrivel.bladeinspectionapp.activity;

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
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.eventbus.CheckBoxEvent;
import com.dalrivel.bladeinspectionapp.eventbus.MenuChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.SetTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.BladesSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExternalTurbineDetailsActivity extends AbstractKeelActivity {

    private static final String TAG = ExternalTurbineDetailsActivity.class.getSimpleName();

    /**
     * Key of the Intent extra holding the search text; setSelection compares it against lowercased
     * property values.
     */
    public static final String FILTER = "filter";
    private AppCompatSpinner spinnerBlades;
    /**
     * Blade currently chosen in the spinner; it stays null until the first selection, and
     * savePropertyValue does nothing while it is null.
     */
    private Location selectedBlade;
    /**
     * Null when the extra is absent, in which case the first blade after sorting is selected.
     */
    private String filter;
    /**
     * Null until updateBladesSpinnerItems runs; selectBlade returns early while it is null.
     */
    private BladesSpinnerAdapter bladesSpinnerAdapter;
    private CheckBox checkBox;
    private TextView tvTurbineLocation;
    private ViewPager viewPager;
    private ViewGroup layout;
    private TextView textTest;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_internal_turbine_details;
    }

    /**
     * A null filter makes the screen open on the first blade, because getString then returns null.
     */
    public static void start(Context context, String filter) {
        final Intent starter = new Intent(context, ExternalTurbineDetailsActivity.class);
        starter.putExtra(FILTER, filter);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar's title and home icon are hidden; back navigation comes from the toolbar
        // listener set below.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        textTest = findViewById(R.id.text_test);
        layout = findViewById(R.id.layout);

        // Any server other than production is marked with a test banner
        String serverUrl = PrefUtils.getInstance().getServerUrl();
        if (serverUrl.equals("https://inspection.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        // A null turbine leaves the spinner without an adapter and the location text unset, but
        // the pager and tabs are still looked up.
        Turbine selectedTurbine = state.getSelectedTurbine();
        // Extras are null when the activity is started without any, and filter then stays null.
        if (getIntent().getExtras() != null) {
            filter = getIntent().getExtras().getString(FILTER);
        }

        checkBox = findViewById(R.id.checkmark);

        BladeInspectorToolbar toolbar = findViewById(R.id.blade_inspector_toolbar);
        toolbar.setOnBackClickListener(v -> onBackPressed());

        spinnerBlades = findViewById(R.id.spinner_blades);
        tvTurbineLocation = findViewById(R.id.tv_turbine_location);
        if (selectedTurbine != null) {
            setupBladesSpinner(selectedTurbine);

            // Needs at least one blade, because the serial number shown is read from the blade at
            // index 0.
            final String serialNumber = PropertyUtils.getPropertyValue("Turbine Serial number", selectedTurbine.getBlades().get(0));
            tvTurbineLocation.setText(getResources().getString(R.string.tv_intenal_balde_detail_turbine_name, selectedTurbine.getId(), serialNumber));
        }

        viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.DKGRAY);
        // The tabs mirror the pager pages, whose adapter is only set in selectBlade once a blade
        // is chosen.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Writes valuee to every property of the selected blade whose name equals value, skipping null
     * or unchanged values. Each write is saved with tracking and followed by its own
     * PropertyChangedEvent. Example: savePropertyValue("Blade Status", "Checked") on a blade
     * already "Checked" saves and posts nothing. value is dereferenced, so it must not be null.
     */
    protected void savePropertyValue(String value, String valuee) {
        if (selectedBlade != null) {
            for (LocationProperty property : selectedBlade.getProperties()) {
                if (value.equals(property.getName()) && needPersistValue(property, valuee)) {
                    property.setValue(valuee);
                    ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                    EventBus.getDefault().post(new PropertyChangedEvent());
                }
            }
        }
    }

    /**
     * Applies the same write to the named property of every blade of the selected turbine. A
     * property whose current value is "Completed" is never overwritten, so "In progress" cannot
     * replace it. One PropertyChangedEvent is posted per saved property.
     */
    protected void savePropertyValueForTurbine(String value, String valuee) {
        if (state.getSelectedTurbine() != null) {
            for (Location blade : state.getSelectedTurbine().getBlades()) {
                for (LocationProperty property : blade.getProperties()) {
                    if (value.equals(property.getName()) && needPersistValue(property, valuee) && !"Completed".equals(property.getValue())) {
                        property.setValue(valuee);
                        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                        EventBus.getDefault().post(new PropertyChangedEvent());
                    }
                }
            }
        }
    }

    /**
     * True only for a non-null value that differs from the current one; for example, a current
     * null and a new "x" gives true.
     */
    protected boolean needPersistValue(LocationProperty property, String value) {
        if (value == null || value.equals(property.getValue())) {
            return false;
        }
        return true;
    }

    /**
     * True only when the selected blade's status is exactly "Checked"; unchecking asks for
     * confirmation only in that case.
     */
    private boolean isDataWasSend() {
        String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);
        return bladeStatus != null && bladeStatus.equals("Checked");
    }

    /**
     * Complete means turbine name, turbine serial and blade serial are all non-empty and at least
     * one non-deleted photo has "serial_number" in its server filename. A null photo list counts
     * as having no serial photo.
     */
    private boolean isAllDataSet() {
        String turbineName = PropertyUtils.getPropertyValue("Turbine name", selectedBlade);
        String turbineSerialNumber = PropertyUtils.getPropertyValue("Turbine Serial number", selectedBlade);
        String bladeNumber = PropertyUtils.getPropertyValue("Blade Serial Number", selectedBlade);

        LocationAttachment serialPhoto = null;
        List<LocationAttachment> photos = selectedBlade.getPhotos();
        if (photos != null) {
            for (LocationAttachment photo : selectedBlade.getPhotos()) {
                if (!photo.isDeleted() && photo.getServerFilename().contains("serial_number")) {
                    serialPhoto = photo;
                }
            }
        }

        return TextUtils.isEmpty(turbineName) == false && TextUtils.isEmpty(turbineSerialNumber) == false && TextUtils.isEmpty(bladeNumber) == false && serialPhoto != null;
    }

    /**
     * Counts the non-deleted photos other than serial photos and needs at least 16. For example,
     * 15 such photos plus a serial photo gives false.
     */
    private boolean isAllLoaded() {
        if (selectedBlade != null) {
            List<LocationAttachment> photos = new ArrayList<>();
            if (selectedBlade.getPhotos() != null) {
                for (LocationAttachment photo : selectedBlade.getPhotos()) {
                    if (!photo.isDeleted() && !photo.getServerFilename().contains("serial_number")) {
                        photos.add(photo);
                    }
                }
            }
            return photos.size() >= 16;
        } else {
            return false;
        }
    }

    /**
     * The listener is attached before the adapter is filled, so the selection made while filling
     * is handled by selectBlade.
     */
    private void setupBladesSpinner(Turbine turbine) {
        spinnerBlades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + position);
                selectBlade(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updateBladesSpinnerItems(turbine);
    }

    /**
     * Redraws the spinner rows on a MenuChangedEvent; this relies on the adapter having been
     * created from a turbine in onCreate.
     */
    @Subscribe
    public void menuChanged(MenuChangedEvent event) {
        bladesSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * position is the spinner index, which matches the index in the sorted blades list that the
     * adapter was built from.
     */
    private void selectBlade(int position) {
        if (bladesSpinnerAdapter == null) {
            return;
        }
        selectedBlade = bladesSpinnerAdapter.getItem(position);
        String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);

        // The listener is removed before the initial state is set, so loading a blade's saved
        // status does not run the check and save logic below.
        checkBox.setOnCheckedChangeListener(null);
        // Only the exact value "Not Checked" leaves the box clear; a null or any other status
        // shows it checked.
        if (bladeStatus != null && bladeStatus.equals("Not Checked")) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

        // Calling setChecked inside this listener re-enters it with the new state, so the revert of
        // an incomplete blade also runs the opposite branch; No and cancel detach it first.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept so that the dialog callbacks can reattach this same listener after changing
                // the box silently.
                final CompoundButton.OnCheckedChangeListener checkedListener = this;
                if (isChecked == true) {
                    boolean success = isAllDataSet();
                    if (success) {
                        savePropertyValue("Blade Status", "Checked");
                        // The box is already checked here, so this call changes no state and does
                        // not re-enter the listener.
                        checkBox.setChecked(true);

                        checkIfNeedChangeTurbineStatus();
                    } else {
                        new AlertDialog.Builder(ExternalTurbineDetailsActivity.this)
                                .setTitle(R.string.inspection_imcomplete)
                                .setMessage(success ? R.string.inspection_incomplete_description : R.string.inpection_fill_data)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        EventBus.getDefault().post(new CheckBoxEvent());
                                    }
                                })
                                .show();
                        checkBox.setChecked(false);
                    }
                } else {
                    // Unchecking a blade whose saved status is not "Checked" shows no dialog and
                    // saves nothing.
                    if (isDataWasSend()) {
                        new AlertDialog.Builder(ExternalTurbineDetailsActivity.this)
                                .setMessage(R.string.data_was_send)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After confirmation the blade is set to "Not Checked"
                                        // first, so the turbine rollup that follows counts one
                                        // blade fewer.
                                        savePropertyValue("Blade Status", "Not Checked");
                                        checkIfNeedChangeTurbineStatus();
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new CheckBoxEvent());
                                    }
                                })
                                .setOnCancelListener(dialog -> {
                                    checkBox.setOnCheckedChangeListener(null);
                                    checkBox.setChecked(true);
                                    checkBox.setOnCheckedChangeListener(checkedListener);
                                })
                                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Re-checking runs without the listener, so the
                                        // completeness check is not run again.
                                        checkBox.setOnCheckedChangeListener(null);
                                        checkBox.setChecked(true);
                                        checkBox.setOnCheckedChangeListener(checkedListener);
                                        savePropertyValue("Blade Status", "Checked");
                                        EventBus.getDefault().post(new CheckBoxEvent());
                                    }
                                })
                                .show();
                    }
                }

                // Posted on every run of the listener, including the re-entry caused by a revert;
                // the dialog buttons post a further one.
                EventBus.getDefault().post(new CheckBoxEvent());
            }
        });
        // Each selection records the blade as the last opened location and builds a new pager
        // adapter from the external fragment and title arrays.
        if (selectedBlade != null) {
            App.getInstance().getState().setLastOpenLocationId(this.selectedBlade.getId());
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(this, this.getSupportFragmentManager(), R.array.externalTurbineDetailsFragments, R.array.externalTurbineDetailsTitles, null, null, null);
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Hides the keyboard of whichever view has focus when a tab is selected; if no
                    // view has focus, nothing happens.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Counts the blades whose status is exactly "Checked". Example: 4 of 4 writes "Completed", 2
     * of 4 writes "In progress", and 0 of 4 writes nothing.
     */
    private void checkIfNeedChangeTurbineStatus() {
        if(state.getSelectedTurbine() != null) {
            int counOfCheckedBlade = 0;
            for (Location blade : state.getSelectedTurbine().getBlades()) {
                String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", blade);
                if (bladeStatus != null && bladeStatus.equals("Checked")) {
                    counOfCheckedBlade++;
                }
            }

            if (counOfCheckedBlade == state.getSelectedTurbine().getBlades().size()) {
                savePropertyValueForTurbine("Turbine Status", "Completed");
            } else if (counOfCheckedBlade > 0) {
                savePropertyValueForTurbine("Turbine Status", "In progress");
            }
        }
    }

    /**
     * Reads the turbine status from the selected blade only. If it is present and not "Completed",
     * every blade's "Turbine Status" is set to "In progress"; a null status changes nothing.
     */
    @Subscribe
    public void checkTurbineStatus(SetTurbineStatusEvent event) {
        String turbineStatus = PropertyUtils.getPropertyValue("Turbine Status", selectedBlade);
        if (turbineStatus != null && !turbineStatus.equals("Completed")) {
            savePropertyValueForTurbine("Turbine Status", "In progress");
        }
    }

    public Location getSelectedBlade() {
        return selectedBlade;
    }

    /**
     * Orders by site, then by id within a site; for example, site "A" id "2" comes before site "B"
     * id "1".
     */
    private Comparator<Turbine> turbineComparator = (turbine1, turbine2) -> {
        if (turbine1.getSite().equals(turbine2.getSite())) {
            return turbine1.getId().compareTo(turbine2.getId());
        } else {
            return turbine1.getSite().compareTo(turbine2.getSite());
        }
    };

    /**
     * Orders by "Blade name" ascending and puts blades without a name last; for example, "B1",
     * "B2", null.
     */
    private Comparator<Location> bladesComparator = (l1, l2) -> {
        String name1 = PropertyUtils.getPropertyValue("Blade name", l1.getProperties());
        String name2 = PropertyUtils.getPropertyValue("Blade name", l2.getProperties());
        if (name1 == null) {
            return name2 == null ? 0 : 1;
        }
        if (name2 == null) {
            return -1;
        }
        return name1.compareTo(name2);
    };

    /**
     * Collections.sort reorders the list returned by getBlades, and the adapter receives that same
     * list, so spinner positions match its indexes.
     */
    private void updateBladesSpinnerItems(Turbine turbine) {
        List<Location> blades = turbine.getBlades();
        Collections.sort(blades, bladesComparator);
        bladesSpinnerAdapter = new BladesSpinnerAdapter(this, blades);
        spinnerBlades.setAdapter(bladesSpinnerAdapter);
        // The filtered blade, or the first one after sorting without a filter, is selected.
        setSelection(blades);
    }

    /**
     * A blade matches when the lowercased site (which must also be non-empty), turbine serial,
     * blade serial or turbine name contains filter. Every match calls setSelection, so the last
     * match in sorted order ends up selected. With no match the spinner keeps its default.
     * Example: filter "t12" matches the turbine name "T12-North".
     */
    private void setSelection(List<Location> locations) {
        if (filter == null) {
            spinnerBlades.setSelection(0);
        } else {
            for (Location location : locations) {
                String site = PropertyUtils.getPropertyValue("Site", location);
                String bladeSerialId = PropertyUtils.getPropertyValue("Blade Serial Number", location);
                String turbineSerialId = PropertyUtils.getPropertyValue("Turbine Serial number", location);
                String turbineId = PropertyUtils.getPropertyValue("Turbine name", location);
                if (
                        site != null && !site.isEmpty() && site.toLowerCase().contains(filter)
                                || turbineSerialId != null && turbineSerialId.toLowerCase().contains(filter)
                                || bladeSerialId != null && bladeSerialId.toLowerCase().contains(filter)
                                || turbineId != null && turbineId.toLowerCase().contains(filter)) {
                    spinnerBlades.setSelection(locations.indexOf(location));
                }
            }
        }
    }

    /**
     * Groups locations under the key turbine name + "_" + site, so a null name gives a key such as
     * "null_S". The first location of a group supplies the report, status and inspection date.
     * Example: two "T1"/"S" locations and one "T2"/"S" give two turbines, with T1 holding two
     * blades. The result is sorted with turbineComparator.
     */
    private List<Turbine> createTurbines(List<Location> locationList) {
        Map<String, Turbine> turbineMap = new HashMap<>();
        for (Location location : locationList) {
            String turbineName = PropertyUtils.getPropertyValue("Turbine name", location);
            String site = PropertyUtils.getPropertyValue("Site", location);
            String status = PropertyUtils.getPropertyValue("Turbine Status", location);
            String inspectionDate = PropertyUtils.getPropertyValue("Inspection Date", location);
            Turbine turbine = turbineMap.get(turbineName + "_" + site);
            if (turbine == null) {
                turbine = new Turbine(turbineName, site, location.getReport(), status, inspectionDate);
                turbineMap.put(turbineName + "_" + site, turbine);
            }
            turbine.getBlades().add(location);
        }
        List<Turbine> turbines = new ArrayList<>(turbineMap.values());
        Collections.sort(turbines, turbineComparator);
        return turbines;
    }

}
