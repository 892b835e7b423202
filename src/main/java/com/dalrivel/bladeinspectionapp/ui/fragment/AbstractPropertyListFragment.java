/*
 * Shows the properties of one entity as a list and lets the user multi-select rows for deletion.
 * onCreate resolves the entity once, either from the hosting pager activity or by the intent's
 * objectId through the subclass's manager. Each onStart registers on the EventBus, builds a fresh
 * property list from the subclass and fills the adapter. A RefreshPropertyListEvent refills the
 * adapter until onStop unregisters. Checked rows collect in selectedObjects through the contextual
 * action mode, and the confirmed Delete action hands control to the subclass's deleteObjects,
 * which works from that list.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshPropertyListEvent;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityObjectManager;
import com.dalrivel.bladeinspectionapp.ui.AbstractPagerActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.IPropertyList;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractPropertyListFragment<O extends IEntityObject> extends AbstractFragment {

    /**
     * Adapter to hold data
     */
    protected ListItemAdapter adapter;
    /**
     * wrapper for ListView
     */
    protected ListView listView;
    /**
     * We are going to show properties of this object
     */
    protected O object;
    /**
     * Manages retrieving of property list
     */
    protected IPropertyList propertyList;
    /**
     * list of selected ListItems
     *
     * @see ListItem
     */
    protected List<ListItem> selectedObjects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entity is resolved here, before onCreateView and onStart run, so subclasses can read
        // object when they build their property list.
        fetchObject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewId(), container, false);
        // The adapter starts empty; rows arrive only when refreshPropertyList runs from onStart or
        // from a RefreshPropertyListEvent.
        adapter = new ListItemAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                new ArrayList<>()
        );

        // The layout returned by getViewId must contain a ListView with the id listView, or the
        // cast and the calls below fail.
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Modal multiple choice makes a long press start the contextual action mode driven by the
        // listener below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Each new action mode starts with an empty selection; this is the only place the
                // list is cleared, so it keeps the last selection after the mode ends.
                selectedObjects.clear();

                mode.getMenuInflater().inflate(R.menu.fragment_ar_list_cab_menu, menu);
                mode.setTitle(R.string.select_items);

                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fragmentArListDeleteItem:
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.dialog_please_confirm_title)
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteObjects();
                                    }
                                })
                                .create();
                        dialog.show();
                        // The mode ends as soon as the dialog appears, before the user answers;
                        // onDestroyActionMode leaves selectedObjects untouched, so deleteObjects
                        // still sees the checked rows when Yes is pressed. Cancel only closes the
                        // dialog.
                        mode.finish();
                        return true;
                }
                // Any other menu item is left unhandled.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) { }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed.
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                final ListItem object = adapter.getItem(position);

                if (checked) {
                    selectedObjects.add(object);
                } else {
                    // Unchecking removes the first equal item from the list; an item that is not
                    // in the list leaves it unchanged.
                    selectedObjects.remove(object);
                }

                int count = selectedObjects.size();
                // The word comes from R.plurals.item for the current count, so checking two rows
                // gives the count 2, the plural form for 2 and the word selected.
                mode.setSubtitle(count + " " + getResources().getQuantityString(R.plurals.item, count) + " selected");
            }
        });

        final InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a scroll started by a finger touch drops focus; fling and idle states are
                // ignored.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocusedView = getActivity().getCurrentFocus();
                    if (currentFocusedView != null) {
                        currentFocusedView.clearFocus();
                        // Focus is cleared first and then the keyboard is hidden for that view's
                        // window, so typing stops going into a row that is scrolling away;
                        // HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
                        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS );
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return view;
    }

    /**
     * Getting object from parent {@link AbstractPagerActivity} or from the object manager
     */
    private void fetchObject() {
        if (getActivity() instanceof AbstractPagerActivity) {
            // The pager activity's object is taken as is; the cast to O is not checked at run
            // time.
            object = (O) ((AbstractPagerActivity) getActivity()).getObject();
        } else {
            // Outside a pager activity the id comes from the intent extra objectId, with -1 when
            // the extra is missing, and is looked up through the subclass's manager.
            object = (O) getObjectManager().getById(getActivity().getIntent().getIntExtra("objectId", -1));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events reach this fragment only between this registration and the one in onStop.
        EventBus.getDefault().register(this);

        // A new property list is created on every start, so the rows are rebuilt from the subclass
        // each time the fragment becomes visible.
        propertyList = createPropertyList();
        refreshPropertyList();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps refresh events away from a stopped fragment.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe
    public void onRefreshPropertyListEvent(RefreshPropertyListEvent event) {
        // Refills the rows whenever this event is posted while the fragment is started.
        refreshPropertyList();
    }

    /**
     * Gets property list from object and displays them
     *
     * @see com.dalrivel.bladeinspectionapp.entity.IEntityObject
     * @see IPropertyList
     */
    protected void refreshPropertyList() {
        // The rows are replaced wholesale: the adapter is emptied and then refilled from
        // fetchProperties, so no old row survives a refresh. propertyList must already have been
        // set by onStart.
        adapter.clear();
        adapter.addAll(propertyList.fetchProperties());
    }

    /**
     *
     * @return list of properties to display
     */
    protected abstract IPropertyList createPropertyList();

    /**
     * Deleting selected objects
     */
    protected abstract void deleteObjects();

    /**
     *
     * @return object manager
     * @see com.dalrivel.bladeinspectionapp.manager.entity.AbstractObjectManager
     * @see com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityObjectManager
     */
    protected abstract <OM extends ChangedEntityObjectManager<O>>  OM getObjectManager();

    /**
     *
     * @return res ID of fragment layout
     */
    protected int getViewId() {
        // Subclasses may return another layout, which must still hold a ListView with the id
        // listView.
        return R.layout.list_view;
    }
}
