/*
 * Persists, as a row in location_attachment_change, a pending deletion-flag change for one
 * LocationAttachment. On request it adds an AttachmentData built from that attachment to a
 * LocationData's attachment change list.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.rest.dto.AttachmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.LocationData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "location_attachment_change")
public class LocationAttachmentDeletionFlagChange extends
		AbstractChange<LocationAttachment, LocationData> {

	private static final String TAG = "LocationAttachmentDeletionFlagChange";

	/**
	 * Stored as the attachment's id in the entityId column and reloaded when the row is read;
	 * unique allows only one such row per attachment.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private LocationAttachment entity;

	@Override
	public LocationAttachment getEntity() {
		return this.entity;
	}

	@Override
	public void setEntity(LocationAttachment entity) {
		this.entity = entity;
	}

	@Override
	public LocationData updateDtoData(LocationData locationDto) {
		LocationAttachment attachment = getEntity();

		AttachmentData attachmentData = new AttachmentData(attachment);

		Log.d(TAG, "updateDtoData->attachmentData-> " + attachmentData);

		// Appends to the DTO's list rather than replacing it, and returns the same DTO.
		locationDto.getAttachmentsChanges().add(attachmentData);

		return locationDto;
	}

}
