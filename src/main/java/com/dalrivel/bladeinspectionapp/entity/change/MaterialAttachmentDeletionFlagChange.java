/*
 * Persists, in material_attachment_change, a pending deletion-flag change for one
 * MaterialAttachment. On request it adds an AttachmentData built from that attachment to a
 * MaterialData's attachment change list.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.MaterialAttachment;
import com.dalrivel.bladeinspectionapp.rest.dto.AttachmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.MaterialData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ChangeDaoImpl.class, tableName = "material_attachment_change")
public class MaterialAttachmentDeletionFlagChange extends AbstractChange<MaterialAttachment, MaterialData> {
	/**
	 * Stored as the attachment's id in entityId and reloaded when the row is read; unique allows
	 * one row per attachment.
	 */
	@DatabaseField(columnName = "entityId", foreign = true, foreignAutoRefresh = true, unique = true)
	private MaterialAttachment entity;

	public MaterialAttachmentDeletionFlagChange() {
		// for the ORMLite parser
	}

	@Override
	public MaterialAttachment getEntity() {
		return entity;
	}

	@Override
	public void setEntity(MaterialAttachment entity) {
		this.entity = entity;
	}

	@Override
	public MaterialData updateDtoData(MaterialData materialDto) {
		MaterialAttachment attachment = getEntity();
		AttachmentData attachmentData = new AttachmentData(attachment);

		// Appends one entry per call and returns the same DTO.
		materialDto.getAttachmentsChanges().add(attachmentData);

		return materialDto;
	}
}
