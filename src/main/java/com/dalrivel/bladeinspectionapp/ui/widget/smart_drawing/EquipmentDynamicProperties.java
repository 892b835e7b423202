/*
 * Offers each distinct equipment property group name, passed through PropertyGroupNameParcer.map,
 * as a choice, using the same mapped string as both the stored value and the label.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDynamicProperties extends BaseMappingListPreference {

	public EquipmentDynamicProperties(Context context) {
		super(context);
	}

	public EquipmentDynamicProperties(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void setFetchAndSetData() {
		List<String> values = new ArrayList<>();
		List<String> descrip = new ArrayList<>();

		List<IProperty<Equipment>> propertyList = ManagerFactory.getEquipmentPropertyManager()
				.getAllDistinctGroupName();

		for (IProperty<Equipment> property : propertyList) {
			String stringValue = PropertyGroupNameParcer.map(property.getGroup(),
					property.getName());
			values.add(stringValue);
			descrip.add(stringValue);
		}

		setData(values, descrip);
	}

	@Override
	int getSystemItemsCount() {
		// With -1, position >= count holds for every row, so the adapter draws all entries in
		// normal type.
		return -1;
	}
}
