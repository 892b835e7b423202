/*
 * Base for the entity managers: thin wrappers around an ORMLite DAO keyed by Integer that each
 * subclass supplies. Every SQLException is logged with its stack trace under the class tag and
 * rethrown as IllegalStateException, so callers handle no checked exceptions and a failed write
 * never returns normally.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public abstract class EntityManager<T extends IEntity> implements ManagerFactory.IManager{

    /**
     * Uses the runtime subclass name, so log lines show the concrete manager.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * The DAO type is inferred at the call site, letting subclasses return their specific DAO
     * class.
     */
    public abstract <D extends BaseDaoImpl<T, Integer>> D getEntityDao();

    /**
     * ORMLite inserts when no row with the entity's id exists and updates it otherwise.
     */
    public void createOrUpdate(T entity) {
        try {
            getEntityDao().createOrUpdate(entity);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void create(T entity) {
        try {
            getEntityDao().create(entity);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void update(T entity) {
        try {
            getEntityDao().update(entity);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void refresh(T entity) {
        try {
            getEntityDao().refresh(entity);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void delete(T entity) {
        try {
            getEntityDao().delete(entity);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * A delete builder with no where clause empties the whole table, ignoring any deleted flag.
     */
    public void deleteAll() {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = getEntityDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when no row has that id.
     */
    public T getById(Integer id) {
        T entity;
        try {
            entity = getEntityDao().queryForId(id);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return entity;
    }
}
