/*
 * Maps one row of the "location" table through ORMLite. Each row carries a path, a default flag,
 * server and external ids, check counters, audit fields and a numeric state code. It points to its
 * Report through the reportId column and loads its properties, attachments and equipment as lazy
 * foreign collections. Photo, document and drawing counts are fetched from the location attachment
 * manager, keyed by this row's generated id. Equality and hashing use only id and middleServerId.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.object.LocationDaoImpl;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "location", daoClass = LocationDaoImpl.class)
public class Location implements IEntityObject {
    /**
     * Query keys for the "defaultLocation" and "path" columns; they must stay identical to the
     * columnName values below.
     */
    public static final String FIELD_DEFAULT_LOCATION = "defaultLocation";
    public static final String FIELD_PATH = "path";
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "path")
    private String path;
    @DatabaseField(columnName = "defaultLocation")
    private boolean defaultLocation;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    /**
     * The Java field is kbId, but the column is "externalId" and the setter is setExternalId.
     */
    @DatabaseField(columnName = "externalId")
    private Integer kbId;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    /**
     * defaultValue "0" sets the column default in the database; in memory the Integer stays null
     * on a new object until it is set or loaded.
     */
    @DatabaseField(columnName = "checkTotal", defaultValue = "0")
    private Integer checkTotal;
    @DatabaseField(columnName = "checkCompleted", defaultValue = "0")
    private Integer checkCompleted;
    @DatabaseField(columnName = "creationDate")
    private Date creationDate;
    @DatabaseField(columnName = "updateDate")
    private Date updateDate;
    @DatabaseField(columnName = "createdBy")
    private String createdBy;
    @DatabaseField(columnName = "updatedBy")
    private String updatedBy;
    /**
     * The state is stored as the int id of a State; getState and setState convert in each
     * direction.
     */
    @DatabaseField
    private int state;
    public Location() {
    }

    /**
     * Leaves path null and defaultLocation false; the five-argument constructor chains here and
     * then fills them.
     */
    public Location(Report report, Integer middleServerId, Integer kbId) {
        this.middleServerId = middleServerId;
        this.kbId = kbId;
        this.report = report;
    }

    public Location(Report report, Integer middleServerId, Integer kbId, String path, boolean defaultLocation) {
        this(report, middleServerId, kbId);
        this.path = path;
        this.defaultLocation = defaultLocation;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(boolean defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    @Override
    public long getPhotoQuantity() {
        // The count is looked up by getId(), which is null until ORMLite has created the row and
        // assigned the generated id.
        return ManagerFactory.getLocationAttachmentManager().getPhotoQuantity(getId());
    }

    @Override
    public long getDocumentQuantity() {
        return ManagerFactory.getLocationAttachmentManager().getDocumetnQuantity(getId());
    }

    @Override
    public long getDrawingQuantity() {
        return ManagerFactory.getLocationAttachmentManager().getDrawingQuantity(getId());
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
    public Integer getKbId() {
        return kbId;
    }

    @Override
    public void setExternalId(Integer kbId) {
        this.kbId = kbId;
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
        return report;
    }

    @Override
    public void setReport(Report report) {
        this.report = report;
    }

    @Override
    public Integer getCheckTotal() {
        return checkTotal;
    }

    @Override
    public void setCheckTotal(Integer checkTotal) {
        this.checkTotal = checkTotal;
    }

    @Override
    public Integer getCheckCompleted() {
        return checkCompleted;
    }

    @Override
    public void setCheckCompleted(Integer checkCompleted) {
        this.checkCompleted = checkCompleted;
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public Date getUpdateDate() {
        return updateDate;
    }

    @Override
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String getCreatedBy() {
        return createdBy;
    }

    @Override
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Override
    public State getState() {
        // Turns the stored int back into a State through State.formId.
        return State.formId(state);
    }

    @Override
    public void setState(State state) {
        // Passing null throws NullPointerException, because state.getId() is called before
        // anything is stored.
        this.state = state.getId();
    }

    /**
     * With eager = false, ORMLite queries the database each time the collection is iterated;
     * OrmLiteUtils.toList hands callers a List view of it.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<LocationProperty> properties;

    @Override
    public List<LocationProperty> getProperties() {
        return OrmLiteUtils.toList(properties);
    }

    /**
     * foreignAutoRefresh makes ORMLite load the whole Report when a Location is read, not only its
     * id; the index speeds lookups of locations by report.
     */
    @DatabaseField(columnName = "reportId", index = true, foreign = true, foreignAutoRefresh = true)
    private Report report;

    @ForeignCollectionField(eager = false)
    private ForeignCollection<LocationAttachment> photos;

    @Override
    public List<LocationAttachment> getPhotos() {
        return OrmLiteUtils.toList(photos);
    }

    @ForeignCollectionField(eager = false)
    private ForeignCollection<Equipment> equipments;

    public List<Equipment> getEquipments() {
        return OrmLiteUtils.toList(equipments);
    }

    @Override
    public boolean isEditable() {
        // A location can be edited exactly as long as it is not soft-deleted.
        return !isDeleted();
    }

    /**
     * The hash uses id and middleServerId, the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                id,
                middleServerId
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Location) {
            Location location = (Location) o;
            // Two locations are equal when their ids are both null or equal, and their
            // middleServerIds are both null or equal. For example, (5, null) equals (5, null), but
            // (5, null) does not equal (5, 7), and two unsaved locations with both values null are
            // equal.
            return !(((location.getId() != null || getId() != null) && (getId() == null || !getId().equals(location.getId())))
                    || ((location.getMiddleServerId() != null || getMiddleServerId() != null) &&
                    (getMiddleServerId() == null || !getMiddleServerId().equals(location.getMiddleServerId()))));
        }
        return false;
    }
}
