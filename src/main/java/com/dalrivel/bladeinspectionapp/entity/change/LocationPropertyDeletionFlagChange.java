/*
 * Persists, in location_property_deleteflag_change, a pending change to a LocationProperty's
 * deletion flag. It writes that flag into the property's entry among a LocationData's property
 * changes.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.LocationData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "location_property_deleteflag_change")
public class LocationPropertyDeletionFlagChange extends AbstractChange<LocationProperty, LocationData> {
	/**
	 * Saved as the property's id in entityId and refreshed on load; unique allows one row per
	 * property.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private LocationProperty entity;

	@SuppressWarnings("unused")
	public LocationPropertyDeletionFlagChange() {
		// for the ORMLite parser
	}

	public LocationPropertyDeletionFlagChange(LocationProperty locationProperty, Report report) {
		super(locationProperty, report);
	}

	@Override
	public LocationProperty getEntity() {
		return entity;
	}

	@Override
	public void setEntity(LocationProperty entity) {
		this.entity = entity;
	}

	@Override
	public LocationData updateDtoData(LocationData locationDto) {
		LocationProperty property = getEntity();
		// The flag, read from the entity at call time, is set on the entry that
		// createOrGetPropertyChangeData returns for this property from the DTO's properties change
		// list.
		createOrGetPropertyChangeData(property, locationDto.getPropertiesChanges())
				.setDeleteFlagChange(property.isDeleted());
		return locationDto;
	}
}
