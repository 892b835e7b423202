/*
 * Writes and counts sync log entries that belong to a SyncStatistic, and can clear the whole log.
 * Each SQLException is rethrown as an unchecked IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.synclog;

import com.dalrivel.bladeinspectionapp.entity.SyncLog;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;

public class SyncLogDaoImpl extends BaseDaoImpl<SyncLog,Integer> {

    public SyncLogDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SyncLog.class);
    }

    public void logSync(SyncStatistic stat, String text, SyncLog.SyncLogEntryType type) {
        // A null statistic means nothing is written, and no error is raised.
        if (stat == null) {
            return;
        }
        try {
            // Stamps the entry with the current time and stores the result of the type's
            // getValue() call.
            create(new SyncLog(stat, new Date(System.currentTimeMillis()), text, type.getValue()));
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getLogQtyByType(SyncStatistic stat,SyncLog.SyncLogEntryType type) {
        try {
            // Unlike logSync, this needs a non-null stat. The count filters on the column names
            // syncStatisticId and entryType exactly as they are spelled here.
            return queryBuilder().where().eq("syncStatisticId",stat.getId())
                    .and().eq("entryType", type.getValue()).countOf();
        }
        catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll() {
        try {
            // With no where clause, every log row is deleted.
            deleteBuilder().delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

}
