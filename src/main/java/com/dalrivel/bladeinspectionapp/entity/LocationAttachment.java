/*
 * Maps one file attached to a Location, stored in the "location_attachment" table. Each row holds
 * the file's uri, a note, the server filename, the MIME type and a Type. The owning Location is
 * reached through the ownerId column, and the Report through that owner. Resized and original file
 * paths are derived from uri by FileUtils, and their existence is checked on the file system at
 * each call. Equality rests on the generated id alone.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.photo.LocationPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.Arrays;

@DatabaseTable(daoClass = LocationPhotoDaoImpl.class, tableName = "location_attachment")
public class LocationAttachment implements IAttachment<Location> {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    @DatabaseField(columnName = "uri")
    private String uri;
    /**
     * foreignAutoRefresh loads the owning Location when an attachment is read; the index speeds
     * queries for all attachments of one location.
     */
    @DatabaseField(columnName = "ownerId", index = true, foreign = true, foreignAutoRefresh = true)
    private Location owner;
    @DatabaseField(columnName = "note")
    private String note;
    @DatabaseField(columnName = "serverFilename")
    private String serverFilename;
    @DatabaseField(columnName = "mimeType")
    private String mimeType;
    /**
     * ENUM_INTEGER stores the enum's ordinal, so reordering or inserting Type constants changes
     * what rows already stored mean.
     */
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_INTEGER)
    private Type type;

    public LocationAttachment() {
    }

    public LocationAttachment(Integer middleServerId, String uri) {
        this.middleServerId = middleServerId;
        this.uri = uri;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Lets callers set the generated id directly, which also changes the result of equals and
     * hashCode.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Report getReport() {
        // Throws NullPointerException when owner is null; isEditable checks for that case, but
        // this method does not.
        return owner.getReport();
    }

    @Override
    public Location getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Location owner) {
        this.owner = owner;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getServerFilename() {
        return serverFilename;
    }

    @Override
    public void setServerFilename(String serverFilename) {
        this.serverFilename = serverFilename;
    }

    @Override
    public String getResizedUri() {
        // The resized path is derived from uri at each call and is never stored.
        return FileUtils.generateImageResizedName(uri);
    }

    @Override
    public boolean hasResizedUri() {
        String resizedUri = getResizedUri();
        // The null check avoids building a File from a null path; exists() touches the file system
        // on every call.
        return resizedUri != null && new File(resizedUri).exists();
    }

    @Override
    public String getOriginalUri() {
        return FileUtils.generateImageOriginName(uri);
    }

    @Override
    public boolean hasOriginalUri() {
        String originalUri = getOriginalUri();
        return originalUri != null && new File(originalUri).exists();
    }

    @Override
    public boolean isEditable() {
        // An attachment with no owner, or whose owner is soft-deleted, cannot be edited.
        return getOwner() != null && !getOwner().isDeleted();
    }

    @Override
    public int hashCode() {
        // With a null id this hashes the array [null], which gives 31, so all unsaved attachments
        // share the same bucket.
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof LocationAttachment) {
            // A null id never equals anything but the same instance, so two unsaved attachments
            // are always unequal.
            return getId() != null && getId().equals(((LocationAttachment) o).getId());
        }
        return false;
    }
}
