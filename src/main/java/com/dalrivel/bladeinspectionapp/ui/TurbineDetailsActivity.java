/*
 * Shows the defects recorded on the blades of the turbine held in the shared state, one blade at a
 * time chosen from a spinner. onCreate reads an optional "filter" extra, sorts the turbine's
 * blades by their "Blade name" property and preselects a blade. Selecting a blade collects its
 * non-deleted equipment whose inspection type matches the state's selected type. It then pushes
 * that list to DefectsAdapter, updates the count label and records the blade as the last open
 * location. onResume repeats this for the current spinner position, so the list is rebuilt each
 * time the screen returns to the foreground.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.ui.adapter.BladesSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.DefectsAdapter;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurbineDetailsActivity extends AbstractKeelActivity {

    private static final String TAG = "TurbineDetailsActivity";

    private AppCompatSpinner spinnerBlades;
    private BladesSpinnerAdapter bladesSpinnerAdapter;
    private DefectsAdapter defectsAdapter;

    private String filter;
    private TextView tvTurbineLocation;
    private TextView tvDefectsCount;

    /**
     * Orders turbines by site, then by id within the same site; for example, ("B", 1) comes after
     * ("A", 9).
     */
    private Comparator<Turbine> turbineComparator = (t1, t2) -> {
        if (t1.getSite().equals(t2.getSite())) {
            return t1.getId().compareTo(t2.getId());
        } else {
            return t1.getSite().compareTo(t2.getSite());
        }
    };
    /**
     * Blades without a "Blade name" sort after all named ones, and two unnamed blades compare
     * equal. Named blades use case-sensitive String.compareTo, so "Z" sorts before "a".
     */
    private Comparator<Location> bladesComparator = (l1, l2) -> {
        String bladeName1 = PropertyUtils.getPropertyValue("Blade name", l1.getProperties());
        String bladeName2 = PropertyUtils.getPropertyValue("Blade name", l2.getProperties());
        if (bladeName1 == null) return bladeName2 == null ? 0 : 1;
        else if (bladeName2 == null) return -1;
        else {
            return bladeName1.compareTo(bladeName2);
        }
    };

    /**
     * A null filter makes setSelection pick the first blade.
     */
    public static void start(Context context, String filter) {
        Intent starter = new Intent(context, TurbineDetailsActivity.class);
        starter.putExtra("filter", filter);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_turbine_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Without extras, filter stays null and the first blade is selected.
        if (getIntent().getExtras() != null) {
            filter = getIntent().getExtras().getString("filter");
        }

        Turbine selectedTurbine = state.getSelectedTurbine();

        BladeInspectorToolbar tbInternalBlade = findViewById(R.id.blade_inspector_toolbar);
        tbInternalBlade.setOnBackClickListener(v -> onBackPressed());

        View btnAddDefect = findViewById(R.id.btn_add_defect);
        btnAddDefect.setOnClickListener(v -> DefectDetailsActivity.start(this, -1));

        spinnerBlades = findViewById(R.id.spinner_blades);
        tvTurbineLocation = findViewById(R.id.tv_turbine_location);
        tvDefectsCount = findViewById(R.id.tv_defects_count);
        RecyclerView rvDefects = findViewById(R.id.rv_defects);

        // Without a selected turbine, the spinner, the location label and the defect list are left
        // unset, and defectsAdapter stays null, so onResume does nothing.
        if (selectedTurbine != null) {
            setupBladesSpinner(selectedTurbine);

            // Reads the serial from the first blade, so the turbine must hold at least one blade,
            // or get(0) throws.
            String sn = PropertyUtils.getPropertyValue("Turbine Serial number", selectedTurbine.getBlades().get(0));
            tvTurbineLocation.setText(getResources().getString(R.string.tv_intenal_balde_detail_turbine_name, selectedTurbine.getId(), sn));
            setupRv(rvDefects);
        }
    }

    private void setupRv(RecyclerView rvDefects) {
        rvDefects.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty with an empty blade name; passing updateDefectsCount lets the
        // adapter report count changes back to the label.
        defectsAdapter = new DefectsAdapter(new ArrayList<>(), LayoutInflater.from(this), "", this::updateDefectsCount);
        rvDefects.setAdapter(defectsAdapter);
        rvDefects.addItemDecoration(UIUtils.createSimpleDividerItemDecorator(this, R.drawable.rv_divider_item, RecyclerView.VERTICAL));
    }

    private void setupBladesSpinner(Turbine turbine) {
        spinnerBlades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: " + i);
                selectBlade(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        updateBladesSpinnerItems(turbine);
    }

    /**
     * Returns early while either adapter is null, so a selection event arriving before setupRv has
     * run is dropped until onResume selects again. For example, a blade with three equipments, one
     * deleted and one of another inspection type, shows a count of 1.
     */
    private void selectBlade(int index) {
        if (bladesSpinnerAdapter == null || defectsAdapter == null)
            return;

        Location selectedBlade = bladesSpinnerAdapter.getItem(index);
        if (selectedBlade != null) {
            String bladeName = PropertyUtils.getPropertyValue("Blade name", selectedBlade.getProperties());

            List<Equipment> defects = new ArrayList<>();
            for (Equipment equipment : selectedBlade.getEquipments()) {
                // Equipment with a null inspection type is always excluded, and the comparison is
                // equals against the state's current selected type.
                if (!equipment.isDeleted() && equipment.getInspectionType() != null &&
                        equipment.getInspectionType().equals(state.getSelectedInspectionType())) {
                    defects.add(equipment);
                }
            }
            updateDefectsCount(defects.size());

            // A blade without a "Blade name" property passes an empty string rather than null.
            defectsAdapter.setItems(defects, bladeName == null ? "" : bladeName);

            App.getInstance().getState().setLastOpenLocationId(selectedBlade.getId());

        }
    }

    private void updateBladesSpinnerItems(Turbine turbine) {
        List<Location> blades = turbine.getBlades();
        // Sorting before the adapter is built keeps spinner positions equal to list indices, which
        // setSelection relies on.
        Collections.sort(blades, bladesComparator);
        bladesSpinnerAdapter = new BladesSpinnerAdapter(this, blades);
        spinnerBlades.setAdapter(bladesSpinnerAdapter);
        setSelection(blades);
    }

    /**
     * The filter is matched as given against lowercased property values, so only lowercase filter
     * text can match. The loop never breaks, so when several blades match, the last matching blade
     * stays selected. When none match, setSelection is not called.
     */
    private void setSelection(List<Location> blades) {
        if (filter == null) {
            spinnerBlades.setSelection(0);
        } else {
            for (Location location : blades) {
                String site = PropertyUtils.getPropertyValue("Site", location);
                String bSN = PropertyUtils.getPropertyValue("Blade Serial Number", location);
                String tSN = PropertyUtils.getPropertyValue("Turbine Serial number", location);
                String tName = PropertyUtils.getPropertyValue("Turbine name", location);
                if ((site != null && site.toLowerCase().contains(filter))
                ||  (tSN != null && tSN.toLowerCase().contains(filter))
                ||  (bSN != null && bSN.toLowerCase().contains(filter))
                || (tName != null && tName.toLowerCase().contains(filter)))
                {
                    // indexOf returns the first equal element, which is this blade unless the list
                    // holds equal duplicates.
                    spinnerBlades.setSelection(blades.indexOf(location));
                }
            }
        }
    }

    /**
     * Groups locations into turbines keyed by "<turbine name>_<site>". A missing property becomes
     * "null" in the key, so "T1" with no site gives "T1_null". The report, status and date come
     * from the first location of each group, and every location is added as a blade. The turbines
     * are returned sorted by site, then id.
     */
    private List<Turbine> createTurbines(List<Location> locations) {
        Map<String, Turbine> turbinesMap = new HashMap<>();
        for (Location location : locations) {
            String turbineName = PropertyUtils.getPropertyValue("Turbine name", location);

            String site = PropertyUtils.getPropertyValue("Site", location);
            String status = PropertyUtils.getPropertyValue("Turbine Status", location);
            String date = PropertyUtils.getPropertyValue("Inspection Date", location);
            Turbine turbine = turbinesMap.get(turbineName + "_" + site);
            if (turbine == null) {
                turbine = new Turbine(turbineName, site, location.getReport(), status, date);
                turbinesMap.put(turbineName + "_" + site, turbine);
            }

            turbine.getBlades().add(location);
        }
        List<Turbine> turbines = new ArrayList<>(turbinesMap.values());
        Collections.sort(turbines, turbineComparator);
        return turbines;
    }

    /**
     * Shows the count as a plain number, for example 0 when a blade has no matching defects.
     */
    private void updateDefectsCount(int count) {
        tvDefectsCount.setText(String.valueOf(count));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // defectsAdapter is only created when a turbine was selected, so without one no
        // reselection happens.
        if (defectsAdapter != null) {
            selectBlade(spinnerBlades.getSelectedItemPosition());
        }
    }
}
