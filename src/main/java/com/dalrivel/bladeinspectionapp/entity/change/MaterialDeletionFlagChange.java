/*
 * Persists, in material_deleteflag_change, a pending change to a Material's deletion flag, and
 * copies that flag into a MaterialData when the change becomes DTO data.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.rest.dto.MaterialData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "material_deleteflag_change")
public final class MaterialDeletionFlagChange extends AbstractChange<Material, MaterialData> {

	/**
	 * Kept as the material's id in entityId and refreshed on load; unique allows one row per
	 * material.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private Material entity;

	@SuppressWarnings("unused")
	MaterialDeletionFlagChange() {
		// for the ORMLite parser
	}

	@Override
	public Material getEntity() {
		return entity;
	}

	@Override
	public void setEntity(Material entity) {
		this.entity = entity;
	}

	@Override
	public MaterialData updateDtoData(MaterialData materialDto) {
		Material material = getEntity();
		// Reads the flag from the entity at call time, not from a value saved with the change.
		materialDto.setDeleteFlagChange(material.isDeleted());
		return materialDto;
	}

}
