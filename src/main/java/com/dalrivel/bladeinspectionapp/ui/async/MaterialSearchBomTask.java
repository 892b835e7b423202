/*
 * Searches material BOM items for one owner in the background and shows them in a list adapter. A
 * progress dialog is shown while the search runs. On the main thread the results replace the
 * adapter contents, and a toast reports how many items were found.
 */
package com.dalrivel.bladeinspectionapp.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchBomTask extends AsyncTask<Void, Void, List<MaterialBomItem>>{

    private Integer ownerId;
    private String searchText;
    private Context context;
    private State state;

    private ProgressDialog dialog;
    private ListItemAdapter adapter;

    public MaterialSearchBomTask(String searchText, Integer ownerId, ListItemAdapter adapter, Context context) {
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
    protected List<MaterialBomItem> doInBackground(Void... params) {
        List<MaterialBomItem> items;

        // Without an owner id no search is made, and the result is an empty list. The UI then
        // shows an empty list and a count of 0.
        if (ownerId == null) {
            items = new ArrayList<>();
        } else {
            items = ManagerFactory.getMaterialBomManager().search(searchText, ownerId);
        }

        return items;
    }

    @Override
    protected void onPostExecute(List<MaterialBomItem> result) {
        // The adapter is cleared before the non-empty check, so an empty result wipes any earlier
        // results.
        adapter.clear();
        if (!result.isEmpty()) {
            adapter.addAll(UIUtils.generateBomListItems(result));
        }

        // The count sets both the number and the plural form chosen from R.plurals.item. For
        // example, 1 picks the form for one and 3 the form for many.
        int count = result.size();
        App.getInstance().toast("Search result: " + count + " "
                + context.getResources().getQuantityString(R.plurals.item, count));

        // The null check keeps this safe against a dialog that was never created or was already
        // cleared.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
