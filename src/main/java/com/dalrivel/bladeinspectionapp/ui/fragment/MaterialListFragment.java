/*
 * Lists either materials or bill-of-material items for an owner material and opens the chosen
 * material's screen. onCreateView resolves ownerId from the host's intent, either directly on a
 * MaterialActivity or through the equipment's material on an EquipmentActivity, and reads the
 * catalog mode and the show-materials flag. onStart then runs an empty-query search whose task
 * fills the adapter. A click starts MaterialActivity, either plainly or for a result when in
 * catalog mode.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;
import com.dalrivel.bladeinspectionapp.ui.MaterialCatalogActivity;
import com.dalrivel.bladeinspectionapp.ui.async.MaterialSearchBomTask;
import com.dalrivel.bladeinspectionapp.ui.async.MaterialSearchTask;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.BomItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.MaterialItem;

import java.util.ArrayList;

public class MaterialListFragment extends AbstractFragment {
    /**
     * Intent extra key; when it is absent, showMaterials is false and the bill-of-material search
     * is used.
     */
    public static final String BUNDLE_PROPERTY_SHOW_MATERIAL = "showMaterials";
    /**
     * -1 means no owner was resolved, and it is passed to the search tasks unchanged.
     */
    protected Integer ownerId = -1;
    protected int catalogMode;
    protected boolean showMaterials;
    protected ListItemAdapter adapter;
    protected EditText searchText;
    protected ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        if (getActivity() instanceof MaterialActivity) {
            ownerId = getActivity().getIntent().getIntExtra("objectId", -1);
        } else if (getActivity() instanceof EquipmentActivity) {
            final Integer equipmentId = getActivity().getIntent().getIntExtra("objectId", -1);
            // The owner stays -1 when the intent has no equipment id or the equipment has no
            // material.
            if (equipmentId != -1) {
                Equipment equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
                final Material material = equipment.getMaterial();
                if (material != null) {
                    ownerId = material.getId();
                }
            }
        }
        // A missing extra gives -1, which the click handler compares against
        // MaterialCatalogActivity.CATALOG_MODE_NONE to choose how to open the material.
        catalogMode = getActivity().getIntent().getIntExtra("catalogMode", -1);
        showMaterials = getActivity().getIntent().getBooleanExtra(BUNDLE_PROPERTY_SHOW_MATERIAL, false);

        // Starts empty; the search tasks started from onStart receive this adapter and populate
        // it.
        adapter = new ListItemAdapter(getActivity(), 0,
                new ArrayList<>());
        listView.setAdapter(adapter);

        // Subclasses can override configureListAction to replace the default click behaviour.
        configureListAction();

        return v;
    }

    protected void configureListAction() {
        listView.setOnItemClickListener(new ListItemOnClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list reloads with an empty query whenever the fragment
        // becomes visible again.
        performSearch("", ownerId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When hide_settings is true, the method returns before inflating the search menu and
        // before calling super.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            return;
        }
        inflater.inflate(R.menu.action_bar_material_list_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchView sv = (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    protected void performSearch(final String query, final Integer ownerId) {
        if (showMaterials) {
            new MaterialSearchTask(query, ownerId, adapter , getActivity()).execute();
        } else {
            new MaterialSearchBomTask(query, ownerId, adapter, getActivity()).execute();
        }
    }

    /**
     * Subclasses may supply another layout, but it must contain R.id.listView because onCreateView
     * looks it up.
     */
    protected int getLayoutId() {
        return R.layout.list_view;
    }

    /**
     * On click listener of the list items.
     */
    protected class ListItemOnClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int group, long id) {
            // The parameter named group is the clicked row's position in the adapter.
            final ListItem item = (ListItem) parent.getAdapter().getItem(group);

            Material material = null;
            // A material row also records its id as the last opened material in app state, and a
            // BOM row opens the BOM item's material. Any other row type leaves material null, so
            // the screen is opened with objectId -1.
            if (item.getItemType() == ListItem.ItemType.MATERIAL) {
                material = ((MaterialItem) item).getMaterial();
                App.getInstance().getState().setLastOpenMaterialId(material.getId());
            } else if (item.getItemType() == ListItem.ItemType.BOM_ITEM) {
                material = ((BomItem) item).getBomItem().getMaterial();
            }

            ManagerFactory.getMaterialManager().refresh(material);
            final Intent intent = new Intent(MaterialListFragment.this.getActivity(), MaterialActivity.class);
            intent.putExtra("objectId", material != null ? material.getId() : -1);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing MaterialActivity in the task receive this
            // intent, and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (catalogMode == MaterialCatalogActivity.CATALOG_MODE_NONE) {
                getActivity().startActivity(intent);
            } else { // catalog mode
                // Catalog mode forwards the current isEditable extra (default true), opens tab 1
                // and passes the mode on. The activity is started for a result with the catalog
                // request code so the host receives the selection.
                intent.putExtra("isEditable",
                        getActivity().getIntent().getBooleanExtra("isEditable", true));
                intent.putExtra("tabId", 1);
                intent.putExtra("catalogMode", catalogMode);
                getActivity().startActivityForResult(intent, MaterialCatalogActivity.SELECT_MATERIAL_FROM_CATALOG_REQUEST_CODE);
            }
        }

    }
}
