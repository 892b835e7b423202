/*
 * Shows the logged-in user's open inspection reports as a searchable list, each with the turbines
 * built from its locations. onResume starts LoadInspectionsTask, which reads the reports off the
 * main thread and refills two maps keyed by report name. showInspections then filters those maps
 * by the search text and hands the result to the adapter. Adapter callbacks open an inspection,
 * or, after a confirmation, mark it detached or completed and start the background sync. Sync
 * events, handled on the main thread, toggle the progress bar or reload the list.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrivel.bladeinspectionapp.BuildConfig;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.InspectionAdapter;
import com.dalrivel.bladeinspectionapp.databinding.ActivitySelectInspectionBinding;
import com.dalrivel.bladeinspectionapp.dialog.DialogUtil;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.service.SyncUtilFinishedEvent;
import com.dalrivel.bladeinspectionapp.service.SyncUtilMsgEvent;
import com.dalrivel.bladeinspectionapp.service.SyncUtilNoConnectionEvent;
import com.dalrivel.bladeinspectionapp.service.SyncUtilStartProgressEvent;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.UpdateManager;
import com.dalrivel.bladeinspectionapp.utils.listener.OnTextChangedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the inspections (workpacks) of the logged-in user with their turbines. A tap opens the
 * turbine list of that inspection; a row swiped open detaches or completes it, which the
 * background sync then sends to the server.
 */
public class SelectInspectionActivity extends AbstractKeelActivity implements InspectionAdapter.InspectionClickListener {

    /**
     * Intent extra keys for the two strings that make up the toolbar title; they are passed on to
     * SearchActivity again when an inspection is opened.
     */
    private static final String KEY_TURBINE_TITLE = "key_turbine_title";
    private static final String KEY_INSPECTION_TITLE = "key_inspection_title";

    private ActivitySelectInspectionBinding binding;
    private InspectionAdapter adapter;
    /**
     * Both maps are keyed by report name and filled together in onPostExecute, in the order the
     * report manager returns. A second report with the same name replaces the first in each map.
     * The adapter is given the turbines map itself.
     */
    private final Map<String, Report> reports = new LinkedHashMap<>();
    private final Map<String, List<Turbine>> turbines = new LinkedHashMap<>();
    /**
     * Set once the sync has been started for a report whose data is not yet downloaded, so later
     * reloads of this activity instance do not start it again.
     */
    private boolean downloadStarted;

    public static void start(Activity activity, int requestCode, String turbineTitle, String inspectionTitle) {
        activity.startActivityForResult(createIntent(activity, turbineTitle, inspectionTitle), requestCode);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK clears the activities above an existing instance of
     * this screen in its task, so the back stack does not grow when returning here.
     */
    public static void startWithoutStack(Activity activity, int requestCode, String turbineTitle, String inspectionTitle) {
        Intent intent = createIntent(activity, turbineTitle, inspectionTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Activity activity, String turbineTitle, String inspectionTitle) {
        Intent intent = new Intent(activity, SelectInspectionActivity.class);
        intent.putExtra(KEY_TURBINE_TITLE, turbineTitle);
        intent.putExtra(KEY_INSPECTION_TITLE, inspectionTitle);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_inspection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is bound to the first child of the content frame rather than inflated anew,
        // so it wraps the layout named by getLayoutResId.
        binding = ActivitySelectInspectionBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.bladeInspectorToolbar.hideBackBtn();
        // The sync notification opens this screen without titles
        if (getIntent().hasExtra(KEY_TURBINE_TITLE)) {
            binding.bladeInspectorToolbar.setTitle(getString(R.string.title_search_activity,
                    getIntent().getStringExtra(KEY_TURBINE_TITLE), getIntent().getStringExtra(KEY_INSPECTION_TITLE)));
        }

        // Any server other than production is marked with a test banner
        if (PrefUtils.getInstance().getServerUrl().equals("https://inspection.example/server/")) {
            binding.layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            binding.textTest.setVisibility(View.GONE);
        } else {
            binding.layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            binding.textTest.setVisibility(View.VISIBLE);
        }

        // The adapter starts empty; showInspections supplies the visible names each time the data
        // or the search text changes.
        adapter = new InspectionAdapter(new ArrayList<>(), turbines, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.createSite.setOnClickListener(v -> OptionsToCreateSiteActivity.start(this));
        binding.btnAddSite.setOnClickListener(v -> OptionsToCreateSiteActivity.start(this));
        // Each keystroke reruns the filter over the maps already loaded; nothing is read from the
        // database.
        binding.etSearch.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showInspections();
            }
        });
        // The store's version code is asked for at each start; a newer one than this build asks for the update
        new UpdateManager(this, () -> {
            if (ManagerFactory.getPrefManager().getPlayStoreVersionCode() > BuildConfig.VERSION_CODE) DialogUtil.INSTANCE.showAppUpdateDialog(this);
        }).checkForUpdate();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up reports changed by other screens, or by a sync that
        // ran while this one was hidden.
        super.onResume();
        loadInspections();
    }

    private void loadInspections() {
        binding.progress.setVisibility(View.VISIBLE);
        new LoadInspectionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the inspections whose name, or one of whose turbines, contains the search text.
     */
    private void showInspections() {
        // The query is trimmed and lower-cased once here; matches relies on that and lower-cases
        // only the values it compares.
        String query = binding.etSearch.getText() == null ? "" : binding.etSearch.getText().toString().trim().toLowerCase();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, List<Turbine>> entry : turbines.entrySet()) {
            if (matches(entry.getKey(), entry.getValue(), query)) {
                names.add(entry.getKey());
            }
        }
        adapter.updateItems(names, turbines, PrefUtils.getInstance().getSelectedInspection());
        // The header row depends on whether any inspection was loaded, not on the filtered count,
        // so it stays visible when the search matches nothing.
        binding.layoutTitles.setVisibility(turbines.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty query matches every inspection. Otherwise the inspection name, or any non-null
     * turbine id, must contain the query: with query "t07", inspection "Workpack 3" matches if one
     * of its turbines has id "T07-B".
     */
    static boolean matches(String inspection, List<Turbine> turbines, String query) {
        if (TextUtils.isEmpty(query) || inspection.toLowerCase().contains(query)) {
            return true;
        }
        for (Turbine turbine : turbines) {
            if (turbine.getId() != null && turbine.getId().toLowerCase().contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups the locations of a report into turbines by turbine name, site and inspection date, as
     * the turbine list does.
     */
    static List<Turbine> toTurbines(Report report, List<Location> locations) {
        // LinkedHashMap keeps the turbines in the order their first location appears.
        Map<String, Turbine> result = new LinkedHashMap<>();
        for (Location location : locations) {
            String name = PropertyUtils.getPropertyValue(SearchActivity.PROPERTY_TURBINE_NAME, location);
            String site = PropertyUtils.getPropertyValue(SearchActivity.PROPERTY_SITE, location);
            String inspectionDate = PropertyUtils.getPropertyValue("Inspection Date", location);
            // Locations without a site property belong to no turbine and are dropped.
            if (site == null) {
                continue;
            }
            // Locations with equal name, site and date land on one turbine: name "T1", site
            // "North" and date "D" give the key "T1_North_D". A missing name or date becomes the
            // text "null" in the key, so such locations still group together.
            String key = name + "_" + site + "_" + inspectionDate;
            Turbine turbine = result.get(key);
            if (turbine == null) {
                // The inspection id and status of a turbine come only from the first location of
                // its group.
                turbine = new Turbine(name, site, report, PropertyUtils.getPropertyValue("Inspection ID", location),
                        PropertyUtils.getPropertyValue(SearchActivity.PROPERTY_TURBINE_STATUS, location), inspectionDate);
                turbine.setDate(SearchActivity.getTimeInCorrectFormat(inspectionDate));
                result.put(key, turbine);
            }
            turbine.getBlades().add(location);
        }
        return new ArrayList<>(result.values());
    }

    @Override
    public void inspectionClick(String inspection, List<Turbine> siteList) {
        // The inspection name and report id are stored in preferences and in the shared state
        // before SearchActivity starts, so that screen works on the chosen report.
        Report report = reports.get(inspection);
        PrefUtils.getInstance().setSelectedInspection(inspection);
        state.setSelectedTurbines(siteList == null ? new ArrayList<>() : siteList);
        String reportId = report.getMiddleServerId() == null ? null : report.getMiddleServerId().toString();
        ManagerFactory.getPrefManager().setReportId(reportId);
        state.updateReport(reportId);
        // With no turbines, no inspection id is passed, and the inspection name is passed where a
        // site would be.
        Turbine first = siteList == null || siteList.isEmpty() ? null : siteList.get(0);
        SearchActivity.start(this, getIntent().getStringExtra(KEY_TURBINE_TITLE), getIntent().getStringExtra(KEY_INSPECTION_TITLE),
                first == null ? null : first.getInspectionId(), first == null ? inspection : first.getSite());
    }

    @Override
    public void detachClick(String inspection) {
        confirm(R.string.are_you_sure_detach, () -> {
            // The flag change is held only in the in-memory report until sendToServer stores it.
            reports.get(inspection).setDetached(true);
            sendToServer(inspection);
        });
    }

    @Override
    public void completeClick(String inspection) {
        confirm(R.string.are_you_sure_complete, () -> {
            reports.get(inspection).setCompleted(true);
            sendToServer(inspection);
        });
    }

    private void confirm(int message, Runnable action) {
        // The negative button has no listener, so it only dismisses the dialog and the action
        // never runs.
        new AlertDialog.Builder(this).setTitle(R.string.are_you_sure_text).setMessage(message)
                .setPositiveButton(R.string.dialog_yes, (dialog, which) -> action.run())
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    /**
     * Stores the changed report, drops it from the list and lets the background sync send it: as a
     * report with local changes, the sync's upload runs for it even when nothing else is to sync.
     */
    private void sendToServer(String inspection) {
        // The order matters. The flag is set before update so that the stored row carries it. Both
        // maps lose the name before showInspections so that the row disappears at once.
        reports.get(inspection).setHasLocalChanges(true);
        ManagerFactory.getReportManager().update(reports.remove(inspection));
        turbines.remove(inspection);
        showInspections();
        SyncForegroundService.Companion.start(this);
    }

    @Override
    public void hasUnSyncInspection(boolean hasUnsync) {
        // The subtitle shows a notice while the adapter reports unsynced inspections and is
        // cleared otherwise.
        binding.bladeInspectorToolbar.getToolbar().setSubtitle(hasUnsync ? getString(R.string.dialog_please_unsync_data) : null);
    }

    @Override
    public void displayProgress(boolean visible) {
        binding.pbSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStarted(SyncUtilStartProgressEvent event) {
        // Hidden again when the list is reloaded after the sync finishes, or when there is no
        // connection.
        binding.progress.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinished(SyncUtilFinishedEvent event) {
        // The sync may have added, changed or removed reports, so the whole list is read again.
        loadInspections();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoConnection(SyncUtilNoConnectionEvent event) {
        // NetworkUtils has already shown exception_no_connection
        binding.progress.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncMessage(SyncUtilMsgEvent event) {
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the user's attached, open reports with their locations off the main thread.
     */
    private class LoadInspectionsTask extends AsyncTask<Void, Void, Map<Report, List<Turbine>>> {

        @Override
        protected Map<Report, List<Turbine>> doInBackground(Void... voids) {
            Map<Report, List<Turbine>> result = new LinkedHashMap<>();
            // Reports that are deleted, detached or completed are skipped, so a report sent by
            // sendToServer does not come back on the next load.
            for (Report report : ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName())) {
                if (!report.isDeleted() && !report.isDetached() && !report.isCompleted()) {
                    result.put(report, toTurbines(report, ManagerFactory.getLocationManager().getAll(report)));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Report, List<Turbine>> result) {
            // Both maps are cleared and rebuilt from the result each time, so removed reports
            // vanish from the list.
            reports.clear();
            turbines.clear();
            for (Map.Entry<Report, List<Turbine>> entry : result.entrySet()) {
                reports.put(entry.getKey().getName(), entry.getKey());
                turbines.put(entry.getKey().getName(), entry.getValue());
            }
            showInspections();
            binding.progress.setVisibility(View.GONE);
            // Nothing else downloads a new workpack's data: the background sync does, once.
            for (Report report : result.keySet()) {
                // Only the first report whose data is not yet loaded starts the sync and sets
                // downloadStarted; later reports, and later reloads in this instance, skip it.
                if (!report.isReportDataLoaded() && !downloadStarted) {
                    downloadStarted = true;
                    SyncForegroundService.Companion.start(SelectInspectionActivity.this);
                }
            }
        }
    }
}
