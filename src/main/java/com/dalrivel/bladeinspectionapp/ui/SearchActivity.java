/*
 * Shows the turbines of one inspection site as a list that can be searched and filtered by site,
 * and sends a tapped turbine to the matching inspection detail screen. onCreate wires up the
 * toolbar, list, search field and site spinner, then GetDataAsyncTask loads the locations for the
 * first selected turbine's site on a background thread. removeDuplicatedLocations groups those
 * locations into Turbine objects, and the spinner is rebuilt once loading is done. originalList,
 * allLocations, filtered, siteSet and siteMap are shared between the UI thread, the async tasks
 * and the search stream's computation thread. onResume reloads the site after a turbine was
 * chosen, and onStart and onStop re-create and end the search subscription.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.activity.CreateTurbineActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ShowProgressEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.ui.adapter.TurbineAdapter;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.RxUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends AbstractKeelActivity {
    /**
     * Intent extra carrying the toolbar title; getTitleTextFromIntent reads it, and start and
     * startWithoutStack both set it.
     */
    public static final  String KEY_TITLE    = "key_title";
    /**
     * These property names are looked up on Location objects through
     * PropertyUtils.getPropertyValue, so they must match the stored property names exactly;
     * PROPERTY_SITE also serves as an intent extra key in start.
     */
    public static final String PROPERTY_BLADE_SERIAL  = "Blade Serial Number";
    public static final String PROPERTY_TURBINE_SERIAL = "Turbine Serial number";
    public static final String PROPERTY_TURBINE_NAME = "Turbine name";
    public static final String PROPERTY_TURBINE_STATUS = "Turbine Status";
    public static final String PROPERTY_SITE = "Site";



    private static final String TAG = "SearchActivity";
    /**
     * Full turbine list for the site, sorted by turbineComparator. Both async tasks clear and
     * refill it in doInBackground, and the spinner's placeholder entry shows it.
     */
    private final List<Turbine> originalList = new ArrayList<>();
    private TurbineAdapter turbineAdapter;
    private EditText       etSearch;
    private Subscription   searchSubscription;
    private ProgressBar    pbSearch;
    private Report selectedReport;
    /**
     * Last result of a search or site filter; filterTurbinesBySite returns it unchanged while the
     * search field holds text.
     */
    private List<Turbine>  filtered;
    /**
     * Spinner labels of the form "site date" or "site date (n)". Entries are only ever added,
     * across every call to removeDuplicatedLocations, and the number of labels sharing a prefix
     * becomes the next label's count.
     */
    private Set<String> siteSet = new HashSet<>();
    private Spinner spinnerSites;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Spinner index saved when a turbine is tapped, so setupSpinner can restore it after the
     * adapter is rebuilt.
     */
    private int selectedPosition;

    /**
     * Orders by site, then by id within the same site; both must be non-null or equals/compareTo
     * throws.
     */
    private Comparator<Turbine> turbineComparator = (me1, me2) -> {
        if (me1.getSite().equals(me2.getSite())) {
            return me1.getId().compareTo(me2.getId());
        }else {
            return me1.getSite().compareTo(me2.getSite());
        }
    };
    private ViewGroup layoutTitles;
    private ViewGroup layoutSpinner;
    private ViewGroup layoutTurbines;
    private ViewGroup layoutInfo;
    private AsyncTask       updateSelectedDataAsyncTask;
    private List<Location>  allLocations;
    private ViewGroup       progress;
    private Turbine      selectedTurbine;
    private ViewGroup       layout;
    private ViewGroup       btnAddTurbine;
    /**
     * Keyed by site + "_" + the report's middle server id; holds the turbine whose label matched
     * the selected inspection, so later turbines of that report reuse its count.
     */
    private Map<String, Turbine> siteMap = new HashMap<>();
    private Handler handler;
    private ViewGroup layoutAddTurbineOrSite;
    private TextView textTest;
    /**
     * Last non-empty search query, or null; passed on to the detail screen that a tapped turbine
     * opens.
     */
    private String filter;
    /**
     * Plain lexical ordering of spinner labels, so "B x" sorts after "A y" regardless of the date
     * part.
     */
    private Comparator<String> siteComparator = (s1, s2) -> s1.compareTo(s2);

    /**
     * Delimiter passed to split in filterLocationsBySite.
     */
    public static final String PATTERN_SEARCH_WITHOUT_ID_INSPECTION = ": ";
    public static final String PATTERN_INSPECTION_ID_WITH_SITE = " : ";
    /**
     * The title comes from a format resource filled with both titles. inspectionId is stored under
     * the PROPERTY_SITE key and siteName under "SiteName"; this screen itself reads back only
     * KEY_TITLE.
     */
    public static void start(Context context, final String turbineTitle, final String inspectionTitle, String inspectionId, String siteName) {
        final Intent intent = new Intent(context, SearchActivity.class);
        final String title  = context.getString(R.string.title_search_activity, turbineTitle, inspectionTitle);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(PROPERTY_SITE, inspectionId);
        intent.putExtra("SiteName", siteName);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP together with NEW_TASK brings back an existing instance and drops the activities
     * above it; only the title extra is passed.
     */
    public static void startWithoutStack(Context context, String turbine, String inspection) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, context.getString(R.string.title_search_activity, turbine, inspection));
        context.startActivity(intent);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below rely on the content view already being in place after
        // super.onCreate.
        super.onCreate(savedInstanceState);
        progress = (ViewGroup) findViewById(R.id.progress);
        btnAddTurbine = (ViewGroup) findViewById(R.id.btn_add_turbine);
        handler = new Handler();
        final RecyclerView recyclerView           = (RecyclerView) findViewById(R.id.recyclerView);
        final BladeInspectorToolbar        bladeInspectorToolbar = (BladeInspectorToolbar) findViewById(R.id.blade_inspector_toolbar);
        final String       title                 = getTitleTextFromIntent(getIntent());
        etSearch = (EditText) findViewById(R.id.et_search);
        spinnerSites = findViewById(R.id.spinner_sites);
        pbSearch = (ProgressBar) findViewById(R.id.pb_search);
        layoutInfo = (ViewGroup) findViewById(R.id.layout_info);
        layoutSpinner = (ViewGroup) findViewById(R.id.layout_search);
        layoutTitles = (ViewGroup) findViewById(R.id.layout_titles);
        layoutTurbines = (ViewGroup) findViewById(R.id.layout_turbines);
        layout = (ViewGroup) findViewById(R.id.layout);
        textTest = (TextView) findViewById(R.id.text_test);
        layoutAddTurbineOrSite = (ViewGroup) findViewById(R.id.create_site);

        // setupRecyclerView must run before setupSpinner, because setting the spinner's selection
        // can fire its listener, which calls turbineAdapter.setItems. Here siteSet is still empty,
        // so the spinner holds only the placeholder until GetDataAsyncTask rebuilds it.
        setupToolbar(bladeInspectorToolbar, title);
        setupRecyclerView(recyclerView);
        setupSearchEditText(etSearch);
        setupSpinner(spinnerSites);

        layoutAddTurbineOrSite.setVisibility(View.VISIBLE);

        // selectedReport is taken from the first loaded turbine in GetDataAsyncTask. The report id
        // is stored in prefs and in state before CreateTurbineActivity opens, so the new screen
        // sees the same report.
        layoutAddTurbineOrSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerFactory.getPrefManager().setReportId(selectedReport.getMiddleServerId().toString());
                state.updateReport(selectedReport.getMiddleServerId().toString());

                CreateTurbineActivity.start(SearchActivity.this, selectedReport);
            }
        });

        // Background colour and the test label depend on whether the configured server URL equals
        // one fixed address; a match hides the label.
        if (PrefUtils.getInstance().getServerUrl().equals("https://dmm.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        getData();
    }

    /**
     * Content stays hidden while loading, and only when the progress view exists.
     * THREAD_POOL_EXECUTOR runs the load in parallel with other AsyncTasks instead of queuing it
     * on the default serial executor.
     */
    private void getData() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            hideAll();
        }
        new GetDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    /**
     * With the default EventBus thread mode the subscriber runs on the posting thread, so this
     * event must be posted from the main thread because it touches a view.
     */
    @Subscribe
    public void showProgress(ShowProgressEvent event) {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Tries the timestamp pattern with milliseconds first, then the one without, and either way
     * returns yyyy-MM-dd through convertToDate. A null or unparseable input falls back to today in
     * dd.MM.yyyy, a different format, so such a fallback never equals a parsed date string when
     * dates are compared in removeDuplicatedLocations.
     */
    public static String getTimeInCorrectFormat(String time) {
        if (time != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                Date d = sdf.parse(time);
                // Dividing by 1000 drops the milliseconds; convertToDate multiplies back, and only
                // the day reaches the output.
                long timeInSec = d.getTime() / 1000;

                return convertToDate(timeInSec);
            } catch (ParseException e) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    Date d = sdf.parse(time);
                    long timeInSec = d.getTime() / 1000;

                    return convertToDate(timeInSec);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        return dateformat.format(calendar.getTime());
    }

    /**
     * Takes seconds since the epoch and formats the day in the default time zone.
     */
    public static String convertToDate(long l) {
        Date date = new Date(l * 1000);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df2.format(date);
    }

    /**
     * Keeps only the locations whose updatedBy equals the current user name; getUpdatedBy must not
     * return null.
     */
    private List<Location> filterLocations(List<Location> turbines) {
        List<Location> list = new ArrayList<>();
        for (Location turbine : turbines) {
            if (turbine.getUpdatedBy().equals(state.getUserName())) {
                list.add(turbine);
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate selectedTurbine is still null, so the reload happens
        // only after returning from a tapped turbine's screen. The task is kept so onStop can
        // cancel it.
        if (turbineAdapter != null && progress != null && selectedTurbine != null) {
            progress.setVisibility(View.VISIBLE);
            updateSelectedDataAsyncTask = new UpdateSelectedDataAsyncTask().execute();
        }
    }

    /**
     * synchronized because the search stream's computation thread and both async tasks call it,
     * and it mutates siteSet and siteMap; setupSpinner copies siteSet under the same monitor. It
     * returns the turbines of the selected turbine's report, keyed by name, site and raw
     * inspection date, and each turbine collects its locations as blades. Every matching
     * location's site may also add a label to siteSet.
     */
    private synchronized Map<String, Turbine> removeDuplicatedLocations(List<Location> locations) {
        final Map<String, Turbine> turbineMap = new HashMap<>();
        final String                                 currentUser = state.getUserName();
        final List<Report>                           reports     = ManagerFactory.getReportManager().getAllByUserNameAscending(currentUser);

        // If the current user has no reports, nothing is grouped and an empty map is returned.
        if (locations != null && reports.size() > 0) {
            for (Location location : locations) {
                if (state.getSelectedTurbines() != null) {
                    final String name          = PropertyUtils.getPropertyValue(PROPERTY_TURBINE_NAME, location);
                    final String site          = PropertyUtils.getPropertyValue(PROPERTY_SITE, location);
                    final String status        = PropertyUtils.getPropertyValue(PROPERTY_TURBINE_STATUS, location);
                    final String turbineId     = PropertyUtils.getPropertyValue("Inspection ID", location);
                    final String turbineDate = PropertyUtils.getPropertyValue("Inspection Date", location);
                    String propertyValue = getTimeInCorrectFormat(turbineDate);

                    // Reads entry 0, so a non-null but empty selected-turbine list throws here;
                    // GetDataAsyncTask checks for that before calling.
                    final String turbineSite = state.getSelectedTurbines().get(0).getSite();
                    final String prop = state.getSelectedTurbines().get(0).getDate();

                    String turbineDate1 = state.getSelectedTurbines().get(0).getDate();
                    String turbineDate2 = propertyValue;
                    String count = state.getSelectedTurbines().get(0).getCount();

                    String selectedInspectionName;

                    // With site "North", date "D" and count "2" this gives "North D (2)"; with a
                    // null count it gives "North D".
                    if (count == null) {
                        selectedInspectionName =turbineSite + " " + prop;

                    } else {
                        selectedInspectionName =turbineSite + " " + prop + " (" + count + ")";
                    }


                    // Turbines are keyed by name, site and inspection date
                    if (site != null && turbineDate1 != null && turbineDate1.equals(turbineDate2) && !location.getReport().isDeleted() && isReportAttached(reports, location.getReport())) {
                        // Turbines are looked up by raw date here, while siteMap keys use the
                        // report id instead.
                        Turbine turbine = turbineMap.get(name + "_" + site  + "_" + turbineDate);
                        if (turbine == null) {
                            List<String> strings = new ArrayList<>();
                            // Counts the labels that already start with "site date". Each time a
                            // site/report pair has no siteMap entry, the first gets "North D", the
                            // next "North D (1)" and then "North D (2)", because labels with a
                            // suffix share the prefix.
                            for (String string : siteSet) {
                                if (string.startsWith(site + " " + propertyValue)) {
                                    strings.add(string);
                                }
                            }
                            turbine = new Turbine(name, site, location.getReport(), PropertyUtils.getPropertyValue("Inspection ID", location), status, turbineDate);
                            turbine.setDate(propertyValue);
                            // When an earlier turbine of the same site and report was remembered,
                            // its count is copied instead of creating a new label. The entry is
                            // stored only when the computed label equals the selected inspection's
                            // label.
                            final Turbine existingTurbine = siteMap.get(site + "_" + location.getReport().getMiddleServerId());

                            if (existingTurbine == null) {
                                String siteName;
                                if (strings.size() > 0) {
                                    siteName = site + " " + propertyValue + " (" + strings.size() + ")";
                                    turbine.setCount(String.valueOf(strings.size()));
                                } else {
                                    siteName = site + " " + propertyValue;
                                }
                                siteSet.add(siteName);

                                if (selectedInspectionName.equals(siteName)) {
                                    siteMap.put(site + "_" + location.getReport().getMiddleServerId(), turbine);

                                }
                            } else {
                                turbine.setCount(existingTurbine.getCount());
                            }

                            Log.e("%$#jhjh", name + "_" + site  + "_" + location.getReport().getMiddleServerId() + " pos" + turbine.getCount());

                            // Only turbines of the selected turbine's report go into the result;
                            // turbines of other reports still add their label to siteSet.
                            if (turbine.getReport().getMiddleServerId().equals(state.getSelectedTurbines().get(0).getReport().getMiddleServerId())) {
                                turbineMap.put(name + "_" + site  + "_" + turbineDate, turbine);
                            }
                        }
                        // Blades are compared by location id, so reloading the same locations does
                        // not add a blade twice.
                        Location locationExist = isLocationExistInTurbine(turbine, location);
                        if (locationExist == null) {
                            turbine.getBlades().add(location);
                        }
                    }
                }
            }
        }
        return turbineMap;
    }

    /**
     * Linear scan by id; returns the instance already held, or null. Ids must be non-null.
     */
    private Location isLocationExistInTurbine(Turbine turbine, Location location) {
        for (Location loc : turbine.getBlades()) {
            if (loc.getId().equals(location.getId())) {
                return loc;
            }
        }
        return null;
    }

    private boolean isStringExist(String name, List<String> strings) {
        for (String s : strings) {
            if (s.equals(name)) return true;
        }
        return true;
    }

    /**
     * Returns true when any of the user's reports has the same middle server id, or when the
     * report is the selected turbine's report and the list is non-empty. An empty list always
     * gives false.
     */
    private boolean isReportAttached(List<Report> reports, Report report) {
        for (Report rep : reports) {
            if (rep.getMiddleServerId().equals(report.getMiddleServerId())
                    || (selectedTurbine != null && report.getMiddleServerId().equals(selectedTurbine.getReport().getMiddleServerId()))){
                return true;
            }
        }
        return false;
    }


    /**
     * siteSet is copied under the lock on this, the same monitor as removeDuplicatedLocations, so
     * the copy is not taken while labels are being added. The placeholder goes in at index 0 after
     * sorting, so real labels start at index 1.
     */
    private void setupSpinner(Spinner spinnerSites) {
        List<String> strings = new ArrayList<>();

        synchronized (this) {
            strings.addAll(siteSet);
        }

        Collections.sort(strings, siteComparator);

        strings.add(0, getString(R.string.text_select_ongoing_inspecture));

        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings);
        spinnerSites.setAdapter(spinnerAdapter);
        spinnerSites.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder shows originalList; any other label goes through
                // filterTurbinesBySite.
                selectedPosition = i;
                String item = spinnerAdapter.getItem(i);
                if (item == null) return;
                filtered = filterBySite(item);
                turbineAdapter.setItems(filtered, selectedTurbine);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // If the saved index is past the rebuilt list, for example 3 against three entries at
        // indices 0 to 2, the placeholder is selected instead.
        if (selectedPosition >= strings.size()) {
            spinnerSites.setSelection(0);
        }else {
            spinnerSites.setSelection(selectedPosition);
        }
    }

    /**
     * Rebuilds each turbine's label the same way removeDuplicatedLocations builds it and keeps
     * exact matches. When the search field holds text, the site matches are dropped and the last
     * search result is returned, and the field is rewritten in lower case.
     */
    private List<Turbine> filterTurbinesBySite(String item) {
        List<Turbine> list = new ArrayList<>();
        for (Turbine turbine: originalList) {
            if (turbine.getCount() == null) {
                String name = turbine.getSite() + " " + turbine.getDate();
                if (name.equals(item)) {
                    list.add(turbine);
                }
            } else {
                String name = turbine.getSite() + " " + turbine.getDate() + " (" + turbine.getCount() + ")";
                if (name.equals(item)) {
                    list.add(turbine);
                }
            }
        }
        String filter = etSearch.getText().toString().toLowerCase();
        if (TextUtils.isEmpty(filter.trim()))  {
            this.filtered = list;
        } else {
            etSearch.setText(filter);
            list = this.filtered;
        }


        return list;
    }

    /**
     * Keeps locations whose "site normalizedDate" equals the label exactly, so labels with a "
     * (n)" suffix match nothing. allLocations must already be loaded.
     */
    private List<Location> filterLocationsBySite(String item) {
        String[] split = item.split(PATTERN_SEARCH_WITHOUT_ID_INSPECTION);
        List<Location> list = new ArrayList<>();
        for (Location location : allLocations) {
            final String site     = PropertyUtils.getPropertyValue(PROPERTY_SITE, location);
            final String turbineDate = PropertyUtils.getPropertyValue("Inspection Date", location);
            final String time = getTimeInCorrectFormat(turbineDate);

            String str = site + " " + time;
            if (item.equals(site + " " + time)) {
                list.add(location);
            }
        }

        return list;
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        turbineAdapter = new TurbineAdapter(turbine -> {
            selectedTurbine = turbine;
            // Saves the spinner index so setupSpinner can restore the same site filter after the
            // list reloads.
            selectedPosition = spinnerSites.getSelectedItemPosition();
            ManagerFactory.getPrefManager().setSelectedTurbineSite(selectedTurbine.getSite());
            state.setSelectedTurbine(turbine);
            // The id becomes "" when there is no report, null when the report has no server id,
            // and the id string otherwise; prefs and state both get the same value.
            String id = "";
            final Report report = turbine.getReport();
            if (report == null) {
                id = "";
            } else {
                if (report.getMiddleServerId() != null) {
                    id = report.getMiddleServerId().toString();
                } else {
                    id = null;
                }
            }

            ManagerFactory.getPrefManager().setReportId(id);
            state.updateReport(id);
            // Opens the screen of the inspection type chosen in the tools grid (internal by default)
            String type = ManagerFactory.getPrefManager().getSelectedInspectionType();
            // The category is appended with a leading space, the same shape getTitleTextFromIntent
            // stores, so "<type> <category>" strings compare equal. A null or unknown type opens
            // the internal screen.
            String category = " " + getString(R.string.text_category_inspection);
            if ((getString(R.string.text_external_blade) + category).equals(type)) {
                TurbineDetailsActivity.start(SearchActivity.this, filter);
            } else if ((getString(R.string.text_debond_inspection) + category).equals(type)) {
                DebondInspectionActivity.start(SearchActivity.this, filter);
            } else {
                InternalTurbineDetailsActivity.start(SearchActivity.this, filter);
            }
        });

        // The adapter is handed the shared originalList, which is still empty at this point.
        turbineAdapter.setItems(originalList, selectedTurbine);
        recyclerView.setAdapter(turbineAdapter);
        recyclerView.addItemDecoration(UIUtils.createSimpleDividerItemDecorator(SearchActivity.this, R.drawable.rv_divider_item, 1));
    }

    /**
     * A title extra wins. Without one, a build whose app name equals the fixed internal-app string
     * selects the internal inspection type and uses its name as the title; any other build throws,
     * which makes onCreate fail.
     */
    private String getTitleTextFromIntent(final Intent intent) {
        if (intent != null && intent.hasExtra(KEY_TITLE)) {
            return intent.getStringExtra(KEY_TITLE);
        }

        if (App.getInstance().getString(R.string.app_name).equals("Internal Blade Inspection App")) {
            ManagerFactory.getPrefManager().setSelectedInspectionType(getString(R.string.text_internal_blade) + " " + getString(R.string.text_category_inspection));
            return getString(R.string.text_internal_blade);
        }
        throw new IllegalArgumentException("Use " + SearchActivity.TAG + ".start(Context, String, String) method to start " + SearchActivity.TAG);
    }

    /**
     * The title is the first selected turbine's site and date; with no selected turbines setTitle
     * is not called.
     */
    private void setupToolbar(final BladeInspectorToolbar bladeInspectorToolbar, final String inspectionTitle) {
        bladeInspectorToolbar.setOnBackClickListener(v -> onBackPressed());
        if (state.getSelectedTurbines() != null && state.getSelectedTurbines().size() > 0) {
            bladeInspectorToolbar.setTitle(state.getSelectedTurbines().get(0).getSite() + " " + state.getSelectedTurbines().get(0).getDate());
        }
    }

    /**
     * 1500 is passed to RxUtils as the search delay. The progress bar is shown through the handler
     * because doOnNext may run off the main thread, performSearch runs on the computation
     * scheduler, and the results are delivered on the main thread. In RxJava 1 an error ends the
     * subscription, so typing is not searched again until onStart subscribes anew.
     */
    private void setupSearchEditText(final EditText editText) {
        searchSubscription = RxUtils.createDynamicSearchObservable(editText, 1500)
                                    .doOnNext(s -> handler.post(() -> pbSearch.setVisibility(View.VISIBLE)))
                                    .map(this::performSearch)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(turbines -> pbSearch.setVisibility(View.GONE))
                                    .subscribe(turbines -> turbineAdapter.setItems(turbines, selectedTurbine)
                                            , throwable -> Log.e(TAG, "setupSearchEditText: ", throwable));
    }

    /**
     * Runs on a computation thread. The query must not be null, because query.isEmpty would throw
     * even though TextUtils.isEmpty accepts null. Grouping also adds labels to siteSet, but the
     * spinner is not rebuilt here.
     */
    private List<Turbine> performSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            this.filter = null;
        } else {
            this.filter = query;
        }
        List<Location> locations = null;
        if (query.isEmpty()) {
            locations = allLocations;
        } else {
            locations = filterByQuery(query, allLocations);
        }
        // allLocations stays null until GetDataAsyncTask has loaded it, so an early search yields
        // an empty list.
        if (locations == null) return Collections.emptyList();

        final Map<String, Turbine> resultMap = removeDuplicatedLocations(locations);
        final List<Turbine> turbines = new ArrayList<> (resultMap.values());
        Collections.sort(turbines, turbineComparator);
        filtered = turbines;
        return turbines;
    }

    /**
     * Case-insensitive substring match on site, turbine serial, blade serial and turbine name; the
     * query "NOR" becomes "nor" and matches the site "North". Missing properties are skipped, and
     * lower-casing uses the default locale.
     */
    private List<Location> filterByQuery(String query, List<Location> locations) {
        final List<Location>  result = new ArrayList<>();
        final String filter = query.toLowerCase();

        for (Location location : locations) {
            final String site     = PropertyUtils.getPropertyValue(PROPERTY_SITE, location);
            final String bladeSerialNumber    = PropertyUtils.getPropertyValue(PROPERTY_BLADE_SERIAL, location);
            final String turbineSerialNumber = PropertyUtils.getPropertyValue(PROPERTY_TURBINE_SERIAL, location);
            final String turbineName = PropertyUtils.getPropertyValue(PROPERTY_TURBINE_NAME, location);

            if ((site != null && site.toLowerCase().contains(filter))
                    || (turbineSerialNumber != null && turbineSerialNumber.toLowerCase().contains(filter))
                    || (bladeSerialNumber != null && bladeSerialNumber.toLowerCase().contains(filter))
                    || (turbineName != null && turbineName.toLowerCase().contains(filter))) {
                result.add(location);
            }
        }

        return result;
    }

    private List<Turbine> filterBySite(String item) {
        // The placeholder entry shows the whole list.
        if (getString(R.string.text_select_ongoing_inspecture).equals(item)) return originalList;
        return filterTurbinesBySite(item);
    }

    private void hideAllData() {
        btnAddTurbine.setVisibility(View.GONE);
        layoutAddTurbineOrSite.setVisibility(View.GONE);
        layoutTurbines.setVisibility(View.GONE);
        layoutTitles.setVisibility(View.GONE);
        layoutSpinner.setVisibility(View.GONE);
    }

    /**
     * btnAddTurbine is not made visible again here, so once hidden it stays gone.
     */
    private void showAllData() {
        layoutAddTurbineOrSite.setVisibility(View.VISIBLE);
        layoutTurbines.setVisibility(View.VISIBLE);
        layoutTitles.setVisibility(View.VISIBLE);
        layoutSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same views as hideAllData.
     */
    private void hideAll() {
        btnAddTurbine.setVisibility(View.GONE);
        layoutAddTurbineOrSite.setVisibility(View.GONE);
        layoutTurbines.setVisibility(View.GONE);
        layoutTitles.setVisibility(View.GONE);
        layoutSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Always moves to SelectInspectionActivity at index 0 with the internal-blade titles;
        // super is not called, so back does not simply finish this screen.
        SelectInspectionActivity.startWithoutStack(this, 0, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));
    }

    /**
     * cancel(true) also interrupts a running reload. searchSubscription is set in onCreate, so it
     * is non-null here; onStart subscribes again afterwards.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (updateSelectedDataAsyncTask != null) {
            updateSelectedDataAsyncTask.cancel(true);
        }
        searchSubscription.unsubscribe();
    }

    /**
     * Reloads the selected turbine's site, swaps the fresh copies into allLocations, rebuilds
     * originalList, recalculates the selected turbine's status and sorts the list, all on a
     * background thread.
     */
    public class UpdateSelectedDataAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            List<Location> locations = ManagerFactory.getLocationManager().getAllBySite(selectedTurbine.getSite());
            // Stale copies with the same id are removed before addAll, so each fresh location ends
            // up in allLocations once.
            for (Location loc : locations) {
                Location location = isLocationExistInAllLocations(loc);
                if (location != null) {
                    allLocations.remove(location);
                }
            }
            allLocations.addAll(locations);
            Map<String, Turbine> resultMap = removeDuplicatedLocations(allLocations);
            originalList.clear();
            originalList.addAll(resultMap.values());
            // The status is recalculated only for the turbine whose id equals the selected one;
            // that may write properties through savePropertyValueForTurbine.
            for (Turbine turbine : originalList) {
                if (turbine.getId().equals(selectedTurbine.getId())) {
                    checkIfNeedChangeTurbineStatus(turbine);
                }
            }
            Collections.sort(originalList, turbineComparator);
            return null;
        }

        private Location isLocationExistInAllLocations(Location location) {
            for (Location loc : allLocations) {
                if (loc.getId().equals(location.getId())) {
                    return loc;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object list) {
            super.onPostExecute(list);
            // Writes the search text back unchanged, then shows the full reloaded list whatever
            // the search text is.
            String query = etSearch.getText().toString();
            etSearch.setText(query);
            turbineAdapter.setItems(originalList, selectedTurbine);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Loads only when there are selected turbines; otherwise allLocations stays null, originalList
     * stays empty and onPostExecute hides the content. selectedReport is read before sorting, so
     * it comes from the first value in map order.
     */
    public class GetDataAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            final LocationManager locationManager = ManagerFactory.getLocationManager();

            if (locationManager != null && state != null && state.getSelectedTurbines() != null && !state.getSelectedTurbines().isEmpty()) {
                allLocations = locationManager.getAllBySite(state.getSelectedTurbines().get(0).getSite());
                final Map<String, Turbine> resultMap = removeDuplicatedLocations(allLocations);
                originalList.clear();
                originalList.addAll(resultMap.values());

                if (!originalList.isEmpty()) selectedReport = originalList.get(0).getReport();

                Collections.sort(originalList, turbineComparator);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object list) {
            super.onPostExecute(list);
            // Runs on the main thread, now that siteSet holds the labels added while loading.
            setupSpinner(spinnerSites);
            progress.setVisibility(View.GONE);
            if (originalList == null || originalList.size() == 0) {
                hideAllData();
                progress.setVisibility(View.GONE);
            }else {
                showAllData();
            }
        }
    }

    /**
     * Counts blades whose "Blade Status" is "Checked". All checked gives "Completed", and a
     * turbine with zero blades also counts as all checked; some checked gives "In progress"; none
     * leaves the status unchanged. With three blades and two checked the result is "In progress".
     * Properties are written to the blades of state's selected turbine, while the status field is
     * set on the passed turbine.
     */
    private void checkIfNeedChangeTurbineStatus(Turbine selectedTurbine) {
        if (selectedTurbine != null) {
            int bladeCompletedCount = 0;
            for (Location location : selectedTurbine.getBlades()) {
                String value = PropertyUtils.getPropertyValue("Blade Status", location);
                if (value != null && value.equals("Checked")) {
                    ++bladeCompletedCount;
                }
            }
            if (bladeCompletedCount == selectedTurbine.getBlades().size()) {
                savePropertyValueForTurbine(PROPERTY_TURBINE_STATUS, "Completed");
                selectedTurbine.setTurbineStatus("Completed");
            } else if (bladeCompletedCount > 0) {
                savePropertyValueForTurbine(PROPERTY_TURBINE_STATUS, "In progress");
                selectedTurbine.setTurbineStatus("In progress");
            }
        }
    }

    /**
     * Every matching property on every blade is saved with tracking, and each value that changes
     * posts its own PropertyChangedEvent.
     */
    protected void savePropertyValueForTurbine(String property, String value) {
        if (state.getSelectedTurbine() != null) {
            for (Location location : state.getSelectedTurbine().getBlades()) {
                for (LocationProperty locationProperty : location.getProperties()) {
                    if (property.equals(locationProperty.getName())) {
                        if (needPersistValue(locationProperty, value)) {
                            locationProperty.setValue(value);
                            ManagerFactory.getLocationPropertyManager().saveWithTracking(locationProperty);
                            EventBus.getDefault().post(new PropertyChangedEvent());
                        }
                    }
                }
            }
        }

    }

    /**
     * A null value is never written, and an unchanged value is skipped; a non-null value replaces
     * a null stored value.
     */
    protected boolean needPersistValue(final LocationProperty property, final String value) {
        return value != null && !value.equals(property.getValue());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already subscribed, so the first onStart skips this; after onStop has
        // unsubscribed, the search stream is built again.
        if (etSearch != null && (searchSubscription == null || searchSubscription.isUnsubscribed())) {
            setupSearchEditText(etSearch);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }
}
