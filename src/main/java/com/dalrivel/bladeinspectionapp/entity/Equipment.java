/*
 * Maps one piece of equipment to the ORMLite table "equipment", whose DAO is EquipmentDaoImpl.
 * Location and report are foreign rows that are loaded together with the equipment. Types,
 * properties, attachments and checklists are lazy child collections, and each getter turns one
 * into a list through OrmLiteUtils. Photo, document and drawing counts are not stored here but
 * asked from the equipment attachment manager with getId(), which stays null until ORMLite has
 * inserted the row. equals and hashCode both key on the local id plus middleServerId, while
 * equipmentType and localHeaderForEquipment live only in memory.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentDaoImpl;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@DatabaseTable(daoClass = EquipmentDaoImpl.class, tableName = "equipment")
public class Equipment implements IEntityObject {

    /**
     * Column names used by the annotations below, so code built on these constants matches the
     * stored columns.
     */
    public static final String FIELD_LOCATION = "locationId";
    public static final String FIELD_INSPECTION_TYPE = "inspectionType";
    public static final String FIELD_MATERIAL = "materialId";

    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * foreignAutoRefresh makes ORMLite read the whole Location row when an Equipment is loaded,
     * instead of leaving an object that holds only its id.
     */
    @DatabaseField(foreign = true, columnName = FIELD_LOCATION, foreignAutoRefresh = true)
    private Location location;
    @DatabaseField(canBeNull = true, columnName = FIELD_INSPECTION_TYPE)
    private String inspectionType;
    /**
     * With eager = false these collections query the database when they are iterated. The getters
     * below copy them into lists through OrmLiteUtils.toList.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentType> types;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentProperty> properties;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentAttachment> photos;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentChecklist> checkLists;
    /**
     * Without foreignAutoRefresh, a loaded Material carries only its id until it is refreshed
     * through its own DAO.
     */
    @DatabaseField(columnName = FIELD_MATERIAL, foreign = true)
    private Material material;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    /**
     * Stored under column externalId even though the field and getter say kbId, and setExternalId
     * writes it.
     */
    @DatabaseField(columnName = "externalId")
    private Integer kbId;

    private String equipmentType;

    /**
     * Indexed foreign key. Attachments and audio comments reach their report through their owner's
     * copy of this field.
     */
    @DatabaseField(columnName = "reportId", foreign = true, foreignAutoRefresh = true, index = true)
    private Report report;

    @DatabaseField(columnName = "creationDate")
    private Date creationDate;
    @DatabaseField(columnName = "updateDate")
    private Date updateDate;
    @DatabaseField(columnName = "createdBy")
    private String createdBy;
    @DatabaseField(columnName = "updatedBy")
    private String updatedBy;
    /**
     * Holds the numeric id of a State; getState and setState convert in both directions.
     */
    @DatabaseField
    private int state;

    /**
     * Progress counters compared by isCompleated. The column default is 0.
     */
    @DatabaseField(columnName = "checkTotal", defaultValue = "0")
    private Integer checkTotal;

    @DatabaseField(columnName = "checkCompleted", defaultValue = "0")
    private Integer checkCompleted;


    /**
     * Not persisted. Only the single-argument constructor sets it, and that constructor leaves
     * every persisted field null.
     */
    private String localHeaderForEquipment;

    public Equipment() {
    }

    /**
     * Takes the report from the location, so location must be non-null and should already carry
     * its report. The id stays null until the row is created.
     */
    public Equipment(final Location location, final Integer middleServerId, final Integer kbId, final String inspectionType, final Material material) {
        this.report = location.getReport();
        this.middleServerId = middleServerId;
        this.kbId = kbId;
        this.location = location;
        this.inspectionType = inspectionType;
        this.material = material;
    }

    public Equipment(final String localHeaderForEquipment) {
        this.localHeaderForEquipment = localHeaderForEquipment;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public List<EquipmentAttachment> getPhotos() {
        return OrmLiteUtils.toList(photos);
    }

    @Override
    public List<EquipmentProperty> getProperties() {
        return OrmLiteUtils.toList(properties);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(final Location location) {
        this.location = location;
    }

    public List<EquipmentType> getTypes() {
        return OrmLiteUtils.toList(types);
    }

    public List<EquipmentChecklist> getCheckLists() {
        return OrmLiteUtils.toList(checkLists);
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(final String inspectionType) {
        this.inspectionType = inspectionType;
    }

    /**
     * True when the counters hold equal values, for example 4 of 4, or 0 of 0 for equipment with
     * no checks. Integer.equals compares values, not object identity. checkCompleted must be
     * non-null, or this throws NullPointerException.
     */
    public boolean isCompleated() {
        return checkCompleted.equals(checkTotal);
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(final Material material) {
        this.material = material;
    }

    /**
     * The count comes from the attachment manager by this row's id, not from the photos
     * collection.
     */
    @Override
    public long getPhotoQuantity() {
        return ManagerFactory.getEquipmentAttachmentManager().getPhotoQuantity(
                getId());
    }

    @Override
    public long getDocumentQuantity() {
        return ManagerFactory.getEquipmentAttachmentManager().getDocumetnQuantity(
                getId());
    }

    @Override
    public long getDrawingQuantity() {
        return ManagerFactory.getEquipmentAttachmentManager().getDrawingQuantity(
                getId());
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
    public Integer getKbId() {
        return kbId;
    }

    @Override
    public void setExternalId(final Integer kbId) {
        this.kbId = kbId;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    public String getType() {
        return equipmentType;
    }

    public void setType(final String type) {
        this.equipmentType = type;
    }

    @Override
    public Report getReport() {
        return report;
    }

    @Override
    public void setReport(final Report report) {
        this.report = report;
    }

    @Override
    public Integer getCheckTotal() {
        return checkTotal;
    }

    @Override
    public void setCheckTotal(final Integer checkTotal) {
        this.checkTotal = checkTotal;
    }

    @Override
    public Integer getCheckCompleted() {
        return checkCompleted;
    }

    @Override
    public void setCheckCompleted(final Integer checkCompleted) {
        this.checkCompleted = checkCompleted;
    }

    /**
     * Editable exactly while not soft-deleted. Attachments also defer to this owner flag.
     */
    @Override
    public boolean isEditable() {
        return !isDeleted();
    }

    /**
     * Hashes the same two fields that equals compares, so objects that are equal get the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, middleServerId});
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Equipment) {
            final Equipment equipment = (Equipment) obj;
            // Each field matches when both sides are null or both hold the same value. For
            // example, ids 7 and 7 with middleServerIds null and null are equal, while id 7
            // against a null id is not.
            return (!(equipment.getId() != null || getId() != null) || (equipment.getId() != null && equipment
                    .getId().equals(getId())))
                    && (!(equipment.getMiddleServerId() != null || getMiddleServerId() != null) || (equipment
                    .getMiddleServerId() != null && equipment.getMiddleServerId()
                    .equals(getMiddleServerId())));
        }
        return false;
    }

    public String getLocalHeaderForEquipment() {
        return localHeaderForEquipment;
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
    public void setCreatedBy(final String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public void setUpdatedBy(final String updatedBy) {
        this.updatedBy = updatedBy;
    }


    @Override
    public State getState() {
        // Decodes the stored int through State.formId, so it relies on setState having written a
        // valid id.
        return State.formId(state);
    }

    /**
     * Only the id is kept, so passing a null state throws NullPointerException.
     */
    @Override
    public void setState(State state) {
        this.state = state.getId();
    }

    @Override
    public String toString() {
        return "Equipment [id = " + id + ", " +
                "location=" + location + ", " +
                "inspectionType=" + inspectionType + ", " +
                "types=" + types + ", " +
                "properties=" + properties + ", " +
                "photos=" + photos + ", " +
                "checkLists=" + checkLists + ", " +
                "material=" + material + "]";
    }
}
