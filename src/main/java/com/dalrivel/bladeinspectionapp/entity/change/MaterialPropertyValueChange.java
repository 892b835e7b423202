/*
 * Persists, in material_property_change, a pending change to a MaterialProperty's value. It writes
 * the property's current value into the property's entry among a MaterialData's property changes.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.rest.dto.MaterialData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "material_property_change")
public final class MaterialPropertyValueChange extends AbstractChange<MaterialProperty, MaterialData> {

	/**
	 * Stored as the property's id in entityId and refreshed on load; unique allows one row per
	 * property.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private MaterialProperty entity;

	@SuppressWarnings("unused")
	MaterialPropertyValueChange() {
		// for the ORMLite parser
	}

	@Override
	public MaterialProperty getEntity() {
		return entity;
	}

	@Override
	public void setEntity(MaterialProperty entity) {
		this.entity = entity;
	}

	@Override
	public MaterialData updateDtoData(MaterialData materialDto) {
		MaterialProperty property = getEntity();
		// Wraps the value in a Wrapper and sets it as the value change on the entry that
		// createOrGetPropertyChangeData returns for this property.
		createOrGetPropertyChangeData(property, materialDto.getPropertiesChanges())
				.setValueChange(new Wrapper<>(property.getValue()));

		return materialDto;
	}
}
