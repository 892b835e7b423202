/*
 * Reads and removes display field rows for a report through the display field DAO; query failures
 * are logged and rethrown unchecked.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.config.DisplayFieldDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.DisplayField;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DisplayFieldManager extends EntityManager<DisplayField> {

    @Override
    public DisplayFieldDaoImpl getEntityDao() {
        return DaoFactory.getDisplayFieldDao();
    }

    /**
     * All four conditions must hold; rows flagged deleted are skipped, and no match gives an empty
     * list.
     */
    public List<DisplayField> getByReportIdViewTypeAndObjectType(Integer id, ObjectType type, DisplayField.ViewType viewType) {
        List<DisplayField> fields;
        try {
            fields = getEntityDao()
                    .queryBuilder()
                    .where()
                        .eq("deleted", false)
                    .and()
                        .eq("reportId", id)
                    .and()
                        .eq("viewType", viewType)
                    .and()
                        .eq("objectType", type)
                    .query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return fields;
    }

    /**
     * Physically removes every row of the report, whether flagged deleted or not, unlike the query
     * above, which filters on the flag.
     */
    public void deleteByReportId(Integer reportId) {
        try {
            DeleteBuilder<DisplayField, Integer> deleteBuilder = getEntityDao().deleteBuilder();
            // The where clause must be set before delete(); without it the builder would empty the
            // whole table.
            deleteBuilder.where().eq("reportId", reportId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
