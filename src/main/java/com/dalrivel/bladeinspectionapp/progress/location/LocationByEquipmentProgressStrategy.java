/*
 * Computes a location's progress with one raw SQL query over the equipment table. Total is the
 * number of non-deleted equipment rows with that locationId, and completed is how many of those
 * rows have checkCompleted equal to checkTotal.
 */
package com.dalrivel.bladeinspectionapp.progress.location;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class LocationByEquipmentProgressStrategy implements ProgressStrategy<Location> {

    private final static String TAG = "LocationByEquipmentProgressStrategy";

    @Override
    public ProgressData calculate(Location entity) {
        try {
            TableInfo eT = DaoFactory.getEquipmentDao().getTableInfo();
            String q;
            // The CASE yields 1 only when checkTotal minus checkCompleted is 0, so SUM counts
            // fully checked items; rows with (4,4), (4,1) and (0,0) give a COUNT of 3 and a SUM of
            // 2.
            q = "SELECT COUNT(t.id), SUM(CASE (checkTotal - checkCompleted) " + "WHEN 0 THEN 1 ELSE 0 END) ";
            q += "FROM " + eT.getTableName() + " " + "t " + "WHERE locationId = " + entity.getId() + " " + "AND deleted = 0 ;";

            GenericRawResults<String[]> rawResults = DaoFactory.getLocationDao().queryRaw(q);
            String[] results = rawResults.getFirstResult();
            if (results != null) {
                long total = Long.parseLong(results[0]);
                // SUM over no rows is SQL NULL, which arrives here as a null string, so completed
                // stays 0 for a location that has no equipment.
                String completedS = results[1];
                long completed = 0;
                if (completedS != null) {
                    completed = Long.parseLong(results[1]);
                }
                return new ProgressData(total, completed);
            }

        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Database errors are logged and rethrown unchecked because calculate cannot declare
            // SQLException.
            throw new IllegalStateException(e);
        }
        return ProgressData.emptyProgress();
    }
}
