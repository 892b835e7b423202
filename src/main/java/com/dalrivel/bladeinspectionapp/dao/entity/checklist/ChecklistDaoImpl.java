/*
 * Finds the checklists that apply to a piece of equipment by matching the equipment's report,
 * types and inspection type through the checklist type and checklist inspection type tables.
 * getAllByEquipmentIterator builds this match as an ORMLite join, and getAllByEquipment drains it
 * into a list. getTotalCheckItemsByEquipment counts a similar match in raw SQL with inner joins.
 * Single lookups return the first match or null, and SQLExceptions are logged and rethrown as
 * IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.checklist;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistInspectionType;
import com.dalrivel.bladeinspectionapp.entity.ChecklistType;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ChecklistDaoImpl extends BaseDaoImpl<Checklist, Integer> {

    private static final String TAG = "ChecklistDaoImpl";

    private Logger logger = Logger.Companion.newInstance(null);

    public ChecklistDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Checklist.class);
    }

    /**
     * Returns an open iterator over distinct, non-deleted checklists of the equipment's report,
     * which the caller has to close.
     */
    public CloseableIterator<Checklist> getAllByEquipmentIterator(Equipment equipment) {
        try {
            QueryBuilder<ChecklistType, Integer> checkListTypeQb = DaoFactory.getChecklistTypeDao().queryBuilder();
            final Where<ChecklistType, Integer> checkListTypeWhere = checkListTypeQb.where();
            checkListTypeWhere
                    .eq("reportId", equipment.getReport().getId())
                    .and();

            List<EquipmentType> types = ManagerFactory.getEquipmentTypeManager().getByOwnerId(equipment.getId());
            // Type rows are first limited to the report, and the trailing and() links that limit
            // to this clause. A null list from the manager matches only rows with a null type;
            // otherwise the equipment's type names become an IN list.
            if (types == null) {
                checkListTypeWhere.isNull("type");
            } else {
                checkListTypeWhere.in("type",
                        CollectionsUtils.transform(types, EquipmentType::getType));
            }

            QueryBuilder<ChecklistInspectionType, Integer> checkListInspectionTypeQb =
                    DaoFactory.getChecklistInspectionTypeDao().queryBuilder();

            Where<ChecklistInspectionType, Integer> checkListInspectionTypeWhere = checkListInspectionTypeQb.where();
            checkListInspectionTypeWhere
                    .eq("reportId", equipment.getReport().getId())
                    .and();
            // Same pattern for the inspection type: equipment without one matches only rows whose
            // inspectionType is null.
            if (equipment.getInspectionType() == null) {
                checkListInspectionTypeWhere.isNull("inspectionType");
            } else {
                checkListInspectionTypeWhere.eq("inspectionType",
                        equipment.getInspectionType());
            }

            QueryBuilder<Checklist, Integer> checklistQb = queryBuilder();
            // The joins bring in the type builder's where clause, with the inspection type builder
            // nested inside it, alongside the checklist clause. and(2) combines the reportId and
            // deleted conditions. distinct drops the repeated checklist rows that several matching
            // type rows would produce.
            return checklistQb.distinct()
                    .leftJoin(checkListTypeQb.leftJoin(checkListInspectionTypeQb)).where()
                    .eq("reportId", equipment.getReport().getId())
                    .eq("deleted", false)
                    .and(2).iterator();
        } catch (SQLException e) {
            logger.logError(e, "getAllByEquipmentIterator" + android.util.Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public List<Checklist> getAllByEquipment(Equipment equipment) {
        return OrmLiteUtils.toList(getAllByEquipmentIterator(equipment));
    }

    /**
     * Counts distinct non-deleted checklists of the report that have a type row whose type is
     * among the equipment's non-deleted equipment types, and an inspection type row matching the
     * equipment's inspection type. The inner joins leave out checklists missing either row.
     */
    public long getTotalCheckItemsByEquipment(Equipment equipment) {
        try {
            Integer reportId = equipment.getReport().getId();
            Integer equipmentId = equipment.getId();
            StringBuilder inspectionTypeSb = new StringBuilder();
            if (equipment.getInspectionType() != null) {
                // The inspection type is the only text written into the SQL, so it goes through
                // OrmLiteUtils.escapeString before being quoted. A null value becomes IS NULL.
                inspectionTypeSb.append(" AND cit.inspectionType = '")
                        .append(OrmLiteUtils.escapeString(equipment.getInspectionType()))
                        .append("' ");
            } else {
                inspectionTypeSb.append(" AND cit.inspectionType IS NULL ");
            }

            // Table names come from each DAO's table info, so the SQL follows the entity mappings.
            String checklistTable = DaoFactory.getCheckListDao().getTableInfo().getTableName();
            String checklistTypeTable = DaoFactory.getChecklistTypeDao().getTableInfo().getTableName();
            String checklistInspectionTypeTable = DaoFactory.getChecklistInspectionTypeDao().getTableInfo().getTableName();
            String equipmentTypeTable = DaoFactory.getEquipmentTypeDao().getTableInfo().getTableName();

            String sql = " SELECT COUNT(DISTINCT c.id) FROM " + checklistTable + " c "
                    + " INNER JOIN " + checklistTypeTable + " ct ON c.id = ct.checklistId "
                    + "INNER JOIN " + checklistInspectionTypeTable + " cit ON ct.id = cit.checklistTypeId "
                    + "WHERE c.reportId = " + reportId + " AND c.deleted = 0 "
                    + " AND ct.reportId = " + reportId + " AND ct.type IN "
                    + "(SELECT type FROM " + equipmentTypeTable + " WHERE "
                    + "equipmentId = " + equipmentId + " AND deleted = 0) "
                    + "AND cit.reportId = " + reportId + inspectionTypeSb + " ;";

            android.util.Log.d(TAG, "getTotalCheckItemsByEquipment: sql: " + sql);

            try {
                // The first column of the first row holds the count as text: "3" gives 3L, and a
                // non-numeric value gives 0.
                return Long.valueOf(queryRaw(sql).getFirstResult()[0]);
            } catch (NumberFormatException e) {
                return 0L;
            }
        } catch (SQLException e) {
            logger.logError(e, "getTotalCheckItemsByEquipment" + android.util.Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first checklist with this middle server id, or null.
     */
    public Checklist getByMiddleServerId(Integer middleServerId) {
        try {
            return queryBuilder().where().eq("middleServerId", middleServerId).queryForFirst();
        } catch (SQLException e) {
            logger.logError(e, "getByMiddleServerId " + middleServerId + " " + android.util.Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Queries by id and returns null when no row matches.
     */
    public Checklist getById(Integer id) {
        try {
            return queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            logger.logError(e, "getById " + id + " " + android.util.Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
