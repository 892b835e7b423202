/*
 * Takes a site name from the "workpack" extra, loads that site's blades and reduces them to one
 * TurbineToCreateModel per distinct turbine name and serial pair for the user to select.
 * selectedTurbines is the shared state: the adapter's per-item callback and the select-all
 * checkbox change it, and next and onBackPressed read it. The checkbox acts on searchedSites, the
 * current search result, and isItemChanging lets code uncheck the box without triggering removal.
 * next builds a WorkpackToCreateModel from the first location and the selected turbines, filling
 * their blade A/B/C serials, then opens PreviewWorkpackActivity.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.SelectTurbineAdapter;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.Blade;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.entity.WorkpackToCreateModel;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.SiteFromServer;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTurbinesActivity extends AbstractKeelActivity {
    RecyclerView recyclerView;
    CheckBox checkBox;
    BladeInspectorToolbar toolbar;
    ViewGroup layout;
    TextView textTest;
    EditText etSearch;
    private SiteFromServer siteFromServer;
    private ArrayList<TurbineToCreateModel> turbineToCreateModels;
    private SelectTurbineAdapter adapter;
    /**
     * Turbines picked by the user, handed unchanged to the workpack; findTurbine and isExistInL
     * keep entries from being added twice.
     */
    private List<TurbineToCreateModel> selectedTurbines = new ArrayList<>();
    /**
     * Turbines matching the current search; null until the first search or checkbox change, then
     * used as the scope of select-all.
     */
    private ArrayList<TurbineToCreateModel> searchedSites;
    /**
     * Set just before code unchecks the checkbox, so the listener consumes that one event instead
     * of removing every visible turbine.
     */
    private boolean isItemChanging = false;

    public static void start(Context context, String site) {
        Intent starter = new Intent(context, SelectTurbinesActivity.class);
        // The "workpack" extra carries the site name, not a workpack.
        starter.putExtra("workpack", site);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_turnines);
        toolbar = findViewById(R.id.blade_inspector_toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        checkBox = findViewById(R.id.checkbox);
        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.btn_next).setOnClickListener((View v) -> SelectTurbinesActivity.this.next());
        if (PrefUtils.getInstance().getServerUrl().equals("https://app.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }
        // Without extras, onBackPressed runs while selectedTurbines is still empty, so the screen
        // closes with no dialog.
        if (getIntent().getExtras() != null) {
            String site = getIntent().getExtras().getString("workpack");
            // Each blade becomes one location named after the requested site, with a constant
            // inspection type.
            final List<Blade> list = DaoFactory.getSiteDao().getBySiteName(site);
            siteFromServer = new SiteFromServer();
            siteFromServer.setSiteName(site);
            List<LocationToCreateModel> locationToCreateModels = new ArrayList<>();
            for (Blade blade : list) {
                LocationToCreateModel locationToCreateModel = new LocationToCreateModel(blade.getBladeName(),
                        blade.getBladeSerialNumber(), blade.getTurbineName(), blade.getTurbineSerialNumber(), blade.getCountry(), blade.getCompany(),
                        null, blade.getInspectionDate(), null, siteFromServer.getSiteName(), "Internal Blade Inspection");
                locationToCreateModel.setRegion(blade.getRegion());
                locationToCreateModel.setSiteType(blade.getSiteType());
                locationToCreateModels.add(locationToCreateModel);
            }
            siteFromServer.setLocations(locationToCreateModels);
            if (siteFromServer != null) {
                turbineToCreateModels = new ArrayList<>();
                // Deduplicates by name and serial; for example, blades A, B and C of T1/S100 plus
                // blade A of T2/S200 give two turbines.
                for (LocationToCreateModel locationToCreateModel : siteFromServer.getLocations()) {
                    if (!isTurbineExistInList(turbineToCreateModels, locationToCreateModel.getTurbineName(), locationToCreateModel.getTurbineSerialNumber())) {
                        turbineToCreateModels.add(new TurbineToCreateModel(locationToCreateModel.getTurbineName(), locationToCreateModel.getTurbineSerialNumber()));
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new SelectTurbineAdapter(turbineToCreateModels, new SelectTurbineAdapter.SelectTurbineListener() {
                    @Override
                    public void selectTurbine(TurbineToCreateModel turbineToCreateModel, boolean isSelect) {
                        TurbineToCreateModel deleteTurbineToCreateModel = findTurbine(turbineToCreateModel);
                        if (isSelect) {
                            if (deleteTurbineToCreateModel == null) {
                                selectedTurbines.add(turbineToCreateModel);
                                adapter.updateAllItems(selectedTurbines);
                            }
                        } else {
                            if (selectedTurbines.size() > 0 && deleteTurbineToCreateModel != null) {
                                if (searchedSites != null && checkBox.isChecked() && selectedTurbines.size() == searchedSites.size()) {
                                    isItemChanging = true;
                                    checkBox.setChecked(false);
                                }
                                selectedTurbines.remove(deleteTurbineToCreateModel);
                                adapter.updateAllItems(selectedTurbines);
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);

                toolbar.setTitle("Select turbine");
                toolbar.setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                // When checked, it adds every turbine in searchedSites (the whole list if there
                // was no search yet); when unchecked, it removes them. The adapter is then told
                // the new selection.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (selectedTurbines == null) {
                            selectedTurbines = new ArrayList<>();
                        }
                        if (searchedSites == null) {
                            searchedSites = turbineToCreateModels;
                        }
                        if (!isItemChanging) {
                            if (isChecked) {
                                addAll(searchedSites);
                            } else {
                                selectedTurbines.removeAll(searchedSites);
                                adapter.updateAllItems(selectedTurbines);
                            }
                            adapter.updateAllItems(selectedTurbines);
                        } else {
                            // Swallows the one change caused by the code itself and re-arms the
                            // listener.
                            isItemChanging = false;
                        }
                    }
                });
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Case-insensitive substring match on turbine name or number; for example "t1" keeps
            // both "T1" and "T10". Empty text restores the full list and resets the select-all
            // scope to it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    searchedSites = turbineToCreateModels;
                    adapter.updateItems(turbineToCreateModels);
                } else {
                    final String searchedtxt = String.valueOf(s).toLowerCase();
                    searchedSites = new ArrayList<>();
                    for (TurbineToCreateModel model : turbineToCreateModels) {
                        if (model.getTurbineName().toLowerCase().contains(searchedtxt) || model.getTurbineNumber().toLowerCase().contains(searchedtxt)) {
                            searchedSites.add(model);
                        }
                    }
                    adapter.updateItems(searchedSites);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With an empty selection it copies the list directly; otherwise it skips turbines already
     * selected (same name and number), so select-all after single picks adds no duplicates.
     */
    private void addAll(List<TurbineToCreateModel> turbineToCreateModels) {
        if (selectedTurbines.size() == 0) {
            selectedTurbines.addAll(turbineToCreateModels);
        } else {
            List<TurbineToCreateModel> list = new ArrayList<>();
            for (TurbineToCreateModel t : turbineToCreateModels) {
                if (!isExistInL(t)) {
                    list.add(t);
                }
            }

            selectedTurbines.addAll(list);
        }
    }

    /**
     * Matches on name and number together; entries with a null name are skipped.
     */
    private boolean isExistInL(TurbineToCreateModel turbineToCreateModel) {
        for (TurbineToCreateModel s : selectedTurbines) {
            if (s != null && s.getTurbineName() != null) {
                if (s.getTurbineName().equals(turbineToCreateModel.getTurbineName()) && s.getTurbineNumber().equals(turbineToCreateModel.getTurbineNumber())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calls the superclass directly so that the Yes button closes the screen without showing the
     * dialog again.
     */
    private void onBack() {
        super.onBackPressed();
    }

    /**
     * Asks for confirmation only when something is selected; otherwise it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (selectedTurbines != null && selectedTurbines.size() != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure_text)
                    .setMessage(R.string.are_you_sure_cancel)
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBack();
                        }
                    })
                    .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Matches by id and name and returns the stored instance, so remove() drops that exact object.
     */
    private TurbineToCreateModel findTurbine(TurbineToCreateModel turbineToCreateModel) {
        for (TurbineToCreateModel t : selectedTurbines) {
            if (t.getId() == turbineToCreateModel.getId() && t.getTurbineName().equals(turbineToCreateModel.getTurbineName())) {
                return t;
            }
        }

        return null;
    }

    /**
     * True when any turbine has both the same name and the same serial number; entries with a null
     * name are skipped.
     */
    public boolean isTurbineExistInList(final List<TurbineToCreateModel> turbineToCreateModels, final String name, final String serialNumber) {
        for (TurbineToCreateModel t : turbineToCreateModels) {
            if (t != null && t.getTurbineName() != null) {
                if (t.getTurbineName().equals(name) && t.getTurbineNumber().equals(serialNumber)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requires at least one selected turbine; otherwise it only shows a toast.
     */
    void next() {
        if (selectedTurbines != null && selectedTurbines.size() > 0) {
            PreviewWorkpackActivity.start(this, createWorkpack(), false);
        } else {
            Toast.makeText(this, R.string.select_turbine, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Header fields come from the first location. That location exists on this path, because a
     * selection needs a listed turbine and every listed turbine comes from a location. Each
     * location whose turbine name matches a selected turbine writes its blade serial into slot A,
     * B or C by blade name, and other names are ignored. Example: location T1, blade "B", serial X
     * sets bladeBNumber of the selected T1 to X. The selected objects themselves are changed, and
     * the list is passed as is.
     */
    private WorkpackToCreateModel createWorkpack() {
        final WorkpackToCreateModel workpackToCreateModel = new WorkpackToCreateModel();
        workpackToCreateModel.setName(siteFromServer.getLocations().get(0).getSite());  //Name of workpack
        workpackToCreateModel.setCompany(siteFromServer.getLocations().get(0).getCompany());
        workpackToCreateModel.setCountry(siteFromServer.getLocations().get(0).getCountry());
        workpackToCreateModel.setDate(siteFromServer.getLocations().get(0).getInspectionDate());
        workpackToCreateModel.setInspectionType(siteFromServer.getLocations().get(0).getInspectionType());
        for (LocationToCreateModel locationToCreateModel : siteFromServer.getLocations()) {
            TurbineToCreateModel ts = isTurbineExistInSelectedList(locationToCreateModel.getTurbineName());
            if (ts != null) {
                switch (locationToCreateModel.getBladeName1()) {
                    case "C":
                        ts.setBladeCNumber(locationToCreateModel.getBladeSerialNumber());
                        break;
                    case "A":
                        ts.setBladeANumber(locationToCreateModel.getBladeSerialNumber());
                        break;
                    case "B":
                        ts.setBladeBNumber(locationToCreateModel.getBladeSerialNumber());
                        break;
                }
            }
        }
        workpackToCreateModel.setTurbineToCreateModels(selectedTurbines);
        return workpackToCreateModel;
    }

    /**
     * Returns the first selected turbine with this exact name, ignoring the serial; name must be
     * non-null because equals is called on it.
     */
    public TurbineToCreateModel isTurbineExistInSelectedList(final String name) {
        for (TurbineToCreateModel t : selectedTurbines) {
            if (name.equals(t.getTurbineName())) {
                return t;
            }
        }

        return null;
    }
}
