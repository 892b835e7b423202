/*
 * Persists, in location_property_change, a pending change to a LocationProperty's value. It writes
 * the property's current value into the property's entry among a LocationData's property changes.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.rest.dto.LocationData;
import com.dalrivel.bladeinspectionapp.rest.dto.Wrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "location_property_change")
public class LocationPropertyValueChange extends AbstractChange<LocationProperty, LocationData> {

	/**
	 * Saved as the property's id in entityId and refreshed on load; unique allows one row per
	 * property.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private LocationProperty entity;

	@SuppressWarnings("unused")
	public LocationPropertyValueChange() {
		// for the ORMLite parser
	}

	public LocationPropertyValueChange(LocationProperty property, Report report) {
		super(property, report);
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
		// The value is wrapped in a Wrapper and set as the value change on the entry that
		// createOrGetPropertyChangeData returns for this property; the DTO itself is returned.
		createOrGetPropertyChangeData(property, locationDto.getPropertiesChanges())
				.setValueChange(new Wrapper<>(property.getValue()));

		return locationDto;
	}

}
