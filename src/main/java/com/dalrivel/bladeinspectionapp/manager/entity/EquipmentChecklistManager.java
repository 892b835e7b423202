package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus.StatusType;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentChecklistChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Class for managing {@link EquipmentChecklist} persistence.
 */
public class EquipmentChecklistManager extends ChangedEntityObjectManager<EquipmentChecklist> {

    @Override
    public EquipmentChecklistDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentCheckListDao();
    }

    @Override
    protected ChangeDao<EquipmentChecklist, EquipmentChecklistChange> getChangeDao() {
        return DaoFactory.getEquipmentCheckListChangeDao();
    }

    /**
     * Return {@link EquipmentChecklist} by equipment and checklist
     * 
     * @param equipmentId is an {@link Equipment} identifier
     * @param cl is a {@link Checklist}
     * @return first returned {@link EquipmentChecklist} link any possibly matching equipment and
     * checklist combination 
     */
    public EquipmentChecklist getByEquipmentAndCheckList(Integer equipmentId, Checklist cl) {
        try {
            // The three conditions are joined with AND and only non-deleted rows match. No
            // ordering is applied, so if several rows match, which one is returned is up to the
            // database. A null result means no live link exists yet.
            return this.getEntityDao().queryBuilder().where().eq("equipmentId", equipmentId)
                    .eq("checklistId", cl.getId())
                    .eq("deleted", false)
                    .and(3)
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(this.tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Save {@link EquipmentChecklist} and reload equipment's progress.
     */
    @Override
    public void saveWithTracking(EquipmentChecklist obj) {
        // The entity is saved before the progress refresh so that the refresh counts this
        // checklist's new state.
        super.saveWithTracking(obj);
        ManagerFactory.getEquipmentManager().refreshProgressWithLocation(obj.getEquipment());
    }

    /**
     * Create new or updates existing equipment's checklist
     *
     * @param equipment
     *            to create checklist for
     * @param checkList
     *            a checklist
     * @param status
     *            status to set
     * @param note
     *            checklist note
     * @param forceNew
     *            if true, a new checklist is always created
     * @param appendNotes
     *            if true, the note is appended to an existing non-empty note
     * @return created or updated checklist
     */
    public EquipmentChecklist createOrUpdateEquipmentCheckList(Equipment equipment,
                                                               Checklist checkList, ChecklistStatus status, String note, boolean forceNew,
                                                               boolean appendNotes) {
        EquipmentChecklist eqCheckList = null;
        // With forceNew the lookup is skipped, so a second row for the same equipment and
        // checklist pair can be created.
        if (!forceNew) {
            eqCheckList = this.getByEquipmentAndCheckList(equipment.getId(), checkList);
        }
        // A new record takes the note as given; appendNotes only applies to an existing record.
        if (eqCheckList == null) {
            eqCheckList = new EquipmentChecklist();
            eqCheckList.setEquipment(equipment);
            eqCheckList.setChecklist(checkList);
            eqCheckList.setStatus(status);
            eqCheckList.setNote(note);
        } else {
            eqCheckList.setStatus(status);
            String newNote;
            // Notes are appended only onto a non-empty existing note, for example "a" and "b"
            // become "a\nb". Otherwise the old note is replaced.
            if (appendNotes && !TextUtils.isEmpty(eqCheckList.getNote())) {
                newNote = eqCheckList.getNote() + "\n" + note;
            } else {
                newNote = note;
            }
            eqCheckList.setNote(newNote);
        }
        this.createOrUpdate(eqCheckList);
        return eqCheckList;
    }

    /**
     * Copy checklists from {@code source} to {@code target} equipment
     * @param source from where checklists shall be copied
     * @param target where checklists shall be copied
     * @param copyAttachments if true, photos and audio comments are copied as well
     */
    public void copyCheckList(Equipment source, Equipment target, boolean copyAttachments) {
        // Each copy goes through this class's saveWithTracking, so the target's progress is
        // refreshed once per copied checklist.
        for (EquipmentChecklist equipmentChecklist : source.getCheckLists()) {
            EquipmentChecklist neweqCheckList = new EquipmentChecklist();
            neweqCheckList.setEquipment(target);
            neweqCheckList.setChecklist(equipmentChecklist.getChecklist());
            neweqCheckList.setStatus(equipmentChecklist.getStatus());
            neweqCheckList.setNote(equipmentChecklist.getNote());
            neweqCheckList.setSeverity(equipmentChecklist.getSeverity());
            neweqCheckList.setDiscipline(equipmentChecklist.getDiscipline());
            neweqCheckList.setCorrectiveAction(equipmentChecklist.getCorrectiveAction());
            neweqCheckList.setCorrectiveActionDate(equipmentChecklist.getCorrectiveActionDate());
            // The copy is saved before its attachments are copied, so the attachments are copied
            // onto a stored record.
            this.saveWithTracking(neweqCheckList);

            // Photos and audio comments are copied only when copyAttachments is true.
            if (copyAttachments) {
                ManagerFactory.getEquipmentCheckListAttachmentManager().copyPhotos(equipmentChecklist, neweqCheckList);
                ManagerFactory.getEquipmentCheckListAudioCommentManager().copyAudioComments(equipmentChecklist, neweqCheckList);
            }
        }
    }

    /**
     * Gets last 10 notes by checklist id
     * @param checkListId for which note shall be retrieved
     * @return list of notes, that was previously used for the given checklist
     */
    public List<String> getNotesByChecklistId(Integer checkListId) {
        try {
            // Distinct note values are returned newest id first, capped at 10. Rows with a null
            // note are excluded.
            final List<EquipmentChecklist> query = this.getEntityDao().queryBuilder().distinct()
                    .limit(10l)
                    .selectColumns("note")
                    .orderBy("id", false)
                    .where()
                    .eq("checklistId", checkListId)
                    .isNotNull("note")
                    .ne("note", checkListId)
                    .and(3)
                    .query();
            List<String> notes = CollectionsUtils.transform(query,
                    arg -> StringUtils.nullToEmpty(arg.getNote()));
            return notes;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gets last 10 corrective actions by checklist id
     * @param checkListId for which action shall be retrieved
     * @return list of actions, that was previously used for the given checklist
     */
    public List<String> getActionsByChecklistId(Integer checkListId) {
        try {
            // Distinct corrective actions are returned newest id first, capped at 10. Rows with a
            // null action are excluded.
            final List<EquipmentChecklist> query = this.getEntityDao().queryBuilder().distinct()
                    .limit(10l)
                    .selectColumns("correctiveAction")
                    .orderBy("id", false)
                    .where()
                    .eq("checklistId", checkListId)
                    .isNotNull("correctiveAction")
                    .ne("correctiveAction", checkListId)
                    .and(3)
                    .query();
            return CollectionsUtils.transform(query,
                    arg -> StringUtils.nullToEmpty(arg.getCorrectiveAction()));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Count equipment's checklists matching the given status condition
     * @param equipment whose checklists are counted
     * @param arg type and expression, on which DB shall be queried
     * @return Count of equipment's checklists 
     */
    private long getChecklistProgress(Equipment equipment, ChecklistProgressArg arg) {
        try {
            Integer reportId = equipment.getReport().getId();
            Integer equipId = equipment.getId();
            String inspectionType;
            // With no inspection type set, only checklists without one are counted. The value is
            // escaped because it is placed inside a quoted SQL literal.
            if (equipment.getInspectionType() != null) {
                inspectionType = " AND cit.inspectionType = '" + OrmLiteUtils.escapeString(equipment.getInspectionType()) + "' ";
            } else {
                inspectionType = " AND cit.inspectionType IS NULL ";
            }
            String checkListTable = DaoFactory.getCheckListDao().getTableInfo().getTableName();
            String checkListTypeTable = DaoFactory.getChecklistTypeDao().getTableInfo().getTableName();
            String checkListInspTable = DaoFactory.getChecklistInspectionTypeDao().getTableInfo().getTableName();
            String equipCheckListTable = DaoFactory.getEquipmentCheckListDao().getTableInfo().getTableName();
            String checkListStatusTable = DaoFactory.getChecklistStatusDao().getTableInfo().getTableName();
            String equipTypeTable = DaoFactory.getEquipmentTypeDao().getTableInfo().getTableName();
            // COUNT(DISTINCT c.id) counts checklists, not joined rows, since the type and
            // inspection-type joins can repeat a checklist. The reportId and equipId integers are
            // appended directly into the SQL text.
            String sql = new StringBuilder(" SELECT COUNT(DISTINCT c.id) FROM ").append(checkListTable).append(" c ")
                    .append(" INNER JOIN ").append(checkListTypeTable).append(" ct ON c.id = ct.checklistId ")
                    .append("INNER JOIN ").append(checkListInspTable).append(" cit ON ct.id = cit.checklistTypeId ")
                    .append("INNER JOIN ").append(equipCheckListTable).append(" ec ON ec.checklistId = c.id ")
                    .append("INNER JOIN ").append(checkListStatusTable).append(" cs ON  cs.middleServerId = ec.statusId")
                    .append(" WHERE c.reportId = ").append(reportId).append(" AND ct.reportId = ").append(reportId)
                    .append(" AND ct.type IN (SELECT type FROM ").append(equipTypeTable).append(" WHERE equipmentId = ")
                    .append(equipId).append(" AND deleted = 0) AND cit.reportId = ")
                    .append(reportId).append(inspectionType).append(" AND cs.type")
                    .append(arg.getArg()).append(" AND ec.equipmentId = ").append(equipId).append(" ;").toString();
                Log.d("sql", sql);
            try {
                // The value read is the first column of the first row, as a string.
                return Long.valueOf(this.getEntityDao().queryRaw(sql).getFirstResult()[0]);
            } catch (NumberFormatException e) {
                return 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get equipment's failure qty
     * @param equipment is {@link Equipment}
     * @return failure qty
     */
    public long getFailureQty(Equipment equipment) {
        return this.getChecklistProgress(equipment, ChecklistProgressArg.FAILURE);
    }

    /**
     * Get equipment's complete qty
     * @param equipment is {@link Equipment}
     * @return complete qty
     */
    public long getCompletedQty(Equipment equipment) {
        return this.getChecklistProgress(equipment, ChecklistProgressArg.COMPETED);
    }

    /**
     * Sets checklists status of each equipment's checklist status to given {@code statusType} if equipment's status is not equal
     * to {@code statusType}
     * @param equipment for which checklist statuses shall be changed
     * @param statusType new status type
     * @return null
     */
    public Void createOrUpdateEqCkecklistStatusTx(final Equipment equipment, final StatusType statusType) {
        try {
            // All status changes for the equipment are committed together, or none are if any step
            // throws.
            return TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    CloseableIterator<Checklist> iterator = null;
                    try {
                        // Only checklists returned for this equipment are visited.
                        iterator = DaoFactory.getCheckListDao().getAllByEquipmentIterator(equipment);

                        while (iterator.hasNext()) {
                            Checklist next = iterator.next();
                            EquipmentChecklist eqCheckList = ManagerFactory.getEquipmentCheckListManager().
                                    getByEquipmentAndCheckList(equipment.getId(), next);
                            // A null status, meaning none of this type exists for the checklist,
                            // leaves that checklist untouched. See needStatusUpdate.
                            ChecklistStatus nStatus = DaoFactory.getChecklistStatusDao().getFirstByChecklistAndType(next, statusType);
                            createOrUpdateEquipmentChecklistStatusIfNeeded(eqCheckList, nStatus, next, equipment);
                        }
                    } finally {
                        // The iterator is closed in finally so its database cursor is released
                        // even when an update throws.
                        if (iterator != null) {
                            iterator.close();
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks if checklist shall be updated with given {@code checklistStatus}
     * @param checklist which shall be checked
     * @param checklistStatus desired status
     * @return true if checklists shall be updated
     */
    private boolean needStatusUpdate(EquipmentChecklist checklist, ChecklistStatus checklistStatus) {
        // A null status never triggers an update. With no existing record, a row is created only
        // for a non-DEFAULT status, so untouched checklists get no DEFAULT rows. An existing
        // record is updated only when its status differs.
        return checklistStatus != null && ((checklist == null && checklistStatus.getType() != StatusType.DEFAULT)
                || (checklist != null && !checklistStatus.equals(checklist.getStatus())));
    }

    /**
     * Creates checklista if they does not exists, will update their status, if statuses are not match.
     * @param equipmentChecklist to be updated
     * @param newStatus new status
     * @param checklist to be updated
     * @param equipment to be updated
     * @return created or updated checklist
     */
    public EquipmentChecklist createOrUpdateEquipmentChecklistStatus(EquipmentChecklist equipmentChecklist,
                                                                     ChecklistStatus newStatus, Checklist checklist, Equipment equipment) {
        // A missing link is created from the checklist and equipment before the status is set.
        if (equipmentChecklist == null) {
            equipmentChecklist = new EquipmentChecklist(checklist, equipment);
        }
        equipmentChecklist.setStatus(newStatus);
        // Saving with tracking also refreshes the equipment's progress.
        ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
        return equipmentChecklist;
    }

    /**
     * Creates checklista if they does not exists, will update their status, if statuses are not match.
     * @param equipmentChecklist to be updated
     * @param newStatus new status
     * @param checklist to be updated
     * @param equipment to be updated
     * @return if checklists were updated - returns updated checklist
     */
    public EquipmentChecklist createOrUpdateEquipmentChecklistStatusIfNeeded(EquipmentChecklist equipmentChecklist,
                                                                             ChecklistStatus newStatus, Checklist checklist, Equipment equipment) {
        // Returns null when no update was needed.
        if (needStatusUpdate(equipmentChecklist, newStatus)) {
            return createOrUpdateEquipmentChecklistStatus(equipmentChecklist, newStatus, checklist, equipment);
        }
        return null;
    }

    @Override
    public ObjectType getObjectType() {
        return null;
    }

    @Override
    public AbstractPropertyManager<EquipmentChecklist> getPropertyManager() {
        return null;
    }

    @Override
    protected void updateDateAndUserDetails(EquipmentChecklist entity) {
    }

    /**
     * Supportive class for execution of count queries
     */
    private enum ChecklistProgressArg {
        /** equipment's complete qty */
        COMPETED(" > ", StatusType.DEFAULT, " "),
        /** equipment's failure qty */
        FAILURE(" = ", StatusType.FAILED, " ");
        
        /** {@link #getChecklistProgress(Equipment, ChecklistProgressArg)} */
        private String expression;
        /** {@link #getChecklistProgress(Equipment, ChecklistProgressArg)} */
        private StatusType type;
        /** {@link #getChecklistProgress(Equipment, ChecklistProgressArg)} */
        private String extraArgs;
        
        private ChecklistProgressArg(String expression, StatusType typeId, String extraArgs) {
            this.expression = expression;
            this.type = typeId;
            this.extraArgs = extraArgs;
        }
        
        /**
         * Builds the comparison placed after "cs.type". COMPETED gives " > <DEFAULT id> ", which
         * counts every status type above DEFAULT. FAILURE matches only the FAILED id.
         */
        public String getArg() {
            return expression + type.getId() + extraArgs;
        }        
    }
}
