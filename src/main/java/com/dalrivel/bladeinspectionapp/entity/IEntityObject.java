/*
 * Contract for server-synchronised inspection objects that carry check counts, creation and update
 * metadata, attachments with counts by kind, properties, a sync State and a Report. The generic T
 * ties getPhotos and getProperties to attachment and property types owned by the same object
 * class, so one object's lists are typed to it.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;

import java.util.Date;
import java.util.List;

public interface IEntityObject<T extends IEntityObject> extends IServerEntity {

    public static final String FIELD_CHECK_TOTAL = "checkTotal";
    public static final String FIELD_CHECK_COMPLETED = "checkCompleted";
    public static final String FIELD_CREATED_BY = "createdBy";
    public static final String FIELD_CREATION_DATE = "creationDate";
    public static final String FIELD_UPDATED_BY = "updatedBy";
    public static final String FIELD_UPDATE_DATE = "updateDate";
    public static final String FIELD_EXTERNAL_ID = "externalId";
    public static final String FIELD_STATE = "state";

    /**
     * Synchronization state of the object.
     */
    public enum State {
        /**
         * Each state carries a numeric id that getId exposes and formId maps back to the constant.
         */
        NONE(0),
        INCOMING(10),
        OUTGOING(15),
        SYNCHRONIZED(20);

        private int id;

        State(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Searches values() linearly and falls back to NONE for unknown ids: 15 gives OUTGOING,
         * and 5 gives NONE. With no access modifier it is package-private.
         */
        static State formId(int id) {
            for (State serviceState : State.values()) {
                if (serviceState.id == id) {
                    return serviceState;
                }
            }
            return NONE;
        }
    }

    Integer getCheckTotal();

    void setCheckTotal(Integer checkCompleted);

    Integer getCheckCompleted();

    void setCheckCompleted(Integer checkCompleted);

    <P extends IAttachment<T>> List<P> getPhotos();

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    Date getUpdateDate();

    void setUpdateDate(Date updateDate);

    String getUpdatedBy();

    void setUpdatedBy(String updatedBy);

    String getCreatedBy();

    void setCreatedBy(String createdBy);

    Integer getKbId();

    void setExternalId(Integer externalId);
    
    <P extends IProperty<T>> List<P> getProperties();

    long getPhotoQuantity();

    long getDocumentQuantity();

    long getDrawingQuantity();

    void setState(State state);

    State getState();

    void setReport(Report report);

    boolean isEditable();

}
