/*
 * List of the equipment most recently created for the current report. Tapping an entry clones it
 * under the location passed in the activity intent and then closes the activity. The list ignores
 * the search text and is backed by raw database results handed to the adapter.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.actionprovider.CloneEquipmentActionProvider;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuDecorator;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;

public final class MostRecentEquipmentListFragment extends EquipmentListFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        listView.setOnItemClickListener((adapterView, view1, position, id) -> {
            Equipment selection = adapter.getItem(position);
            CloneEquipmentActionProvider cloneEquipmentActionProvider = new CloneEquipmentActionProvider(getActivity());
            cloneEquipmentActionProvider.setObjectId(selection.getId());
            // The parent comes from the intent's locationId extra, or -1 if the extra is absent.
            cloneEquipmentActionProvider.setParentId(getActivity().getIntent().getIntExtra("locationId", -1));
            // With finish-after-create set, the hosting activity closes after the clone is
            // created.
            cloneEquipmentActionProvider.setFinishActivityAfterCreate(true);
            cloneEquipmentActionProvider.onPerformDefaultAction();
        });
        return view;
	}

	@Override
	protected void updateAdapterDataSet(String searchText) {
		// The search text is not used; results are scoped to the report currently held in state.
		CloseableIterator<Equipment> iterator = ManagerFactory.getEquipmentManager().getLastCreatedIterator(state.getReport().getId());
		// The adapter reads rows from the raw Android cursor results rather than from a loaded
		// list, and is then told to redraw.
		adapter.setDbResults((AndroidDatabaseResults) iterator.getRawResults());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(getResources().getBoolean(R.bool.hide_settings)){
			return;
		}else{
			OptionMenuDecorator.inflateHelpItem(menu, getActivity(), getClass());
		}
	}
}
