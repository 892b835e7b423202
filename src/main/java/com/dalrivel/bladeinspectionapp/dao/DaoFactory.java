/*
 * Builds ORMLite DAOs for the app's entity classes and for the change-record classes that track
 * edits to them. Every getter calls the generic createDao, which asks ORMLite's DaoManager for a
 * DAO bound to the connection source of the helper returned by DatabaseHelperFactory.getHelper().
 * So the helper must be obtainable before any getter runs. The factory keeps no DAO references and
 * no other state between calls. A SQLException from ORMLite is logged and rethrown as an unchecked
 * IllegalStateException, so callers never handle checked database errors. Only the Report and
 * Blade DAOs have ORMLite's object cache turned on.
 */
package com.dalrivel.bladeinspectionapp.dao;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.Blade;
import com.dalrivel.bladeinspectionapp.dao.entity.BladeDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.ReportDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.ReportQueueDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.UserDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.UserReportDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistInspectionTypeDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistStatusDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistTypeDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.config.DisplayFieldDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.config.SortFieldDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentCheckListAudioCommentDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentTypeDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.LocationDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialBomDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentCheckListPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.LocationPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.MaterialPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.property.LocationPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialReportDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.synclog.SyncLogDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.synclog.SyncStatisticDaoImpl;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistInspectionType;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.ChecklistType;
import com.dalrivel.bladeinspectionapp.entity.DisplayField;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialAttachment;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.MaterialReport;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.ReportQueue;
import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.dalrivel.bladeinspectionapp.entity.SyncLog;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.dalrivel.bladeinspectionapp.entity.User;
import com.dalrivel.bladeinspectionapp.entity.UserReport;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentAttachmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentCheckListAudioCommentChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentChecklistAttachmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentChecklistChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentInspectionTypeChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentMaterialChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyStatusChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyValueChange;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentTypeChange;
import com.dalrivel.bladeinspectionapp.entity.change.LocationAttachmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.LocationDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.LocationPropertyDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.LocationPropertyValueChange;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialAttachmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialPropertyDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialPropertyValueChange;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;

/**
 * Static-only access point: code elsewhere calls these getters instead of creating DAOs itself, so
 * each DAO is always bound to the helper's connection source.
 */
public class DaoFactory {

    private static final String TAG = DaoFactory.class.getSimpleName();


    /**
     * The concrete DAO type D is inferred from the variable or return type at the call site, and T
     * is whatever class is passed in. For a change getter, T is the change record, such as
     * EquipmentChecklistChange, not the entity it changes. Any Dao whose entity type extends
     * IEntity fits the bounds.
     */
    public static <D extends Dao<T, ?>, T extends IEntity> D createDao(Class<T> entityClass) {
        try {
            // The cast to D is unchecked because of erasure. If ORMLite builds a DAO class other
            // than the getter's declared return type for an entity, createDao does not fail. A
            // ClassCastException is thrown later, where the caller assigns or uses the result.
            return (D) DaoManager.createDao(DatabaseHelperFactory.getHelper().getConnectionSource(), entityClass);
        } catch (SQLException e) {
            // Logs through the sync logger with a null argument before throwing. The failure is
            // recorded even if the caller catches the exception and goes on.
            Logger.Companion.newInstance(null).logError(e, "Can not create dao for " + entityClass.getSimpleName());
            // Wrapping in IllegalStateException keeps SQLException out of every getter's
            // signature. A database failure therefore shows up as a runtime crash unless the
            // caller catches it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same as a plain getter, except that ORMLite's object cache is switched on before the DAO is
     * returned.
     */
    public static ReportDaoImpl getReportDao() {
        ReportDaoImpl dao = createDao(Report.class);

        try {
            // With the object cache on, ORMLite can hand back the same Java object for repeated
            // reads of one id. Code that changes a Report it has read may then see that change in
            // other readers before anything is written. Turning it on can throw SQLException,
            // which needs its own catch here.
            dao.setObjectCache(true);
        } catch (SQLException e) {
            // The message is the method name followed directly by the full stack trace text. The
            // exception itself is also passed to logError.
            Logger.Companion.newInstance(null).logError(e, "getReportDao" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return dao;
    }

    /**
     * Builds the DAO for Blade.class, despite the getter's name, and turns on the object cache as
     * getReportDao does.
     */
    public static BladeDaoImpl getSiteDao() {
        BladeDaoImpl dao = createDao(Blade.class);
        try {
            // Cache failure here is handled as in getReportDao: logged, then rethrown unchecked,
            // so the caller never gets a DAO without caching.
            dao.setObjectCache(true);
        } catch (SQLException e) {
            Logger.Companion.newInstance(null).logError(e, "getSiteDao" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return dao;
    }

    /**
     * From here down, each getter only forwards one entity class to createDao, with no caching or
     * extra setup. Its return type decides the DAO type the result is cast to.
     */
    public static MaterialReportDaoImpl getMaterialReportDao() {
        return createDao(MaterialReport.class);
    }

    public static SortFieldDaoImpl getSortFieldDao() {
        return createDao(SortField.class);
    }

    public static DisplayFieldDaoImpl getDisplayFieldDao() {
        return createDao(DisplayField.class);
    }

    /**
     * The return type ChecklistDaoImpl must match the DAO class ORMLite creates for Checklist, or
     * the caller gets a ClassCastException.
     */
    public static ChecklistDaoImpl getCheckListDao() {
        return createDao(Checklist.class);
    }

    public static ChecklistStatusDaoImpl getChecklistStatusDao() {
        return createDao(ChecklistStatus.class);
    }

    public static ChecklistInspectionTypeDaoImpl getChecklistInspectionTypeDao() {
        return createDao(ChecklistInspectionType.class);
    }

    public static ChecklistTypeDaoImpl getChecklistTypeDao() {
        return createDao(ChecklistType.class);
    }

    public static EquipmentChecklistDaoImpl getEquipmentCheckListDao() {
        return createDao(EquipmentChecklist.class);
    }

    /**
     * Change getters return the ChangeDao interface typed by two classes: the entity being changed
     * and the change record stored for it. Here these are EquipmentChecklist and
     * EquipmentChecklistChange, and the DAO is built for the change class.
     */
    public static ChangeDao<EquipmentChecklist, EquipmentChecklistChange> getEquipmentCheckListChangeDao() {
        return createDao(EquipmentChecklistChange.class);
    }

    public static LocationDaoImpl getLocationDao() {
        return createDao(Location.class);
    }

    /**
     * Deletion-flag change records for Location are kept in their own DAO, separate from property
     * value changes.
     */
    public static ChangeDao<Location, LocationDeletionFlagChange> getLocationDeletionFlagChangeDao() {
        return createDao(LocationDeletionFlagChange.class);
    }

    public static LocationPropertyDaoImpl getLocationPropertyDao() {
        return createDao(LocationProperty.class);
    }

    /**
     * Location properties have two change streams, value changes here and deletion-flag changes in
     * the next getter, each with its own record class and DAO.
     */
    public static ChangeDao<LocationProperty, LocationPropertyValueChange> getLocationPropertyValueChangeDao() {
        return createDao(LocationPropertyValueChange.class);
    }

    public static ChangeDao<LocationProperty, LocationPropertyDeletionFlagChange> getLocactionPropertyDeletionFlagChangeDao() {
        return createDao(LocationPropertyDeletionFlagChange.class);
    }

    /**
     * Photo-named getters are built from the Attachment entity classes. This one returns the
     * deletion-flag change DAO for LocationAttachment.
     */
    public static ChangeDao<LocationAttachment, LocationAttachmentDeletionFlagChange> getLocationPhotoChangeDao() {
        return createDao(LocationAttachmentDeletionFlagChange.class);
    }

    public static LocationPhotoDaoImpl getLocationPhotoDao() {
        return createDao(LocationAttachment.class);
    }

    public static EquipmentDaoImpl getEquipmentDao() {
        return createDao(Equipment.class);
    }

    /**
     * Equipment has three change DAOs, for the deletion flag, the inspection type and the
     * material. Each is typed by Equipment but built from a different change class.
     */
    public static ChangeDao<Equipment, EquipmentDeletionFlagChange> getEquipmentDeletionFlagChangeDao() {
        return createDao(EquipmentDeletionFlagChange.class);
    }

    public static ChangeDao<Equipment, EquipmentInspectionTypeChange> getEquipmentInspectionTypeChangeDao() {
        return createDao(EquipmentInspectionTypeChange.class);
    }

    public static ChangeDao<Equipment, EquipmentMaterialChange> getEquipmentMaterialChangeDao() {
        return createDao(EquipmentMaterialChange.class);
    }

    public static EquipmentPropertyDaoImpl getEquipmentPropertyDao() {
        return createDao(EquipmentProperty.class);
    }

    /**
     * Equipment properties carry value, deletion-flag and status changes. The status change DAO is
     * the getter after the type and photo change getters below.
     */
    public static ChangeDao<EquipmentProperty, EquipmentPropertyValueChange> getEquipmentPropertyValueChangeDao() {
        return createDao(EquipmentPropertyValueChange.class);
    }

    public static ChangeDao<EquipmentProperty, EquipmentPropertyDeletionFlagChange> getEquipmentPropertyDeletionFlagChangeDao() {
        return createDao(EquipmentPropertyDeletionFlagChange.class);
    }

    /**
     * Typed by EquipmentType, so its records belong to equipment types, not to single Equipment
     * rows.
     */
    public static ChangeDao<EquipmentType, EquipmentTypeChange> getEquipmentTypeChangeDao() {
        return createDao(EquipmentTypeChange.class);
    }

    public static ChangeDao<EquipmentAttachment, EquipmentAttachmentDeletionFlagChange> getEquipmentPhotoChangeDao() {
        return createDao(EquipmentAttachmentDeletionFlagChange.class);
    }

    public static ChangeDao<EquipmentProperty, EquipmentPropertyStatusChange> getEquipmentPropertyStatusChangeDao() {
        return createDao(EquipmentPropertyStatusChange.class);
    }

    public static EquipmentTypeDaoImpl getEquipmentTypeDao() {
        return createDao(EquipmentType.class);
    }

    /**
     * EquipmentPhotoDaoImpl is created for EquipmentAttachment. The checklist photo DAO that
     * follows uses the separate EquipmentCheckListAttachment class.
     */
    public static EquipmentPhotoDaoImpl getEquipmentPhotoDao() {
        return createDao(EquipmentAttachment.class);
    }

    public static EquipmentCheckListPhotoDaoImpl getEquipmentCheckListPhotoDao() {
        return createDao(EquipmentCheckListAttachment.class);
    }

    public static ChangeDao<EquipmentCheckListAttachment, EquipmentChecklistAttachmentDeletionFlagChange> getEquipmentCheckListPhotoChangeDao() {
        return createDao(EquipmentChecklistAttachmentDeletionFlagChange.class);
    }

    /**
     * Audio comments on equipment checklists have a plain DAO here and a change DAO in the next
     * getter, both built on EquipmentCheckListAudioComment.
     */
    public static EquipmentCheckListAudioCommentDaoImpl getEquipmentCheckListAudioCommentDao() {
        return createDao(EquipmentCheckListAudioComment.class);
    }

    public static ChangeDao<EquipmentCheckListAudioComment, EquipmentCheckListAudioCommentChange> getEquipmentCheckListAudioCommentChangeDao() {
        return createDao(EquipmentCheckListAudioCommentChange.class);
    }

    /**
     * Sync statistics and sync logs are plain entities with no change-record DAO.
     */
    public static SyncStatisticDaoImpl getSyncStatisticDao() {
        return createDao(SyncStatistic.class);
    }

    public static SyncLogDaoImpl getSyncLogDao() {
        return createDao(SyncLog.class);
    }

    public static MaterialDaoImpl getMaterialDao() {
        return createDao(Material.class);
    }

    /**
     * Although the name is general, this builds the DAO for MaterialDeletionFlagChange, so it only
     * covers deletion-flag changes for Material.
     */
    public static ChangeDao<Material, MaterialDeletionFlagChange> getMaterialChangeDao() {
        return createDao(MaterialDeletionFlagChange.class);
    }

    public static MaterialPropertyDaoImpl getMaterialPropertyDao() {
        return createDao(MaterialProperty.class);
    }

    /**
     * Material properties follow the same value and deletion-flag change pattern as Location and
     * Equipment properties, but have no status change.
     */
    public static ChangeDao<MaterialProperty, MaterialPropertyValueChange> getMaterialPropertyValueChangeDao() {
        return createDao(MaterialPropertyValueChange.class);
    }

    public static ChangeDao<MaterialProperty, MaterialPropertyDeletionFlagChange> getMaterialPropertyDeletionFlagChangeDao() {
        return createDao(MaterialPropertyDeletionFlagChange.class);
    }

    /**
     * Built for MaterialBomItem, whose rows are bill-of-materials items, and returned as
     * MaterialBomDaoImpl.
     */
    public static MaterialBomDaoImpl getMaterialBomDao() {
        return createDao(MaterialBomItem.class);
    }

    public static MaterialPhotoDaoImpl getMaterialPhotoDao() {
        return createDao(MaterialAttachment.class);
    }

    /**
     * Deletion-flag change records for MaterialAttachment, the material counterpart of the
     * location and equipment photo change getters.
     */
    public static ChangeDao<MaterialAttachment, MaterialAttachmentDeletionFlagChange> getMaterialPhotoChangeDao() {
        return createDao(MaterialAttachmentDeletionFlagChange.class);
    }

    public static UserDaoImpl getUserDao() {
        return createDao(User.class);
    }

    public static UserReportDaoImpl getUserReportDao() {
        return createDao(UserReport.class);
    }

    /**
     * Last getter: ReportQueue gets a plain DAO with no object cache, unlike Report in
     * getReportDao.
     */
    public static ReportQueueDaoImpl getReportQueueDao() {
        return createDao(ReportQueue.class);
    }
}
