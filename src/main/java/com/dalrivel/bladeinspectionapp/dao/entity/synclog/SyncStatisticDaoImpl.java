/*
 * Manages SyncStatistic records and wraps the ORMLite calls, so any SQLException becomes an
 * unchecked IllegalStateException. createSyncStat stores a new statistic with its begin date
 * already set. updateSyncStat later stamps the end date and saves it again, so one sync run is
 * bracketed by these two calls.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.synclog;

import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class SyncStatisticDaoImpl extends BaseDaoImpl<SyncStatistic, Integer> {

    public SyncStatisticDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SyncStatistic.class);
    }

    public SyncStatistic getById(Integer id) {
        try {
            // Returns null when no row has this id.
            return queryForId(id);
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Overrides the base create without the checked exception, and createSyncStat depends on this.
     */
    public int create(SyncStatistic data) {
        try {
            return super.create(data);
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int update(SyncStatistic data) {
        try {
            return super.update(data);
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<SyncStatistic> getAll() {
        try {
            return queryBuilder().orderBy("id", false) //descending ordering.
                    .query();
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public SyncStatistic createSyncStat(Report report) {
        SyncStatistic stat = SyncStatistic.newWithBeginDate(report);
        // The object passed in is the one returned, now stored.
        create(stat);
        return stat;
    }

    public void updateSyncStat(SyncStatistic stat) {
        // The end date is the current time at the moment of the call.
        stat.setEndDate(new Date(System.currentTimeMillis()));
        update(stat);
    }

    public void deleteAll() {
        try {
            // With no where clause, every statistic row is deleted.
            deleteBuilder().delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
