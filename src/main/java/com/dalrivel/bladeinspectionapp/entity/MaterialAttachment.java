/*
 * Maps one file attached to a Material, stored in the "material_attachment" table. Each row holds
 * the file's uri, a note, the server filename, the MIME type and a Type. The owning Material is
 * reached through ownerId, and the report comes from the owner's getReport, which reads App's
 * current state. Resized and original paths are derived from uri by FileUtils and checked for
 * existence on disk at each call. Equality and hashing use only the generated id.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.photo.MaterialPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.Arrays;

@DatabaseTable(daoClass = MaterialPhotoDaoImpl.class, tableName = "material_attachment")
public class MaterialAttachment implements IAttachment<Material> {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    @DatabaseField(columnName = "uri")
    private String uri;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    /**
     * foreignAutoRefresh loads the owning Material on read; the index supports looking up all
     * attachments of one material.
     */
    @DatabaseField(columnName = "ownerId", index = true, foreign = true, foreignAutoRefresh = true)
    private Material owner;
    @DatabaseField(columnName = "note")
    private String note;
    @DatabaseField(columnName = "serverFilename")
    private String serverFilename;
    @DatabaseField(columnName = "mimeType")
    private String mimeType;
    /**
     * Stored as the enum's ordinal, so the order of the Type constants must not change once rows
     * exist.
     */
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_INTEGER)
    private Type type;

    public MaterialAttachment() {
    }

    public MaterialAttachment(Integer middleServerId, String uri) {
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
     * Setting the id by hand changes equals and hashCode, which both depend only on it.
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
        // Goes through Material.getReport, so the result is the report in App's state, whatever
        // reports the owner is linked to; a null owner throws NullPointerException.
        return owner.getReport();
    }

    @Override
    public Material getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Material owner) {
        this.owner = owner;
    }

    @Override
    public String getResizedUri() {
        // Derived from uri at each call by FileUtils and not persisted.
        return FileUtils.generateImageResizedName(uri);
    }

    @Override
    public boolean hasResizedUri() {
        String resizedUri = getResizedUri();
        // The null guard avoids a File on a null path; exists() checks the disk on every call.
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
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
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
    public Type getType() {
        return type;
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
    public boolean isEditable() {
        // Needs a non-null owner: with no owner this throws NullPointerException instead of
        // returning false as the location version does.
        return !getOwner().isDeleted();
    }

    @Override
    public int hashCode() {
        // An unsaved attachment with a null id hashes to 31, the hash of the array [null].
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof MaterialAttachment) {
            // Attachments with a null id equal only themselves, so unsaved ones never compare
            // equal to each other.
            return getId() != null && getId().equals(((MaterialAttachment) o).getId());
        }
        return false;
    }
}
