/*
 * Transfer object for an attachment, filled through setters or copied from a local IAttachment.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;

public final class AttachmentData extends AbstractEntityData {

    private String contentType;
    private IAttachment.Type type;

    private Wrapper<String> noteChange;
    private String filename;

    /**
     * Leaves every field declared here null.
     */
    public AttachmentData() {}

    /**
     * Copies the local id into clientId, the middle server id into id, the deleted flag, and the
     * note wrapped in a Wrapper; contentType, type and filename are not set here and stay null.
     */
    public AttachmentData(IAttachment<?> attachment) {
        setClientId(attachment.getId());
        setId(attachment.getMiddleServerId());
        setDeleteFlagChange(attachment.isDeleted());
        setNoteChange(new Wrapper<>(attachment.getNote()));
    }

    public Wrapper<String> getNoteChange() {
        return noteChange;
    }

    public void setNoteChange(Wrapper<String> noteChange) {
        this.noteChange = noteChange;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public IAttachment.Type getType() {
        return type;
    }

    public void setType(IAttachment.Type type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
