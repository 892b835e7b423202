/*
 * Adds change tracking to entity writes: a tracked save, removal or restore writes the entity and
 * then records a change row through the change DAO that each subclass supplies. Removal and
 * restore first drop the entity's existing change, then flip the deleted flag, then record a new
 * change, so the change recorded last is the one left. A tracked save also flags a report as
 * having local changes. Change rows can be listed, or cleared per report id.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;

import java.util.List;

public abstract class ChangedEntityManager<T extends IEntity> extends EntityManager<T> {

    private Logger logger = Logger.Companion.newInstance(null);

    public T createNewInstance() {
        T entity;
        try {
            // Builds the entity through its table's constructor; any reflection failure is logged
            // and rethrown unchecked, so callers never receive null.
            entity = getEntityDao().getTableInfo().getConstructor().newInstance();
        } catch (Exception e) {
            logger.logError(e, "createNewInstance" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return entity;
    }

    protected abstract <D extends ChangeDao<T, IEntityChange<T, ?>>> D getChangeDao();

    public void deleteChangesByReportId(Integer reportId) {
        getChangeDao().deleteChangesByReport(reportId);
    }

    public List<? extends IEntityChange> getChangesByReportId(Integer reportId) {
        return getChangeDao().getChangesByReport(reportId);
    }

    public List<? extends IEntityChange> getChanges() {
        return getChangeDao().getChanges();
    }

    public void saveWithTracking(T entity) {
        createOrUpdate(entity);

        addChanges(entity);

        // The report held in app state wins; only when none is set does the entity's own report
        // get flagged.
        Report report = App.getInstance().getState().getReport();
        if (report == null) {
            report = entity.getReport();
        } else {
            report = App.getInstance().getState().getReport();
        }
        ManagerFactory.getReportManager().setLocalChanges(report, true);
    }

    public void markForDeletion(T entity, boolean flag) {
        // Writes only when the flag actually changes, so a repeated call causes no update, and in
        // subclasses that override update, no new timestamps.
        if (entity.isDeleted() != flag) {
            entity.setDeleted(flag);
            update(entity);
        }
    }

    public void removeWithTracking(T entity) {
        // Dropping the old change must come before addChanges; doing it afterwards would delete
        // the change just recorded.
        deleteChange(entity);

        markForDeletion(entity, true);

        addChanges(entity);
    }

    public void restoreWithTracking(T entity) {
        deleteChange(entity);

        markForDeletion(entity, false);

        addChanges(entity);
    }

    protected void addChanges(T entity) {
        // A null entity records nothing and raises no error.
        if (entity != null) {
            getChangeDao().createChange(entity);
        }
    }

    protected void deleteChange(T entity) {
        getChangeDao().deleteEntityChange(entity);
    }
}
