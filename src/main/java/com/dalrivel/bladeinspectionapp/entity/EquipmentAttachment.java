/*
 * Stores one file attached to an Equipment in the ORMLite table equipment_attachment, managed by
 * EquipmentPhotoDaoImpl. The uri points at the local file, and FileUtils derives resized and
 * original paths from it, which the has methods check on disk. Report and editability are not
 * stored but read through the owning Equipment, so the owner must be set before either is called.
 * Identity is the generated id alone.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.Arrays;

@DatabaseTable(daoClass = EquipmentPhotoDaoImpl.class, tableName = "equipment_attachment")
public class EquipmentAttachment implements IAttachment<Equipment>{

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    @DatabaseField(columnName = "uri")
    private String uri;
    /**
     * Auto-refreshed so getReport and isEditable can read the owner's fields right after a query.
     */
    @DatabaseField(columnName = "ownerId", foreign = true, foreignAutoRefresh = true, index = true)
    private Equipment owner;
    @DatabaseField(columnName = "note")
    private String note;
    /**
     * ENUM_INTEGER stores the enum's ordinal, so the order of the Type constants decides how
     * existing rows are read back.
     */
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_INTEGER)
    private Type type;
    @DatabaseField(columnName = "mimeType")
    private String mimeType;
    @DatabaseField(columnName = "serverFilename")
    private String serverFilename;

    public EquipmentAttachment() {
    }

    /**
     * Leaves owner, type and id unset, so getReport and isEditable throw until an owner is
     * assigned.
     */
    public EquipmentAttachment(final Integer middleServerId,
                               final String uri) {
        this.middleServerId = middleServerId;
        this.uri = uri;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(final String uri) {
        this.uri = uri;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(final Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Report getReport() {
        return owner.getReport();
    }

    @Override
    public Equipment getOwner() {
        return owner;
    }

    @Override
    public void setOwner(final Equipment owner) {
        this.owner = owner;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(final String note) {
        this.note = note;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(final Type type) {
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

    /**
     * Derived from uri on each call. The result may be null or name a file that is not on disk,
     * which is what hasResizedUri tests.
     */
    @Override
    public String getResizedUri() {
        return FileUtils.generateImageResizedName(uri);
    }

    @Override
    public boolean hasResizedUri() {
        String resizedUri = getResizedUri();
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


    /**
     * Follows the owning equipment's deleted flag, not this attachment's own flag.
     */
    @Override
    public boolean isEditable() {
        return !getOwner().isDeleted();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{getId()});
    }

    /**
     * Only saved rows can compare equal. Two instances with null ids differ unless they are the
     * same object, yet hashCode gives both 31, the Arrays.hashCode of a single null.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EquipmentAttachment) {
            return getId() != null && getId().equals(((EquipmentAttachment) obj).getId());
        }
        return false;
    }
}
