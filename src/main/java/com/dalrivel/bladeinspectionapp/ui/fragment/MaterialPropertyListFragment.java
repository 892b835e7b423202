/*
 * Property sheet for a single Material that shows either the full or the base property list,
 * depending on the shared state's system-properties flag. Editing is enabled or disabled by the
 * launching activity's intent.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;

import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialManager;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.IPropertyList;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.MaterialPropertyBaseListImpl;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.MaterialPropertyFullListImpl;

public class MaterialPropertyListFragment extends AbstractPropertyListFragment<Material> {

	public static final String BUNDLE_PROPERTY_IS_EDITABLE = "isEditable";
	private boolean isEditable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the hosting activity's intent rather than from fragment arguments; if the
		// extra is absent, properties are editable.
		isEditable = getActivity().getIntent().getBooleanExtra(BUNDLE_PROPERTY_IS_EDITABLE, true);
	}

	@Override
	protected IPropertyList createPropertyList() {
		if (state.isShowSystemProperties()) {
			return new MaterialPropertyFullListImpl(getActivity(), object, isEditable);
		} else {
			return new MaterialPropertyBaseListImpl(getActivity(), object, isEditable);
		}
	}

	@Override
	protected MaterialManager getObjectManager() {
		return ManagerFactory.getMaterialManager();
	}

	@Override
	protected void deleteObjects() {
		// Deleting is refused for materials with an IllegalStateException.
		throw new IllegalStateException("Not supported operation");
	}
}
