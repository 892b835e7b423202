/*
 * Adds to the inherited id, client id and delete flag an external id and audit fields: who created
 * and last updated the object, and when. All of these are plain getters and setters with no
 * checks, so any field may be null.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Change set of one entity object (location, equipment or material): its own fields plus the
 * changes of its properties and attachments. Both change lists start empty, so changes can be
 * added to them directly.
 */
public abstract class AbstractEntityObjectData extends AbstractEntityData {

    /**
     * A separate id from the inherited id and clientId; nothing here links the three.
     */
    private Integer externalId;
    private Date createdOn;
    private Date updatedOn;
    private String createdBy;
    private String updatedBy;
    private List<PropertyData> propertiesChanges = new ArrayList<>();
    private List<AttachmentData> attachmentsChanges = new ArrayList<>();

    public Integer getExternalId() {
        return externalId;
    }

    public void setExternalId(Integer externalId) {
        this.externalId = externalId;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Returns the list itself, not a copy, so anything added through this getter is part of the
     * DTO.
     */
    public List<PropertyData> getPropertiesChanges() {
        return propertiesChanges;
    }

    /**
     * Replaces the starting empty list. Passing null makes the getter return null, and adding
     * changes through it then fails.
     */
    public void setPropertiesChanges(List<PropertyData> propertiesChanges) {
        this.propertiesChanges = propertiesChanges;
    }

    public List<AttachmentData> getAttachmentsChanges() {
        return attachmentsChanges;
    }

    public void setAttachmentsChanges(List<AttachmentData> attachmentsChanges) {
        this.attachmentsChanges = attachmentsChanges;
    }
}
