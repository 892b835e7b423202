/*
 * Manages ReportQueue rows: entries are created, listed per report, and retired by setting their
 * deleted flag rather than removing the row. Each SQLException is logged through the shared Logger
 * and rethrown as IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.ReportQueue;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ReportQueueDaoImpl extends BaseDaoImpl<ReportQueue,Integer> {

    private static final String TAG = ReportQueueDaoImpl.class.getSimpleName();
    private Logger logger = Logger.Companion.newInstance(null);

    public ReportQueueDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ReportQueue.class);
    }

    /**
     * and(2) joins the two preceding eq clauses into reportId = ? AND deleted = false, so entries
     * already marked deleted are left out.
     */
    public List<ReportQueue> getByReportId(Integer reportId) {
        try {
            return queryBuilder().where().
                    eq("reportId", reportId).
                    eq("deleted", false).
                    and(2).
                    query();
        } catch (SQLException e) {
            logger.logError(e,"getByReportId "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void createEntity(ReportQueue reportQueue) {
        try {
            super.create(reportQueue);
        } catch (SQLException e) {
            logger.logError(e,"createEntity "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * The flag is set on the object before the update runs. If the update throws, the in-memory
     * entry still reads as deleted while the stored row does not. The update goes through
     * DaoFactory.getReportQueueDao() rather than this instance.
     */
    public void markAsDeleted(ReportQueue reportQueue) {
        reportQueue.setDeleted(true);
        try {
            DaoFactory.getReportQueueDao().update(reportQueue);
        } catch (SQLException e) {
            logger.logError(e,"markAsDeleted "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
