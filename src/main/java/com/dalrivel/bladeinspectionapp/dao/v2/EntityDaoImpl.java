/*
 * Wraps an ORMLite Dao keyed by Integer so callers never handle the checked SQLException. Each
 * operation delegates to the wrapped Dao. On failure it logs the error with its stack trace and
 * rethrows it as an unchecked IllegalStateException. The query and delete builders come straight
 * from the wrapped Dao, so code that runs statements built on them must still handle SQLException
 * itself.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class EntityDaoImpl<T extends IEntity> implements EntityDao<T> {

    private static final String TAG = "EntityDaoImpl";

    private Dao<T, Integer> dao;

    /**
     * Used only by the catch blocks, to record a failure before it is rethrown.
     */
    private Logger logger = Logger.Companion.newInstance(null);

    public EntityDaoImpl(Dao<T, Integer> dao) {
        this.dao = dao;
    }

    @Override
    public QueryBuilder<T, Integer> queryBuilder() {
        return dao.queryBuilder();
    }

    @Override
    public DeleteBuilder<T, Integer> deleteBuilder() {
        return dao.deleteBuilder();
    }

    @Override
    public void createOrUpdate(T entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException ex) {
            logger.logError(ex, "createOrUpdate" + Log.getStackTraceString(ex));
            // The SQLException is kept as the cause, so its message and stack trace stay reachable
            // from the unchecked exception.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void create(T entity) {
        try {
            dao.create(entity);
        } catch (SQLException ex) {
            logger.logError(ex, "create " + Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void update(T entity) {
        try {
            dao.update(entity);
        } catch (SQLException ex) {
            logger.logError(ex, "Update " + Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void refresh(T entity) {
        try {
            dao.refresh(entity);
        } catch (SQLException ex) {
            logger.logError(ex, "refresh " + Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void delete(T entity) {
        try {
            dao.delete(entity);
        } catch (SQLException ex) {
            logger.logError(ex, "delete " + Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public T getById(Integer id) {
        try {
            // ORMLite's queryForId returns null when no row has that id, so callers must check the
            // result rather than expect an exception.
            return dao.queryForId(id);
        } catch (SQLException ex) {
            logger.logError(ex, "getById " + Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }
}
