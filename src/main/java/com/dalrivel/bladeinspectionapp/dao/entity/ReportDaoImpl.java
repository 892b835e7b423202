/*
 * Report DAO that attaches an LRU object cache of at most 10 Report instances, so recently used
 * reports can be returned from memory instead of being read again.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import com.dalrivel.bladeinspectionapp.entity.Report;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ReportDaoImpl extends BaseDaoImpl<Report,Integer> {

    public ReportDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Report.class);
        setObjectCache(new LruObjectCache(10));
    }
}
