/*
 * Keeps local inspection reports in an ORMLite database and ties each one to a user and server
 * through UserReport link rows. Most queries join Report with the UserReport rows whose user
 * matches and whose url equals the server URL from PrefUtils, so they only see reports linked to
 * that account on that server. deleteReportDataTransactional removes everything downloaded for one
 * report in a single transaction, caching and deleting attachment files before their rows.
 * saveReportsTransactional reconciles the server's report list with the local links and can call
 * that delete. The getXxxChanges methods group pending change records by equipment, location or
 * material.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.BackupFileUtil;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.ReportDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentCheckListAudioCommentDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.object.LocationDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentCheckListPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.LocationPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistInspectionType;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.ChecklistType;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.MaterialReport;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.UserReport;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.rest.dto.ReportData;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity manager for Report rows; most finders wrap SQLException in IllegalStateException, while
 * deleteReportDataTransactional logs the error and returns instead.
 */
public class ReportManager extends EntityManager<Report> {
    private static final String TAG = "ReportManager";

    @Override
    public ReportDaoImpl getEntityDao() {
        return DaoFactory.getReportDao();
    }

    /**
     * Deletes the pending change records for the given report through each equipment, location and
     * material manager. It is called inside the delete transaction after the report flags are
     * reset and before any entity rows are removed.
     */
    public void clearChanges(final Integer reportId) {
        ManagerFactory.getEquipmentManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentPropertyManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentPropertyDeletionFlagManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentPropertyStatusManager().deleteChangesByReportId(reportId);

        ManagerFactory.getEquipmentAttachmentManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentCheckListManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentTypeManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentCheckListAttachmentManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentCheckListAudioCommentManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentInspectionTypeManager().deleteChangesByReportId(reportId);
        ManagerFactory.getEquipmentMaterialManager().deleteChangesByReportId(reportId);

        ManagerFactory.getLocationManager().deleteChangesByReportId(reportId);
        ManagerFactory.getLocationPropertyManager().deleteChangesByReportId(reportId);
        ManagerFactory.getLocationPropertyDeletionFlagManager().deleteChangesByReportId(reportId);
        ManagerFactory.getLocationAttachmentManager().deleteChangesByReportId(reportId);

        ManagerFactory.getMaterialManager().deleteChangesByReportId(reportId);
        ManagerFactory.getMaterialPropertyManager().deleteChangesByReportId(reportId);
        ManagerFactory.getMaterialPropertyDeletionFlagManager().deleteChangesByReportId(reportId);
    }

    /**
     * Runs the whole cleanup inside callInTransaction, so an SQLException rolls back every row
     * change, including the reset report flags. The exception is logged, passed to the logger only
     * when one is given, and never rethrown; the method returns null whether or not it succeeded.
     * Attachment files are deleted from storage inside the transaction, so a later failure leaves
     * those files gone while their rows are restored.
     */
    public Void deleteReportDataTransactional(Report report, Logger logger) {
        // A single backup helper serves the equipment, checklist and location photo caching steps
        // below.
        BackupFileUtil backupFileUtil = new BackupFileUtil("Cache");
        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(), () -> {
                Log.d(TAG, "Deleting data for report id: " + report.getId());
                // The report stays in the database, but it is marked as not loaded and as having
                // no local or external changes, so getLoadedByUserName stops returning it.
                report.setReportDataLoaded(false);
                report.setHasLocalChanges(false);
                report.setHasExternalChanges(false);
                ManagerFactory.getReportManager().createOrUpdate(report);
                // Change records go first, while the entities they point to still exist.
                clearChanges(report.getId());
                final EquipmentDaoImpl equipmentDao = ManagerFactory.getEquipmentManager().getEntityDao();
                final QueryBuilder<Equipment, Integer> equipmentSubQueryBuilder = equipmentDao.queryBuilder();
                // Subquery that selects only the ids of this report's equipment. Every child
                // delete below filters through it, so all of them have to run before the equipment
                // rows themselves are deleted; after that the subquery would match nothing.
                equipmentSubQueryBuilder.selectColumns("id").where().eq("reportId", report.getId());
                {
                    final EquipmentPropertyDaoImpl dao = ManagerFactory.getEquipmentPropertyManager().getEntityDao();
                    final QueryBuilder<EquipmentProperty, Integer> subQueryBuilder = dao.queryBuilder();
                    subQueryBuilder.selectColumns("id").where().in("ownerId", equipmentSubQueryBuilder);
                    final DeleteBuilder<EquipmentProperty, Integer> deleteBuilder = dao.deleteBuilder();
                    // Equipment properties are removed by owner through the equipment id subquery.
                    deleteBuilder.where().in("ownerId", equipmentSubQueryBuilder);
                    deleteBuilder.delete();
                }
                {
                    final EquipmentPhotoDaoImpl dao = ManagerFactory.getEquipmentAttachmentManager().getEntityDao();
                    // Attachments are loaded before deletion because their file paths are needed
                    // for the cache and the storage cleanup.
                    final List<EquipmentAttachment> equipmentAttachments = dao.queryBuilder().where().in("ownerId", equipmentSubQueryBuilder).query();
                    // The fetched attachment list is handed to the cache and then to storage
                    // deletion, and both calls happen before the rows are deleted.
                    backupFileUtil.cacheEquipment(report, equipmentAttachments);
                    ManagerFactory.getEquipmentAttachmentManager().deleteFilesFromStorage(equipmentAttachments);
                    final DeleteBuilder<EquipmentAttachment, Integer> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().in("ownerId", equipmentSubQueryBuilder);
                    deleteBuilder.delete();
                }
                {
                    // Equipment type rows refer to equipment through equipmentId rather than
                    // ownerId.
                    final DeleteBuilder<EquipmentType, Integer> deleteBuilder = ManagerFactory.getEquipmentTypeManager().getEntityDao().deleteBuilder();
                    deleteBuilder.where().in("equipmentId", equipmentSubQueryBuilder);
                    deleteBuilder.delete();
                }

                {
                    final EquipmentChecklistDaoImpl equipmentChecklistDao = ManagerFactory.getEquipmentCheckListManager().getEntityDao();
                    // Checklists are loaded as objects, not reached through a subquery, because
                    // the loaded list serves as the IN values for their attachments and audio
                    // comments. It must be read before the checklist rows are deleted further
                    // down.
                    final List<EquipmentChecklist> equipmentChecklists = equipmentChecklistDao.queryBuilder().where().in("equipmentId", equipmentSubQueryBuilder).query();

                    EquipmentCheckListAttachmentManager equipmentCheckListAttachmentManager = ManagerFactory.getEquipmentCheckListAttachmentManager();
                    final EquipmentCheckListPhotoDaoImpl dao = equipmentCheckListAttachmentManager.getEntityDao();
                    // Checklist photos are matched against the loaded checklist objects, cached,
                    // removed from storage and then deleted.
                    final List<EquipmentCheckListAttachment> photos = dao.queryBuilder().where().in("ownerId", equipmentChecklists).query();
                    backupFileUtil.cacheCheckItem(report, photos);
                    equipmentCheckListAttachmentManager.deleteFilesFromStorage(photos);
                    final DeleteBuilder<EquipmentCheckListAttachment, Integer> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().in("ownerId", equipmentChecklists);
                    deleteBuilder.delete();

                    EquipmentCheckListAudioCommentManager equipmentCheckListAudioCommentManager = ManagerFactory.getEquipmentCheckListAudioCommentManager();
                    final EquipmentCheckListAudioCommentDaoImpl audioDao = equipmentCheckListAudioCommentManager.getEntityDao();
                    final List<EquipmentCheckListAudioComment> audios = audioDao.queryBuilder().where().in("ownerId", equipmentChecklists).query();
                    // Audio comment files are removed from storage without a cache step, unlike
                    // the photo attachments.
                    equipmentCheckListAudioCommentManager.deleteAudioFilesFilesFromStorage(audios);
                    final DeleteBuilder<EquipmentCheckListAudioComment, Integer> audioDelete = audioDao.deleteBuilder();
                    audioDelete.where().in("ownerId", equipmentChecklists);
                    audioDelete.delete();

                    // Checklist rows go last in this block, once their photos and audio comments
                    // are gone.
                    final DeleteBuilder<EquipmentChecklist, Integer> deleteBuilder2 = equipmentChecklistDao.deleteBuilder();
                    deleteBuilder2.where().in("equipmentId", equipmentSubQueryBuilder);
                    deleteBuilder2.delete();
                }

                {
                    final DeleteBuilder<Equipment, Integer> deleteBuilder = equipmentDao.deleteBuilder();
                    // With a single value this IN matches only this report's id. It runs after all
                    // equipment children have been deleted.
                    deleteBuilder.where().in("reportId", report.getId());
                    deleteBuilder.delete();
                }
                {
                    // delete sub entities at first
                    final LocationDaoImpl dao = ManagerFactory.getLocationManager().getEntityDao();
                    final QueryBuilder<Location, Integer> subQueryBuilder = dao.queryBuilder();
                    // Location id subquery for this report, used the same way as the equipment
                    // one: children first, then the locations.
                    subQueryBuilder.selectColumns("id").where().eq("reportId", report.getId());
                    {
                        final DeleteBuilder<LocationProperty, Integer> deleteBuilder = ManagerFactory.getLocationPropertyManager().getEntityDao().deleteBuilder();
                        deleteBuilder.where().in("ownerId", subQueryBuilder);
                        deleteBuilder.delete();
                    }
                    {
                        LocationAttachmentManager locationAttachmentManager = ManagerFactory.getLocationAttachmentManager();
                        final LocationPhotoDaoImpl photoDao = locationAttachmentManager.getEntityDao();
                        final List<LocationAttachment> photos = photoDao.queryBuilder().where().in("ownerId", subQueryBuilder).query();
                        // Location photos follow the same order as equipment photos: fetch, cache,
                        // delete files, delete rows.
                        backupFileUtil.cacheLocation(report, photos);
                        locationAttachmentManager.deleteFilesFromStorage(photos);
                        final DeleteBuilder<LocationAttachment, Integer> photoDelete = photoDao.deleteBuilder();
                        photoDelete.where().in("ownerId", subQueryBuilder);
                        photoDelete.delete();
                    }
                    // Locations are deleted only after their properties and photos have been
                    // removed.
                    final DeleteBuilder<Location, Integer> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().in("reportId", report.getId());
                    deleteBuilder.delete();
                }

                {
                    // The tables below are keyed directly by reportId, so no subquery is needed.
                    final DeleteBuilder<MaterialReport, Integer> deleteBuilder = DaoFactory.getMaterialReportDao().deleteBuilder();
                    deleteBuilder.where().eq("reportId", report.getId());
                    deleteBuilder.delete();
                }

                {
                    final DeleteBuilder<Checklist, Integer> deleteBuilder = DaoFactory.getCheckListDao().deleteBuilder();
                    deleteBuilder.where().eq("reportId", report.getId());
                    deleteBuilder.delete();
                }

                {
                    final DeleteBuilder<ChecklistStatus, Integer> deleteBuilder = DaoFactory.getChecklistStatusDao().deleteBuilder();
                    deleteBuilder.where().eq("reportId", report.getId());
                    deleteBuilder.delete();
                }

                {
                    final DeleteBuilder<ChecklistType, Integer> deleteBuilder = DaoFactory.getChecklistTypeDao().deleteBuilder();
                    deleteBuilder.where().eq("reportId", report.getId());
                    deleteBuilder.delete();
                }

                {
                    final DeleteBuilder<ChecklistInspectionType, Integer> deleteBuilder = DaoFactory.getChecklistInspectionTypeDao().deleteBuilder();
                    deleteBuilder.where().eq("reportId", report.getId());
                    deleteBuilder.delete();
                }

                return null;
            });
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            if (logger != null) {
                logger.logError(e, App.getInstance().getString(R.string.sql_error_delete_data));
            }
        }

        // This is logged even when the transaction failed and rolled back.
        Log.d(TAG, "End deleting data for report id: " + report.getId());
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    public Report getByMiddleServerIdAndUserId(final Integer id, final String userName) {
        if (TextUtils.isEmpty(userName)) return null;
        try {
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.where().eq("middleServerId", id);
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            // The user name is bound through SelectArg, so the string is never pasted into the SQL
            // text.
            userReportSubQuery.where().eq("user", new SelectArg(userName))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public Report getByName(final String name) {
        if (TextUtils.isEmpty(name)) return null;
        try {
            final QueryBuilder<Report, Integer> queryBuilder = DaoFactory.getReportDao().queryBuilder();
            queryBuilder.where().eq("name", new SelectArg(name));
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * The argument is compared with the same "user" column the name-based finders use, and
     * saveReportsTransactional passes the current user name here. It returns every report linked
     * to that user on the current server URL, in no set order.
     */
    public List<Report> getByUserId(final String userId) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(userId))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks up reports by primary key with an IN clause; ids that match no row are left out of the
     * result.
     */
    public List<Report> getByIds(final Collection<Integer> ids) {
        try {
            final Where<Report, Integer> where = getEntityDao().queryBuilder().where();
            where.in("id", ids);
            return where.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports linked to the user on the current server, sorted by name A to Z.
     */
    public List<Report> getAllByUserNameAscending(String userName) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(userName))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.orderBy("name", true);
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same filter as the ascending variant but sorted by name Z to A, so "Alpha" and "Beta" come
     * back as Beta, Alpha.
     */
    public List<Report> getAll(String userName) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(userName))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.orderBy("name", false);
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes every UserReport link whose user equals the given value, on any server URL since url
     * is not filtered. Report rows and their data stay in the database.
     */
    public void clearAllByUserNameAscending(String userName) {
        try {
            final DeleteBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().deleteBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(userName));
            userReportSubQuery.delete();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like clearAllByUserNameAscending, this matches the argument against the "user" column of
     * UserReport and deletes those links. Report rows are left in place.
     */
    public void deleteById(final String id) {
        try {
            final DeleteBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().deleteBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(id));
            userReportSubQuery.delete();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }


    /**
     * Reports linked to the user on the current server whose data has been downloaded;
     * deleteReportDataTransactional clears that flag.
     */
    public List<Report> getLoadedByUserName(final String id) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(id))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.where().eq("reportDataLoaded", true);
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes to the database only when the flag actually changes, so repeated calls with the same
     * value cost no update.
     */
    public void setLocalChanges(Report report, boolean hasLocalChanges) {
        if (report.hasLocalChanges() != hasLocalChanges) {
            report.setHasLocalChanges(hasLocalChanges);
            ManagerFactory.getReportManager().update(report);
        }
    }

    /**
     * Saves a report with document id -1 and a fixed name. No UserReport link is created here, so
     * the user-scoped finders do not return it.
     */
    public Report createDemoReport() {
        Report demoReport = new Report();
        demoReport.setDocumentId(-1);
        demoReport.setName("demoReport");
        createOrUpdate(demoReport);
        return demoReport;
    }

    /**
     * Reconciles the server's report list with the current user's local links. Detached server
     * reports lose their link. An empty list while connected, with no workpacks waiting to be
     * created, unlinks and wipes every local report. Otherwise local reports are refreshed from
     * their server copies or unlinked, and reports new on the server are created and linked. No
     * transaction wraps these steps, so each write commits on its own.
     */
    public void saveReportsTransactional(List<ReportData> reportDataList) {
        String userName = App.getInstance().getState().getUserName();
        List<Report> reportsInDb = getByUserId(userName);
        // Both lists are converted to Report objects, so comparing them with reportsInDb relies on
        // Report equality.
        List<Report> attachedReports = CollectionsUtils.transform(getOnlyAttachedReports(reportDataList), Report::new);
        List<Report> detachedReports = CollectionsUtils.transform(getOnlyDettachedReports(reportDataList), Report::new);
        for (Report report : detachedReports) {
            ManagerFactory.getUserReportManager().deleteByReportIdAndUserName(report.getId(), userName);
            Log.e(TAG, "delete detached reserver " + report.getName());
        }
        // Example: an empty list while offline goes to the else branch. attachedReports is then
        // empty, so each local report that is not locally created loses its link but keeps its
        // data.
        if (reportDataList.size() == 0 && App.getInstance().isConnected()) {
            PrefUtils.getInstance().getWorkpacksToCreate();
            if (PrefUtils.getInstance().getWorkpacksToCreate() == null) {
                for (Report reportInDb : reportsInDb) {
                    ManagerFactory.getUserReportManager().deleteByReportIdAndUserName(reportInDb.getId(), userName);
                    // Passing a null logger means a failed delete is only written to the system
                    // log.
                    deleteReportDataTransactional(reportInDb, null);
                    Log.e(TAG, "delete reposrtData == 0" + reportInDb.getName());
                }
            }
        } else {
            for (Report reportInDb : reportsInDb) {
                if (attachedReports.contains(reportInDb)) {
                    // indexOf uses the same equality as contains, so it finds the server copy that
                    // matched.
                    Report fromServer = attachedReports.get(attachedReports.indexOf(reportInDb));
                    reportInDb.setName(fromServer.getName());
                    reportInDb.setDeleted(fromServer.isDeleted());
                    reportInDb.setHasExternalChanges(fromServer.hasExternalChanges());
                } else {

                            /* Delete UserReport relation only in the following case:
                             * 1. Report in DB but not on server => server does not contains report
                             * 2. Report created in app shouldn't delete by it's id
                             */

                    //check is report created local
                    if (!isReportCreatedLocal(reportInDb.getId())) {
                        ManagerFactory.getUserReportManager().deleteByReportIdAndUserName(reportInDb.getId(), userName);
                        Log.e(TAG, PrefUtils.getInstance().getListOfLocalReports().toString());
                        Log.e(TAG, "delete  server report not contain " + reportInDb.getName() + " " + reportInDb.getId());
                    }
                }
                // Every local report is saved, whether it was refreshed from the server or just
                // unlinked.
                createOrUpdate(reportInDb);
            }

            for (Report report : attachedReports) {
                // Reports that exist only on the server are saved and linked to this user and the
                // current server URL, so the user-scoped finders return them from then on.
                if (!reportsInDb.contains(report)) {
                    createOrUpdate(report);
                    UserReport userReport = new UserReport(report, userName, PrefUtils.getInstance().getServerUrl());
                    ManagerFactory.getUserReportManager().create(userReport);
                }
            }
        }

    }

    /**
     * Scans the locally created report ids for an equal value; the int argument is boxed for the
     * Integer comparison.
     */
    private boolean isReportCreatedLocal(int id) {
        for (Integer localId : PrefUtils.getInstance().getListOfLocalReports()) {
            if (localId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the server reports that are not detached, in their original order; together with the
     * detached filter below it splits the list in two.
     */
    private List<ReportData> getOnlyAttachedReports(List<ReportData> reportDataList) {
        List<ReportData> attachedReports = new ArrayList<ReportData>();
        for (ReportData reportData : reportDataList) {
            if (!reportData.isDetached()) {
                attachedReports.add(reportData);
            }
        }
        return attachedReports;
    }

    /**
     * Keeps only the detached server reports, which the save step unlinks.
     */
    private List<ReportData> getOnlyDettachedReports(List<ReportData> reportDataList) {
        List<ReportData> detachedReports = new ArrayList<>();
        for (ReportData reportData : reportDataList) {
            if (reportData.isDetached()) {
                detachedReports.add(reportData);
            }
        }
        return detachedReports;
    }


    /**
     * Groups this report's pending equipment changes by the equipment they affect. The
     * LinkedHashMap keeps equipment in the order each first appears, and each list follows the
     * category order below. Changes to types, checklists, properties and attachments are traced
     * back to their owning equipment first.
     */
    public Map<Equipment, List<IEntityChange>> getEquipmentChanges(final Report report) {
        final Map<Equipment, List<IEntityChange>> res = new LinkedHashMap<>();

        // equipment
        for (IEntityChange equipmentChange : ManagerFactory.getEquipmentManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = (Equipment) equipmentChange.getEntity();
            // Equipment changes are dropped when the equipment has no location. This check applies
            // only to direct equipment changes, not to the categories below.
            if (equipment.getLocation() == null)
                continue;
            putChange(res, equipment, equipmentChange);
        }

        // equipment inspection type
        for (IEntityChange change : ManagerFactory.getEquipmentInspectionTypeManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = (Equipment) change.getEntity();
            putChange(res, equipment, change);
        }

        // equipment type
        for (IEntityChange equipmentTypeChange : ManagerFactory.getEquipmentTypeManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = ((EquipmentType) equipmentTypeChange.getEntity()).getEquipment();
            putChange(res, equipment, equipmentTypeChange);
        }

        // equipment material
        for (IEntityChange equipmentMaterialChange : ManagerFactory.getEquipmentMaterialManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = (Equipment) equipmentMaterialChange.getEntity();
            putChange(res, equipment, equipmentMaterialChange);
        }

        // equipment attachments
        for (IEntityChange equipmentPhotoChange : ManagerFactory.getEquipmentAttachmentManager().getChangesByReportId(report.getId())) {
            final IAttachment equipmentAttachment = (IAttachment) equipmentPhotoChange.getEntity();
            // Attachment changes are dropped while the attachment has no middle-server id.
            if (equipmentAttachment.getMiddleServerId() == null)
                continue;
            final Equipment equipment = (Equipment) equipmentAttachment.getOwner();
            putChange(res, equipment, equipmentPhotoChange);
        }

        // equipment properties
        for (IEntityChange equipmentPropertyChange : ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = ((EquipmentProperty) equipmentPropertyChange.getEntity()).getOwner();
            putChange(res, equipment, equipmentPropertyChange);
        }

        // equipment properties deletion flag
        for (IEntityChange propertyDeletionFlagChange : ManagerFactory.getEquipmentPropertyDeletionFlagManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = ((EquipmentProperty) propertyDeletionFlagChange.getEntity()).getOwner();
            putChange(res, equipment, propertyDeletionFlagChange);
        }

        // equipment properties status
        for (IEntityChange propertyStatusChange : ManagerFactory.getEquipmentPropertyStatusManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = ((EquipmentProperty) propertyStatusChange.getEntity()).getOwner();
            putChange(res, equipment, propertyStatusChange);
        }

        // equipment checklists
        for (IEntityChange equipmentChecklistChange : ManagerFactory.getEquipmentCheckListManager().getChangesByReportId(report.getId())) {
            final Equipment equipment = ((EquipmentChecklist) equipmentChecklistChange.getEntity()).getEquipment();
            putChange(res, equipment, equipmentChecklistChange);
        }

        // equipment checklist attachments
        for (IEntityChange equipmentChecklistAttachmentChange : ManagerFactory.getEquipmentCheckListAttachmentManager().getChangesByReportId(report.getId())) {
            final IAttachment attachment = (IAttachment) equipmentChecklistAttachmentChange.getEntity();
            if (attachment.getMiddleServerId() == null)
                continue;
            // A checklist attachment reaches its equipment through its owning checklist.
            final Equipment equipment = ((EquipmentChecklist) attachment.getOwner()).getEquipment();
            putChange(res, equipment, equipmentChecklistAttachmentChange);
        }

        return res;
    }

    /**
     * Same grouping for locations. Attachment changes without a middle-server id are skipped, and
     * property changes named Company, Tag or Name are left out.
     */
    public Map<Location, List<IEntityChange>> getLocationChanges(final Report report) {
        final Map<Location, List<IEntityChange>> res = new LinkedHashMap<>();

        // locations
        for (IEntityChange locationChange : ManagerFactory.getLocationManager().getChangesByReportId(report.getId())) {
            final Location location = (Location) locationChange.getEntity();
            putChange(res, location, locationChange);
        }

        // location attachments
        for (IEntityChange attachmentChange : ManagerFactory.getLocationAttachmentManager().getChangesByReportId(report.getId())) {
            final IAttachment attachment = (IAttachment) attachmentChange.getEntity();
            if (attachment.getMiddleServerId() == null)
                continue;
            final Location location = (Location) attachment.getOwner();
            putChange(res, location, attachmentChange);
        }

        // location properties deletion flag
        for (IEntityChange propChange : ManagerFactory.getLocationPropertyDeletionFlagManager().getChangesByReportId(report.getId())) {
            final Location location = ((LocationProperty) propChange.getEntity()).getOwner();
            putChange(res, location, propChange);
        }

        // location properties, except Company, Tag and Name
        for (IEntityChange propChange : ManagerFactory.getLocationPropertyManager().getChangesByReportId(report.getId())) {
            final LocationProperty property = (LocationProperty) propChange.getEntity();
            // The names are compared exactly and case-sensitively, so "company" would still be
            // included.
            if (property.getName().equals("Company") ||
                    property.getName().equals("Tag") ||
                    property.getName().equals("Name"))
                continue;
            final Location location = property.getOwner();
            putChange(res, location, propChange);
        }

        return res;
    }

    /**
     * Same grouping for materials, built from material, attachment, deletion-flag and property
     * changes in that order. Attachments without a middle-server id are skipped.
     */
    public Map<Material, List<IEntityChange>> getMaterialChanges(final Report report) {
        final Map<Material, List<IEntityChange>> res = new LinkedHashMap<>();

        // material
        for (IEntityChange materialChange : ManagerFactory.getMaterialManager().getChangesByReportId(report.getId())) {
            final Material material = (Material) materialChange.getEntity();
            putChange(res, material, materialChange);
        }

        // material attachments
        for (IEntityChange change : ManagerFactory.getMaterialAttachmentManager().getChangesByReportId(report.getId())) {
            if (((IAttachment) change.getEntity()).getMiddleServerId() == null)
                continue;
            final Material material = (Material) ((IAttachment) change.getEntity()).getOwner();
            putChange(res, material, change);
        }

        // material properties deletion flag
        for (IEntityChange change : ManagerFactory.getMaterialPropertyDeletionFlagManager().getChangesByReportId(report.getId())) {
            final Material material = ((MaterialProperty) change.getEntity()).getOwner();
            putChange(res, material, change);
        }

        // material properties
        for (IEntityChange change : ManagerFactory.getMaterialPropertyManager().getChangesByReportId(report.getId())) {
            final Material material = ((MaterialProperty) change.getEntity()).getOwner();
            putChange(res, material, change);
        }

        return res;
    }

    /**
     * Appends the change to the key's list, creating the list on the key's first change. Example:
     * two property changes for one equipment give one key with a list of two, in arrival order.
     * Keys are matched through the entity's own equals and hashCode.
     */
    private <C extends IEntityChange, O extends IEntityObject> void putChange(final Map<O, List<C>> map, final O key, final C change) {
        List<C> changes = map.get(key);
        if (changes == null) {
            changes = new ArrayList<>();
        }
        changes.add(change);
        map.put(key, changes);
    }

    /**
     * Unlike setLocalChanges, this always writes the report, even when the flag is unchanged.
     */
    public void updateProgressCalculated(final Report report, final boolean isCalculated) {
        report.setProgressCalculated(isCalculated);
        update(report);
    }


    /**
     * Reports linked to the user on the current server whose is_detached column is true.
     */
    public List<Report> getDetachedReports(final String id) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(id))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.where().eq("is_detached", true);
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports linked to the user on the current server whose is_completed column is true.
     */
    public List<Report> getCompletedReports(final String id) {
        try {
            final QueryBuilder<UserReport, Integer> userReportSubQuery = DaoFactory.getUserReportDao().queryBuilder();
            userReportSubQuery.where().eq("user", new SelectArg(id))
                    .and().eq("url", PrefUtils.getInstance().getServerUrl());
            final QueryBuilder<Report, Integer> queryBuilder = getEntityDao().queryBuilder();
            queryBuilder.where().eq("is_completed", true);
            queryBuilder.join(userReportSubQuery);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

}
