/*
 * Shows the most recently created materials, refreshed on every search regardless of text or
 * owner, and turns a tap into a copy. The chosen material is cloned in a transaction, and the
 * clone opens in MaterialActivity. Only list items of MATERIAL type react to taps.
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

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuDecorator;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.MaterialItem;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;

import java.util.List;

public final class MostRecentMaterialListFragment extends MaterialListFragment {
	/**
	 * Limit passed to getLastCreated on each search.
	 */
	public static final int NUMBER_MATERIALS_TO_SHOW = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ListItem selectedObject = adapter.getItem(position);
				// Items of other types are ignored, as are material items that hold no material.
				if (selectedObject.getItemType() == ListItem.ItemType.MATERIAL) {
					Material material = ((MaterialItem) selectedObject).getMaterial();
					if (material != null) {
						Material clonedMaterial = ManagerFactory.getMaterialManager().cloneMaterialTransactional(material);
						Intent intent = new Intent(MostRecentMaterialListFragment.this.getActivity(), MaterialActivity.class);
						intent.putExtra("objectId", clonedMaterial.getId());
						// Opens the clone on tab 1. CLEAR_TOP clears activities above an existing
						// MaterialActivity in the task, and finishing the current activity removes
						// this list from the back stack.
						intent.putExtra("tabId", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						getActivity().finish();
					}
				}

			}
		});
		return view;
	}

	@Override
	protected void performSearch(String searchText, Integer ownerId) {
		List<Material> materialList = ManagerFactory.getMaterialManager().getLastCreated(NUMBER_MATERIALS_TO_SHOW);
		// The adapter is emptied and refilled each time, wrapping every material in a
		// MaterialItem, so repeated searches do not pile up rows.
		adapter.clear();
		adapter.addAll(CollectionsUtils.transform(materialList, MaterialItem::new));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(getResources().getBoolean(R.bool.hide_settings)){
			return;
		} else {
			OptionMenuDecorator.inflateHelpItem(menu, getActivity(), getClass());
		}
	}
}
