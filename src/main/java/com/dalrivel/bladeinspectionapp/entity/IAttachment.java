/*
 * Contract for a file attached to an owning entity of type T. It exposes the file's local uri,
 * server filename, note, kind, MIME type, middle-server id and editability, along with original
 * and resized photo variants that can each be checked for availability before use. The FIELD_
 * constants give string names for these properties.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;

public interface IAttachment<T extends IEntity> extends IServerEntity {

    public static final String FIELD_URI = "uri";
    public static final String FIELD_OWNER_ID = "ownerId";
    public static final String FIELD_NOTE = "note";
    public static final String FIELD_SERVER_FILENAME = "serverFilename";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_MIME_TYPE = "mimeType";

    /** Kind of attachment. */
    public enum Type {
        DRAWING,
        PHOTO,
        DOCUMENT,
    }

    String getUri();

    void setUri(String uri);

    String getNote();

    void setNote(String note);

    String getServerFilename();

    void setServerFilename(String serverFilename);

    Type getType();

    void setType(Type photoType);

    T getOwner();

    void setOwner(T owner);

    Integer getMiddleServerId();

    void setMiddleServerId(Integer middleServerId);

    boolean isEditable();

    String getMimeType();

    void setMimeType(String mimeType);

    /**
     * Get URI to the original photo.
     */
    String getOriginalUri();

    /**
     * Check if original photo is available.
     */
    boolean hasOriginalUri();

    /**
     * Get URI to resized photo.
     */
    String getResizedUri();

    /**
     * Check if resized photo is available.
     */
    boolean hasResizedUri();

}
