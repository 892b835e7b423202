/*
 * Lists the records of a subclass's AbstractObjectManager, filtered by a search string, by the
 * reports in scope and by the parent id from the activity intent. Every search path ends in
 * updateAdapterDataSet, which asks the manager for a search iterator and hands its raw database
 * results to the cursor adapter. Searches come from the toolbar SearchView, from NFC tag events
 * that fill that view, and from refresh and equipment events received between onStart and onStop.
 * The subclass stores the search string so that refreshList can repeat the last query. A tap on a
 * row opens that record on a default tab, and DeleteObjectsTask removes or restores the selected
 * objects off the main thread before posting a refresh event.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentSelectedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.NfcTagData;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractObjectManager;
import com.dalrivel.bladeinspectionapp.ui.ScanCodeActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.AbstractRecordCursorAdapter;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractRecordListFragment<O extends IEntityObject> extends AbstractFragment
        implements SearchView.OnQueryTextListener {

    /**
     * Adapter to hold data
     */
    protected AbstractRecordCursorAdapter<O> adapter;
    /**
     * wrapper for ListView
     */
    protected ListView listView;
    /**
     * todo: doesnt used
     */
    protected O object;
    /**
     * id of the parent object passed to the activity, used to filter the search
     */
    protected Integer parentId;
    /**
     * list of selected objects
     */
    private List<O> selectedObjects = new ArrayList<>();
    /**
     * scan code button
     */
    protected FloatingActionButton scanCode;

    protected SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getRetainInstance();
        View view = inflater.inflate(getViewResId(), container, false);

        // The scan button starts a barcode scan with ScanCodeActivity as the capture screen, using
        // the code format from the app state; it starts hidden, so other code must make it
        // visible.
        scanCode = (FloatingActionButton) view.findViewById(R.id.scan_code);
        scanCode.setOnClickListener(v -> {
            new IntentIntegrator(getActivity())
                    .setCaptureActivity(ScanCodeActivity.class)
                    .initiateScan(App.getInstance().getState().getQrCodeFormat());
        });
        scanCode.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter comes from the subclass and must exist before the first search below writes
        // results into it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // A tap opens the tapped record; subclasses change this by overriding onItemClickAction.
        listView.setOnItemClickListener((parent, view1, position, id) -> onItemClickAction(position));
        listView.setNestedScrollingEnabled(true);

        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            // parentId is read before the first search because every search filters by it; it is
            // null when the intent carries no objectId.
            parentId = (Integer) bundle.get("objectId");
        }

        // The first search uses an empty string and the saved search is reset to match, so after
        // the view is recreated refreshList repeats an unfiltered search.
        updateAdapterDataSet("");
        saveSearchString("");

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_bar_ar_list_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // searchView exists only after the options menu is built; until then setSearchViewValue
        // drops NFC tag ids.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke re-runs the search and saves the text, so a later refresh repeats the
        // current query.
        updateAdapterDataSet(newText);
        saveSearchString(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        updateAdapterDataSet(query);
        saveSearchString(query);
        // After a submit the search field loses focus; the query text stays.
        searchView.clearFocus();
        return true;
    }

    protected void onItemClickAction(int position) {
        // The adapter starts the record's screen with the tapped record's id and the default tab
        // index from R.integer.default_tab_ar_details.
        adapter.startAbstractRecordActivity(adapter.getItem(position).getId(), getResources().getInteger(R.integer.default_tab_ar_details));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribers below receive events only from here until onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Deletes or restores selected objects in database.
     *
     * @see android.os.AsyncTask
     */
    private class DeleteObjectsTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;
        /**
         * True removes each selected object and false restores it; both go through the manager's
         * tracking methods.
         */
        private boolean delete;

        public DeleteObjectsTask(boolean delete) {
            this.delete = delete;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the main thread before the background work starts.
            dialog = ProgressDialog.show(
                    getActivity(),
                    getString(R.string.p_dialod_processing_objects),
                    getString(R.string.p_dialod_processing_objects_deleting)
            );
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; the database changes happen here, one selected object at a
            // time.
            for (O object : selectedObjects) {
                if (delete) {
                    getObjectManager().removeWithTracking(object);
                } else {
                    getObjectManager().restoreWithTracking(object);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            // Posting a refresh event makes any registered subscriber, including this fragment
            // while it is started, repeat its last search so that removed or restored rows are
            // shown.
            EventBus.getDefault().post(new RefreshObjectListEvent());
        }
    }

    /**
     * updating data of the list adapter
     * we are changing an underlying data set. The method notifies any registered
     * observers that the data set has been changed and, that the views reflecting the data set
     * should refresh itself. Without reports to search in, a fresh adapter is set instead.
     * @param search string which will be search
     * @see AbstractRecordCursorAdapter#notifyDataSetChanged()
     */
    protected void updateAdapterDataSet(String search) {
        List<Integer> reportIds = getReportsForSearch();
        // A search runs only when there is at least one report id to search in.
        if(!reportIds.isEmpty()) {
            CloseableIterator<O> iterator = getObjectManager()
                    .getSearchIterator(search, reportIds, parentId, null, null);

            // The iterator's raw results are cast to AndroidDatabaseResults and given to the
            // adapter, which reads its rows from them.
            adapter.setDbResults((AndroidDatabaseResults) iterator.getRawResults());

            adapter.notifyDataSetChanged();
        } else {
            // With no reports in scope, a new adapter from createAdapter replaces the old one, and
            // no query results are given to it.
            adapter = createAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns report for search
     *
     * @return Report for search. If none - returns ids
     *          of all reports of the current user.
     */
    protected List<Integer> getReportsForSearch() {
        List<Integer> reportIds;

        // With no current report in the shared state, the search covers every report returned for
        // the current user name; reports with ids 3 and 7 give a list of those two ids. Otherwise
        // only the current report's id is used.
        if (state.getReport() == null) {
            reportIds = CollectionsUtils.transform(ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName()), Report::getId);
        } else {
            reportIds = Arrays.asList(state.getReport().getId());
        }
        return reportIds;
    }

    /**
     * re-executes the search with the saved search string
     */
    protected void refreshList() {
        // The subclass supplies the saved string, so a refresh keeps the user's filter.
        updateAdapterDataSet(getSearchString());
    }

    @Subscribe
    public void onRefreshObjectList(RefreshObjectListEvent event) {
        refreshList();
    }

    @Subscribe
    public void onNewNfcTagRead(NfcTagData nfcTagData) {
        // The id of a read NFC tag becomes the search query.
        setSearchViewValue(nfcTagData.getId());
    }

    private void setSearchViewValue(String value) {
        // searchView may not be set yet
        if (searchView == null) {
            return;
        }
        // Expanding the view makes the query visible; passing true submits it, which runs
        // onQueryTextSubmit and so searches for and saves the tag id.
        searchView.setIconified(false);
        searchView.setQuery(value, true);
    }

    @Subscribe
    public void onEquipmentChanged(EquipmentSelectedEvent event) {
        // A new equipment selection re-runs the search with an empty string; the saved search
        // string is left as it was.
        updateAdapterDataSet("");
    }

    /**
     *
     * @return fragment layout id
     */
    protected int getViewResId() {
        // Subclasses may return another layout, which must hold both the scan_code button and the
        // listView list.
        return R.layout.fragment_ar_list;
    }

    /**
     *
     * @return search string
     */
    protected abstract String getSearchString();

    /**
     *
     * @param filterString search string
     */
    protected abstract void saveSearchString(String filterString);

    /**
     *
     * @return object manager which will be show in list
     * @see AbstractObjectManager
     */
    protected abstract AbstractObjectManager<O> getObjectManager();

    /**
     *
     * @return new instance of AbstractRecordCursorAdapter
     * @see AbstractRecordCursorAdapter
     */
    protected abstract AbstractRecordCursorAdapter<O> createAdapter();

}
