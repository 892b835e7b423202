/*
 * Loads blade records from the site DAO on a worker thread and groups them by site name into
 * SiteFromServer entries, each holding one LocationToCreateModel per blade. onCreate starts the
 * first load, and GetSitesAsyncTask.onPostExecute publishes the result to shownSites and the
 * adapter. While PrefUtils reports templates as not saved, the load is repeated every 30 seconds
 * through handler and runnable. The search box filters shownSites. Tapping a site opens
 * SelectTurbinesActivity with its name. onDestroy stops both the polling and the running task.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.SelectSiteAdapter;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.Blade;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.SiteFromServer;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SelectSiteActivity extends AbstractKeelActivity {
    RecyclerView recyclerView;
    AppCompatEditText search;
    BladeInspectorToolbar toolbar;
    ViewGroup layout;
    TextView textTest;
    ViewGroup progressBar;
    ViewGroup layoutCreateSite;
    private SelectSiteAdapter adapter;
    private List<SiteFromServer> sites;
    private List<SiteFromServer> shownSites;
    private Runnable runnable;
    private Handler handler;
    private GetSitesAsyncTask getSitesAsyncTask;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectSiteActivity.class));
    }

    /**
     * Builds a new task on every call because an AsyncTask instance can be executed only once;
     * THREAD_POOL_EXECUTOR runs it in parallel instead of on the serial default executor. Anything
     * thrown while starting is caught and not rethrown.
     */
    private void startDBFetching() {
        try {
            getSitesAsyncTask = new GetSitesAsyncTask();
            getSitesAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Removes the pending poll and cancels the most recently started task; a cancelled AsyncTask
     * does not get onPostExecute, so no reload reaches the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (getSitesAsyncTask != null) {
            getSitesAsyncTask.cancel(true);
        }
    }

    /**
     * Creates the Handler on first use (bound to the main looper, since it is called from
     * onPostExecute) and otherwise clears everything pending, so at most one poll is queued.
     */
    private void getDataAgain() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        // Trace: a load finishes at t=0 and queues this at 30 s; it starts a load and queues
        // another poll at 60 s. When that load's onPostExecute calls getDataAgain, the 60 s poll
        // is removed and a fresh one is queued 30 s after that load ended.
        runnable = new Runnable() {
            @Override
            public void run() {
                //Repeat the steps here
                if (!PrefUtils.getInstance().isTemplatesSaved()) {
                    progressBar.setVisibility(View.VISIBLE);
                    startDBFetching();
                    getDataAgain();
                } else {
                    // Once templates are saved the runnable no longer reschedules itself, which
                    // ends the loop, and the spinner is hidden.
                    handler.removeCallbacks(this::run);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        // Set the recurrence interval to 30 seconds
        int recurrenceInterval = 30000;
        // Post the Runnable to the Handler with a delay of recurrenceInterval
        handler.postDelayed(runnable, recurrenceInterval);
    }

    /**
     * The adapter is created only in onPostExecute, so until the first load ends, text typed into
     * search is ignored by the adapter null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_site);

        toolbar = findViewById(R.id.blade_inspector_toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        search = findViewById(R.id.et_search);
        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);
        progressBar = findViewById(R.id.progress);
        layoutCreateSite = findViewById(R.id.create_site);
        layoutCreateSite.setOnClickListener((View v) -> SelectSiteActivity.this.createSite());

        progressBar.setVisibility(View.VISIBLE);
        startDBFetching();

        layoutCreateSite.setVisibility(View.VISIBLE);
        // The stored server URL decides the header background and whether textTest is shown: equal
        // to the fixed URL gives the first colour with the label hidden, and anything else gives
        // the second colour with the label visible.
        if (PrefUtils.getInstance().getServerUrl().equals("https://app.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }
        toolbar.setTitle("Select site");
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Empty text restores shownSites. Otherwise it does a case-insensitive prefix match
            // against the site name and the first location's country, region and site type; for
            // example "no" keeps a site named "North Ridge" or one whose country is "Norway".
            // Filtering always starts from shownSites, so deleting characters widens the result
            // again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    if (TextUtils.isEmpty(s)) {
                        adapter.updateItems(shownSites);
                    } else {
                        final String searchedTxt = String.valueOf(s).toLowerCase();
                        final List<SiteFromServer> tempList = new ArrayList<>();
                        try {
                            // Locks on the list that is shown on screen.
                            synchronized (shownSites) {
                                for (SiteFromServer site : shownSites) {
                                    // get(0) relies on every site built in getSitesFromDB holding
                                    // at least one location.
                                    final LocationToCreateModel model = site.getLocations().get(0);
                                    if ((site.getSiteName() != null && site.getSiteName().toLowerCase().startsWith(searchedTxt))
                                            || model.getCountry().toLowerCase().startsWith(searchedTxt)
                                            || model.getRegion().toLowerCase().startsWith(searchedTxt)
                                            || model.getSiteType().toLowerCase().startsWith(searchedTxt)) {
                                        tempList.add(site);
                                    }
                                }
                            }

                            // Only the adapter gets the filtered list; shownSites keeps the full
                            // set.
                            adapter.updateItems(tempList);
                        } catch (ConcurrentModificationException e) {
                            e.getStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * getCurrentFocus returns null when no view has focus, and hideSoftInputFromWindow needs that
     * view's window token.
     */
    private void hideKeyboard() {
        // Only hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the worker thread and replaces sites with a new list on each call. For each blade,
     * isExist looks up an entry with the same site name; if there is none, a new site with one
     * location is added, and otherwise the location is appended. Example: blades (S1,A), (S1,B),
     * (S2,A) give S1 with two locations and S2 with one. Because isExist returns null for a null
     * name, every blade with a null site becomes its own entry.
     */
    private void getSitesFromDB() {
        sites = new ArrayList<>();
        try {
            List<Blade> list = DaoFactory.getSiteDao().getAll();
            if (list != null) {
                for (Blade blade : list) {
                    if (blade != null) {
                        final SiteFromServer model = isExist(blade.getSite());
                        if (model == null) {
                            final List<LocationToCreateModel> locations = new ArrayList<>();
                            final LocationToCreateModel locationToCreateModel = new LocationToCreateModel(
                                    blade.getBladeName(), blade.getBladeSerialNumber(), blade.getTurbineName(), blade.getTurbineSerialNumber(),
                                    blade.getCountry(), blade.getCompany(), null, blade.getInspectionDate(), null, blade.getSite(), "Internal Blade Inspection");
                            locationToCreateModel.setRegion(blade.getRegion());
                            locationToCreateModel.setSiteType(blade.getSiteType());
                            locations.add(locationToCreateModel);
                            sites.add(new SiteFromServer(blade.getSite(), locations));
                        } else {
                            final List<LocationToCreateModel> locations = model.getLocations();
                            final LocationToCreateModel locationToCreateModel = new LocationToCreateModel(
                                    blade.getBladeName(), blade.getBladeSerialNumber(), blade.getTurbineName(), blade.getTurbineSerialNumber(),
                                    blade.getCountry(), blade.getCompany(), null, blade.getInspectionDate(), null, model.getSiteName(), "Internal Blade Inspection");
                            locationToCreateModel.setRegion(blade.getRegion());
                            locationToCreateModel.setSiteType(blade.getSiteType());
                            locations.add(locationToCreateModel);
                            model.setLocations(locations);
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.getStackTrace();
        }
    }

    /**
     * Linear scan that returns the first site whose name is exactly equal (case-sensitive). It
     * returns null when sites is null or empty, or when siteName is null.
     */
    public SiteFromServer isExist(final String siteName) {
        if (sites != null && sites.size() > 0) {
            if (siteName != null) {
                synchronized (sites) {
                    for (SiteFromServer site : sites) {
                        if (site != null && site.getSiteName() != null) {
                            if (site.getSiteName().equals(siteName)) {
                                return site;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    void createSite() {
        CreateWorkpackActivity.start(this);
    }

    /**
     * The task is raw: doInBackground fills sites and returns that same list, and onPostExecute
     * casts it back on the main thread.
     */
    public class GetSitesAsyncTask extends AsyncTask {
        protected Object doInBackground(Object[] x) {
            getSitesFromDB();
            return sites;
        }

        protected void onPostExecute(Object x) {
            super.onPostExecute(x);
            // shownSites now references the same list object as sites; the next load assigns a new
            // list to sites and leaves this one untouched until its own onPostExecute.
            shownSites = (List<SiteFromServer>) x;
            // The first result sets up the layout manager and adapter, and later results only
            // refresh the items.
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(SelectSiteActivity.this));
                recyclerView.setHasFixedSize(true);
                adapter = new SelectSiteAdapter(shownSites, new SelectSiteAdapter.SiteClickListener() {
                    @Override
                    public void siteClick(SiteFromServer site) {
                        // Only the site name is passed; SelectTurbinesActivity reloads that site's
                        // blades by name.
                        SelectTurbinesActivity.start(SelectSiteActivity.this, site.getSiteName());
                    }
                });

                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateItems(shownSites);
            }

            progressBar.setVisibility(View.GONE);

            // Polling is started from here only while templates are still unsaved.
            if (!PrefUtils.getInstance().isTemplatesSaved()) {
                getDataAgain();
            }
        }
    }
}
