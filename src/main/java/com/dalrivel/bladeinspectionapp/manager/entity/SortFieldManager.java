/*
 * Reads and deletes sort-field configuration rows kept per report and object type.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.config.SortFieldDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class SortFieldManager extends EntityManager<SortField> {

    @Override
    public SortFieldDaoImpl getEntityDao() {
        return DaoFactory.getSortFieldDao();
    }

    public List<SortField> getByReportIdAndObjectType(Integer reportId, ObjectType objectType) {
        try {
            // Returns only rows not flagged deleted that match both the report and the object
            // type.
            return getEntityDao().queryBuilder().where().eq("deleted", false).and().eq("reportId", reportId).and().eq("objectType", objectType).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes every row for the report from the table, including rows already flagged deleted,
     * instead of setting a deleted flag.
     */
    public void deleteByReportId(Integer reportId) {
        try {
            DeleteBuilder<SortField, Integer> builder = getEntityDao().deleteBuilder();
            builder.where().eq("reportId", reportId);
            builder.delete();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
