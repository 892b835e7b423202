/*
 * Offers equipment mapping targets: the six fixed EquipmentPropertyMappingType entries first, then
 * each distinct equipment property group name mapped through PropertyGroupNameParcer.map. A fixed
 * entry stores its "$_" token and shows its description, while a property entry uses the mapped
 * string for both. Those six fixed entries are the system items the base adapter draws in italic.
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

public class EquipmentMappingListPreference extends BaseMappingListPreference {

	public EquipmentMappingListPreference(Context context) {
		super(context);
		setFetchAndSetData();
	}

	public EquipmentMappingListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFetchAndSetData();
	}

	@Override
	int getSystemItemsCount() {
		// Equals the number of enum entries that setFetchAndSetData adds first, so exactly those
		// rows are italic; adding a constant keeps both in step.
		return EquipmentPropertyMappingType.values().length;
	}

	@Override
	void setFetchAndSetData() {
		List<String> values = new ArrayList<>();
		List<String> descrip = new ArrayList<>();

		// The enum loop must run before the property loop so that the fixed entries occupy the
		// leading positions counted as system items.
		for (EquipmentPropertyMappingType type : EquipmentPropertyMappingType.values()) {
			values.add(type.getValue());
			descrip.add(type.getDescription());
		}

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

	/**
	 * Each constant pairs a label shown in the dialog with the token persisted as the preference
	 * value.
	 */
	public enum EquipmentPropertyMappingType {

		EQUIPMENT_EXTERNAL_ID("Equipment External Id", "$_EQUIPMENT_EXTERNAL_ID"),
		EQUIPMENT_INTERNAL_ID("Equipment Internal Id", "$_EQUIPMENT_INTERNAL_ID"),
		LOCATION_EXTERNAL_ID("Location External Id", "$_LOCATION_EXTERNAL_ID"),
		LOCATION_INTERNAL_ID("Location Internal Id", "$_LOCATION_INTERNAL_ID"),
		MATERIAL_EXTERNAL_ID("Material External Id", "$_MATERIAL_EXTERNAL_ID"),
		MATERIAL_INTERNAL_ID("Material Internal Id", "$_MATERIAL_INTERNAL_ID");

		private String description;
		private String value;

		EquipmentPropertyMappingType(String description,
									 String value) {
			this.description = description;
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public String getValue() {
			return value;
		}
	}
}
