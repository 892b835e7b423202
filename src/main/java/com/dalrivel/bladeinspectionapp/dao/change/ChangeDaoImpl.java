/*
 * Implements ChangeDao with ORMLite query and delete builders over the change table, filtering on
 * the reportId, entityId and deleted columns. createChange and deleteEntityChange both go through
 * getByEntity, so each needs an entity whose report is not null. Every SQLException is rethrown
 * unchecked as IllegalStateException, and so is any reflection failure in createNewInstance, so
 * callers never handle checked exceptions.
 */
package com.dalrivel.bladeinspectionapp.dao.change;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ChangeDaoImpl<E extends IEntity, T extends IEntityChange<E, ?>> extends BaseDaoImpl<T, Integer> implements ChangeDao<E, T> {

    public ChangeDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Builds an empty change through the no-argument constructor ORMLite recorded for the table
     * class; the instance is not saved.
     */
    @Override
    public T createNewInstance() {
        T change;
        try {
            change = getTableInfo().getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return change;
    }

    /**
     * Returns the live change for the entity if one exists, so repeated calls for one entity yield
     * one row rather than duplicates. Otherwise it builds a change linked to the entity and the
     * entity's report, stamps the current time and inserts it.
     */
    @Override
    public T createChange(E entity) {
        T change = getByEntity(entity);
        if (change == null) {
            change = createNewInstance();
            change.setEntity(entity);

            change.setReport(entity.getReport());
            change.setCreationDate(new Date(System.currentTimeMillis()));
            try {
                create(change);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return change;
    }

    @Override
    public void deleteChange(T change) {
        try {
            delete(change);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deleteEntityChange(IEntity entity) {
        T change = getByEntity(entity);
        if (change != null) {
            deleteChange(change);
        }
    }

    /**
     * Matches on the entity's report id, the entity's own id and deleted = false, and returns the
     * first row or null. A null entity or a null report throws before any query runs;
     * Blade.getReport always returns null, so passing a Blade here always throws.
     */
    @Override
    public T getByEntity(IEntity entity) {
        if (entity == null || entity.getReport() == null) {
            throw new IllegalStateException();
        }
        Where<T, Integer> where = queryBuilder().where();
        try {
            return where.eq("reportId", entity.getReport().getId()).and().eq("entityId", entity.getId()).and().eq("deleted", false)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deleteChangesForEtities(List<E> entity) {
        for (E entity1 : entity) {
            deleteEntityChange(entity1);
        }
    }

    /**
     * Removes every row for the report in one DELETE, including rows whose deleted flag is set,
     * because only reportId is tested.
     */
    @Override
    public void deleteChangesByReport(Integer reportId) {
        DeleteBuilder<T, Integer> deleteBuilder = deleteBuilder();
        try {
            deleteBuilder.where().eq("reportId", reportId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike getChanges, this does not test the deleted flag, so rows flagged deleted are returned
     * as well.
     */
    @Override
    public List<T> getChangesByReport(Integer reportId) {
        Where<T, Integer> where = queryBuilder().where();
        try {
            return where.eq("reportId", reportId).query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<T> getChanges() {
        Where<T, Integer> where = queryBuilder().where();
        try {
            return where.eq("deleted", false).query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the report's changes, then deletes them one row at a time. The returned objects keep
     * their field values but no longer exist in the table, and a failure part-way through leaves
     * the earlier rows already deleted.
     */
    @Override
    public List<T> getAndDeleteChanges(Integer reportId) {
        List<T> entityChanges = getChangesByReport(reportId);
        for (T entityChange : entityChanges) {
            deleteChange(entityChange);
        }
        return entityChanges;
    }

    /**
     * Same read-then-delete sequence as the report version, but over every change in any report
     * that is not flagged deleted.
     */
    @Override
    public List<T> getAndDeleteChanges() {
        List<T> entityChanges = getChanges();
        for (T entityChange : entityChanges) {
            deleteChange(entityChange);
        }
        return entityChanges;
    }
}
