/*
 * Deletes links between users and reports, either for one report and user or for every report of
 * one user.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.UserReportDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.UserReport;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

public class UserReportManager extends EntityManager<UserReport> {

    private static final String TAG = UserReportManager.class.getSimpleName();

    @Override
    public UserReportDaoImpl getEntityDao() {
        return DaoFactory.getUserReportDao();
    }

    /**
     * A null reportId does nothing. The user name is bound as a SelectArg parameter rather than
     * written into the SQL text.
     */
    public void deleteByReportIdAndUserName(Integer reportId, String userName) {
        if (reportId != null) {
            try {
                DeleteBuilder<UserReport, Integer> deleteBuilder = getEntityDao().deleteBuilder();
                deleteBuilder.where()
                        .eq("reportId", reportId)
                        .eq("user", new SelectArg(userName))
                        .and(2);
                deleteBuilder.delete();
            } catch (SQLException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Deletes every row for the user across all reports; the name is again bound as a parameter.
     */
    public void deleteAll(String userName) {
        try {
            DeleteBuilder<UserReport, Integer> deleteBuilder = getEntityDao().deleteBuilder();
            deleteBuilder.where().eq("user", new SelectArg(userName));
            deleteBuilder.delete();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
