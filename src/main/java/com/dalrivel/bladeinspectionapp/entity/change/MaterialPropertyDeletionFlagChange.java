/*
 * Persists, in material_property_deleteflag_change, a pending change to a MaterialProperty's
 * deletion flag. It writes that flag into the property's entry among a MaterialData's property
 * changes.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.MaterialData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "material_property_deleteflag_change")
public class MaterialPropertyDeletionFlagChange extends AbstractChange<MaterialProperty, MaterialData> {

	/**
	 * Saved as the property's id in entityId and refreshed on load; unique allows one row per
	 * property.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private MaterialProperty entity;

	@SuppressWarnings("unused")
	public MaterialPropertyDeletionFlagChange() {
		// for the ORMLite parser
	}

	public MaterialPropertyDeletionFlagChange(MaterialProperty property, Report report) {
		super(property, report);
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
		// The flag, read from the entity at call time, is set on the entry that
		// createOrGetPropertyChangeData returns for this property from the DTO's properties change
		// list.
		createOrGetPropertyChangeData(property, materialDto.getPropertiesChanges())
				.setDeleteFlagChange(property.isDeleted());
		return materialDto;
	}
}
