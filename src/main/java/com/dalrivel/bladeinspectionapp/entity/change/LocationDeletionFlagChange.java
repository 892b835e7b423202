/*
 * Persists, in location_deleteflag_change, a pending change to a Location's deletion flag, and
 * copies that flag into a LocationData when the change is turned into DTO data.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.LocationData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "location_deleteflag_change")
public class LocationDeletionFlagChange extends AbstractChange<Location, LocationData> {

	/**
	 * Held as the location's id in entityId and refreshed on load; unique limits this table to one
	 * row per location.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private Location entity;

	@SuppressWarnings("unused")
	public LocationDeletionFlagChange() {
		// for the ORMLite parser
	}

	public LocationDeletionFlagChange(Location location, Report report) {
		super(location, report);
	}

	@Override
	public Location getEntity() {
		return entity;
	}

	@Override
	public void setEntity(Location entity) {
		this.entity = entity;
	}

	@Override
	public LocationData updateDtoData(LocationData locationDto) {
		Location location = getEntity();
		// Uses the flag as the entity holds it now, not a value saved with the change.
		locationDto.setDeleteFlagChange(location.isDeleted());
		return locationDto;
	}
}
