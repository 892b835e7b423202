/*
 * Persists a report, the root entity that other entities reach through getReport. It holds server
 * ids, sync flags, progress state and a lazily loaded collection of checklists. Instances are
 * built empty for ORMLite, from a server ReportData DTO, or from an Android Parcel. Equality and
 * hashing depend only on middleServerId, so reports are matched by server identity rather than by
 * local database id.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrivel.bladeinspectionapp.dao.entity.ReportDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;
import com.dalrivel.bladeinspectionapp.rest.dto.ReportData;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.LazyForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

@DatabaseTable(tableName = "report", daoClass = ReportDaoImpl.class)
public class Report implements IServerEntity, Parcelable {

    public static final String FIELD_MIDDLE_SERVER_ID = "middleServerId";
    public static final String FIELD_DOCUMENT_ID = "documentId";
    public static final String FIELD_REPORT_DATA_LOADED = "reportDataLoaded";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_HAS_LOCAL_CHANGES = "hasLocalChanges";
    public static final String FIELD_HAS_EXTERNAL_CHANGES = "hasExternalChanges";
    public static final String FIELD_PROGRESS_TYPE = "progress_type";
    public static final String FIELD_PROGRESS_CALCULATED = "progress_calculated";
    public static final String FIELD_IS_DETACHED = "is_detached";
    public static final String FIELD_IS_COMPLETED = "is_completed";


    /**
     * Id assigned by the server; while it is null, equals treats the report as distinct from every
     * other instance.
     */
    @DatabaseField(columnName = FIELD_MIDDLE_SERVER_ID)
    private Integer middleServerId;

    @DatabaseField(columnName = FIELD_DOCUMENT_ID)
    private Integer documentId;

    @DatabaseField(canBeNull = false)
    private String name;

    /**
     * Filled by ORMLite with the Checklist rows that point to this report; it is not written to a
     * Parcel, so a parceled copy has null here.
     */
    @ForeignCollectionField
    private ForeignCollection<Checklist> checklists;

    @DatabaseField
    private boolean reportDataLoaded;

    @DatabaseField(columnName = FIELD_HAS_LOCAL_CHANGES)
    private boolean hasLocalChanges;

    @DatabaseField(columnName = FIELD_HAS_EXTERNAL_CHANGES)
    private boolean hasExternalChanges;

    @DatabaseField
    private boolean deleted;

    /**
     * Parcel carries this enum through Serializable rather than as an int or string.
     */
    @DatabaseField(columnName = FIELD_PROGRESS_TYPE)
    private ProgressStrategy.ProgressType progressType;

    @DatabaseField(columnName = FIELD_PROGRESS_CALCULATED)
    private boolean progressCalculated;

    @DatabaseField(columnName = FIELD_IS_DETACHED)
    private boolean isDetached;

    @DatabaseField(columnName = FIELD_IS_COMPLETED)
    private boolean isCompleted;


    /**
     * Local database key generated on insert; it stays null for reports built from ReportData
     * until they are saved.
     */
    @DatabaseField(generatedId = true)
    protected Integer id;

    /**
     * Android's entry point for rebuilding a Report from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {
        public Report createFromParcel(Parcel source) {
            return new Report(source);
        }

        public Report[] newArray(int size) {
            return new Report[size];
        }
    };

    public Report() {
    }

    /**
     * Maps the server DTO: its id becomes middleServerId and its hasChanges flag becomes
     * hasExternalChanges. The local id stays null, and hasLocalChanges, the progress fields and
     * the completion flags keep their false or null defaults.
     */
    public Report(ReportData model) {
        middleServerId = model.getId();
        documentId = model.getDocumentId();
        name = model.getName();
        hasExternalChanges = model.isHasChanges();
        deleted = model.isDeleted();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, and each nullable Integer is
     * preceded by a presence byte, where 0 means null and anything else means an int follows.
     * Adding or reordering a field needs the same change in both methods, or every later field is
     * read from the wrong bytes.
     */
    protected Report(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }

        if (in.readByte() == 0) {
            middleServerId = null;
        } else {
            middleServerId = in.readInt();
        }

        if (in.readByte() == 0) {
            documentId = null;
        } else {
            documentId = in.readInt();
        }

        name = in.readString();
        reportDataLoaded = in.readByte() != 0;
        hasLocalChanges = in.readByte() != 0;
        hasExternalChanges = in.readByte() != 0;
        deleted = in.readByte() != 0;
        progressCalculated = in.readByte() != 0;
        isDetached = in.readByte() != 0;
        isCompleted = in.readByte() != 0;
        progressType = (ProgressStrategy.ProgressType) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null int, so a presence byte goes before each nullable Integer; for
        // example, id 12 is written as byte 1 then int 12, and a null id as byte 0 alone.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }

        if (middleServerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(middleServerId);
        }

        if (documentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(documentId);
        }

        dest.writeString(name);
        // Booleans go out as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (reportDataLoaded ? 1 : 0));
        dest.writeByte((byte) (hasLocalChanges ? 1 : 0));
        dest.writeByte((byte) (hasExternalChanges ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (progressCalculated ? 1 : 0));
        dest.writeByte((byte) (isDetached ? 1 : 0));
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeSerializable(progressType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reports are equal when the other report's middleServerId is non-null and equal to this
     * one's; the local id, name and flags are ignored. Two distinct instances that both have a
     * null middleServerId are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o instanceof Report) {
            return ((Report) o).getMiddleServerId() != null && ((Report) o).getMiddleServerId().equals(this.middleServerId);
        }

        return false;
    }

    /**
     * Hashes only middleServerId to stay consistent with equals: Arrays.hashCode on one element
     * gives 31 plus that element's hash, so id 5 gives 36 and null gives 31.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.middleServerId});
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Tells Jackson to build this property as a LazyForeignCollection when deserializing.
     */
    @JsonDeserialize(as = LazyForeignCollection.class)
    public ForeignCollection<Checklist> getChecklists() {
        return checklists;
    }

    public boolean isReportDataLoaded() {
        return reportDataLoaded;
    }

    public void setReportDataLoaded(boolean reportDataLoaded) {
        this.reportDataLoaded = reportDataLoaded;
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

    public boolean hasLocalChanges() {
        return hasLocalChanges;
    }

    public void setHasLocalChanges(boolean hasLocalChanges) {
        this.hasLocalChanges = hasLocalChanges;
    }

    public boolean hasExternalChanges() {
        return hasExternalChanges;
    }

    public void setHasExternalChanges(boolean hasExternalChanges) {
        this.hasExternalChanges = hasExternalChanges;
    }

    public ProgressStrategy.ProgressType getProgressType() {
        return progressType;
    }

    public void setProgressType(ProgressStrategy.ProgressType progressType) {
        this.progressType = progressType;
    }

    public boolean isProgressCalculated() {
        return progressCalculated;
    }

    public void setProgressCalculated(boolean progressCalculated) {
        this.progressCalculated = progressCalculated;
    }

    /**
     * Omits the local id and the progress, detached and completed fields.
     */
    @Override
    public String toString() {
        return "Report [middleServerId=" + middleServerId + ", documentId=" + documentId + ", name=" + name + ", checklists=" + checklists + ", reportDataLoaded=" + reportDataLoaded + ", hasLocalChanges="
                + hasLocalChanges + ", hasExternalChanges=" + hasExternalChanges + ", deleted=" + deleted + "]";
    }

    public boolean isDetached() {
        return isDetached;
    }

    public void setDetached(boolean isDetached) {
        this.isDetached = isDetached;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * A report is its own root, so any entity, including a report, can be asked for its report in
     * the same way.
     */
    @Override
    public Report getReport() {
        return this;
    }

}
