/*
 * Looks up the link row that ties a material to a report, using the materialId column.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialReportDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.MaterialReport;

import java.sql.SQLException;

public class MaterialReportManager extends EntityManager<MaterialReport> {

    private static final String TAG = MaterialReportManager.class.getSimpleName();

    @Override
    public MaterialReportDaoImpl getEntityDao() {
        return DaoFactory.getMaterialReportDao();
    }

    /**
     * Returns the first matching link row, or null when the material has none; SQL errors are
     * logged and rethrown unchecked.
     */
    MaterialReport getByMaterialId(Integer materialId) {
        try {
            return getEntityDao().queryBuilder()
                    .where()
                    .eq("materialId", materialId)
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
