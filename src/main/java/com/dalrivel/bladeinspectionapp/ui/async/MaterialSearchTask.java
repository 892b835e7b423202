/*
 * Searches materials in the background, optionally narrows them by filter values, sorts them for
 * the catalog and fills a list adapter. The search is limited by two meta arrays read from the
 * shared app State. A progress dialog covers the background work. On the main thread the adapter
 * is refilled and a toast shows the result count.
 */
package com.dalrivel.bladeinspectionapp.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.filter.FilterUtils;
import com.dalrivel.bladeinspectionapp.filter.FilterValueItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialSearchTask extends AsyncTask<Void, Void, List<Material>> {

    private Integer ownerId;
    private String searchText;
    private Context context;
    private State state;

    private ProgressDialog dialog;
    private ListItemAdapter adapter;

    private List<FilterValueItem> filterValues;

    /**
     * Chains to the four-argument constructor and then stores the filters. With the other
     * constructor filterValues stays null and no filtering happens.
     */
    public MaterialSearchTask(String searchText, Integer ownerId, ListItemAdapter adapter, Context context, List<FilterValueItem> filterValues) {
        this(searchText, ownerId, adapter, context);
        this.filterValues = filterValues;
    }

    public MaterialSearchTask(String searchText, Integer ownerId, ListItemAdapter adapter, Context context) {
        this.searchText = searchText;
        this.ownerId = ownerId;
        this.adapter = adapter;
        this.context = context;

        state = App.getInstance().getState();
    }

    @Override
    protected void onPreExecute() {
       dialog = ProgressDialog.show(context, "Getting results", "Searching", true);
    }

    @Override
    protected List<Material> doInBackground(Void... params) {
        // The list is raw so the two State arrays can be merged into one list. The merged list is
        // passed to the manager search as a third criterion.
        List metaBoms = new ArrayList<>();

        metaBoms.addAll(Arrays.asList(state.getMetaHose()));
        metaBoms.addAll(Arrays.asList(state.getMetaHoseAssambly()));

        List<Material> result = ManagerFactory.getMaterialManager().search(searchText, ownerId, metaBoms);

        // Filtering runs only for a non-null, non-empty filter list. Otherwise the search result
        // passes through unchanged.
        if(filterValues != null && !filterValues.isEmpty()) {
            result = FilterUtils.filterMaterials(result, filterValues);
        }

        // Sorting runs on every path, after any filtering, so the adapter always receives the
        // catalog order.
        result = ManagerFactory.getMaterialManager().sortMaterialForCatalog(result);
        return result;
    }

    @Override
    protected void onPostExecute(List<Material> result) {
        adapter.clear();

        if (!result.isEmpty()) {
            // Unlike the BOM search, these items are built with generateListItemsWithBom.
            adapter.addAll(UIUtils.generateListItemsWithBom(result));
        }

        // The count chooses the plural string as well as the number shown. For example, 0 or 5
        // items use the form for many, if the resource defines it that way.
        int count = result.size();
        App.getInstance().toast("Search result: " + count + " "
                + context.getResources().getQuantityString(R.plurals.item, count));

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
