/*
 * Records one equipment item's answer on a checklist (discipline, severity, note, status,
 * corrective action and its date, and a deleted flag) and maps it with ORMLite to
 * equipment_checklist through EquipmentChecklistDaoImpl. Photos and audio comments are lazy
 * foreign collections, while the photo, document and drawing counts come from the attachment
 * manager, keyed by this row's id. The report and editability are read from the linked Equipment,
 * so equipment must be set before getReport or isEditable is called. Most IEntityObject metadata
 * methods throw UnsupportedOperationException here, so generic code must not call them on this
 * type.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * The checklist and equipment columns carry uniqueCombo, so the table allows one answer per
 * checklist row and equipment.
 */
@DatabaseTable(daoClass = EquipmentChecklistDaoImpl.class, tableName = "equipment_checklist")
public class EquipmentChecklist implements IEntityObject {


    /**
     * Column names used by the annotations below, public so that other code can name the same
     * columns without repeating the strings.
     */
    public static final String FIELD_DISCIPLINE = "discipline";
    public static final String FIELD_SEVERITY = "severity";
    public static final String FIELD_NOTE = "note";
    public static final String FIELD_CHECKLIST_ID = "checklistId";
    public static final String FIELD_EQUIPMENT_ID = "equipmentId";
    public static final String FIELD_STATUS_ID = "statusId";
    public static final String FIELD_CORRECTIVE_ACTION = "correctiveAction";
    public static final String FIELD_CORRECTIVE_ACTION_DATE = "correctiveActionDate";

    /**
     * The database assigns this on insert and it is null before then, so getPhotoQuantity and the
     * other counts, which pass getId(), need a stored row.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Lazy foreign collection: ORMLite sets it when this row is read through a DAO and queries the
     * attachment table only when it is iterated. On an object built with a constructor it stays
     * null until the row is read back.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentCheckListAttachment> photos;

    /**
     * Lazy in the same way as photos, and read through getAudioComments.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<EquipmentCheckListAudioComment> audioComments;


    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;

    @DatabaseField(columnName = FIELD_DISCIPLINE)
    private String discipline;

    @DatabaseField(columnName = FIELD_SEVERITY)
    private String severity;

    @DatabaseField(columnName = FIELD_NOTE)
    private String note;

    /**
     * The column name comes from IEntity rather than from a local constant.
     */
    @DatabaseField(columnName = IEntity.FIELD_DELETED)
    private boolean deleted;

    /**
     * foreignAutoRefresh makes ORMLite load the whole Checklist whenever this row is read, which
     * costs one extra query per row, although only its id is stored in checklistId. The equipment
     * field below works the same way.
     */
    @DatabaseField(columnName = FIELD_CHECKLIST_ID, foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Checklist checklist;

    @DatabaseField(columnName = FIELD_EQUIPMENT_ID, foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Equipment equipment;

    /**
     * foreignColumnName makes statusId hold the ChecklistStatus's middleServerId rather than its
     * generated id. A status therefore needs a middleServerId before this row is saved, and
     * loading refreshes the status by that column.
     */
    @DatabaseField(columnName = FIELD_STATUS_ID, foreign = true, foreignAutoRefresh = true, foreignColumnName = "middleServerId")
    private ChecklistStatus status;

    @DatabaseField(columnName = FIELD_CORRECTIVE_ACTION)
    private String correctiveAction;

    @DatabaseField(columnName = FIELD_CORRECTIVE_ACTION_DATE)
    private Date correctiveActionDate;

    public EquipmentChecklist() {
    }

    /**
     * Sets only the two uniqueCombo keys. The id, status and collections stay null until the row
     * is stored and read back.
     */
    public EquipmentChecklist(Checklist checklist, Equipment equipment) {
        this.checklist = checklist;
        this.equipment = equipment;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public ChecklistStatus getStatus() {
        return status;
    }

    public void setStatus(ChecklistStatus status) {
        this.status = status;
    }

    /**
     * Each count asks the attachment manager about this row's id, with one lookup per call. The
     * three count methods differ only in the manager method they call.
     */
    @Override
    public long getPhotoQuantity() {
        return ManagerFactory.getEquipmentCheckListAttachmentManager().getPhotoQuantity(getId());
    }

    @Override
    public long getDocumentQuantity() {
        return ManagerFactory.getEquipmentCheckListAttachmentManager().getDocumetnQuantity(getId());
    }

    @Override
    public long getDrawingQuantity() {
        return ManagerFactory.getEquipmentCheckListAttachmentManager().getDrawingQuantity(getId());
    }

    /**
     * Converts the lazy collection through OrmLiteUtils on each call instead of keeping a list,
     * and getAudioComments does the same.
     */
    @Override
    public List<EquipmentCheckListAttachment> getPhotos() {
        return OrmLiteUtils.toList(photos);
    }

    public void setPhotos(ForeignCollection<EquipmentCheckListAttachment> photos) {
        this.photos = photos;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<EquipmentCheckListAudioComment> getAudioComments() {
        return OrmLiteUtils.toList(audioComments);
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The report is not stored here but read from equipment, which must be non-null. setReport
     * below throws, so the report changes only through the Equipment.
     */
    @Override
    public Report getReport() {
        return this.equipment.getReport();
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setReport(Report report) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    /**
     * From getKbId through getProperties, every method throws UnsupportedOperationException, and
     * this class has no fields behind them.
     */
    @Override
    public Integer getKbId() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setExternalId(Integer externalId) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Integer getCheckTotal() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCheckTotal(Integer checkTotal) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Integer getCheckCompleted() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCheckCompleted(Integer checkCompleted) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Date getCreationDate() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCreationDate(Date creationDate) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Date getUpdateDate() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setUpdateDate(Date updateDate) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public String getCreatedBy() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCreatedBy(String createdBy) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public String getUpdatedBy() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setUpdatedBy(String updatedBy) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public List getProperties() {
        throw new UnsupportedOperationException("Not supported!");
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    /**
     * No sync state is kept either, so both state accessors throw.
     */
    @Override
    public void setState(State state) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public State getState() {
        throw new UnsupportedOperationException("Not supported!");
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }

    public String getCorrectiveAction() {
        return correctiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }

    public Date getCorrectiveActionDate() {
        return correctiveActionDate;
    }

    public void setCorrectiveActionDate(Date correctiveActionDate) {
        this.correctiveActionDate = correctiveActionDate;
    }

    /**
     * Follows the linked Equipment's deleted flag, not this row's own. With the equipment deleted
     * it returns false even when this checklist row is not marked deleted, and equipment must be
     * non-null.
     */
    @Override
    public boolean isEditable() {
        return !getEquipment().isDeleted();
    }

}
