/*
 * Looks up single checklist status rows, either by middle server id among non-deleted rows or by
 * owning checklist and status type.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.checklist;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ChecklistStatusDaoImpl extends BaseDaoImpl<ChecklistStatus, Integer> {

    public ChecklistStatusDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ChecklistStatus.class);
    }

    /**
     * Returns the first non-deleted status with this middle server id, or null when there is none.
     */
    public ChecklistStatus getFirstByMiddleServerId(Integer mid) {
        try {
            return queryBuilder()
                    .where().eq("middleServerId", mid)
                    .and().eq("deleted", false)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins in a checklist builder restricted to this checklist's id, so only that checklist's
     * statuses are searched. The type is matched by type.getId(), and the first hit or null comes
     * back.
     */
    public ChecklistStatus getFirstByChecklistAndType(Checklist checklist, ChecklistStatus.StatusType type) {
        try {
            QueryBuilder<Checklist, Integer> checklistQb = DaoFactory.getCheckListDao().queryBuilder();
            checklistQb.where().eq("id", checklist.getId());

            return queryBuilder().join(checklistQb)
                    .where().eq("type", type.getId())
                    .queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
