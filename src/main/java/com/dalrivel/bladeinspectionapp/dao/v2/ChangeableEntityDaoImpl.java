/*
 * Pairs an EntityDao, which writes the entity row, with a ChangeDao, which records change entries,
 * so each tracked save, remove or restore leaves a change record behind. The list, lookup and
 * delete-by-report calls pass straight through to the ChangeDao. A save also marks a report as
 * having local changes through the report manager. It uses the report held in App state when there
 * is one, and otherwise the entity's own report.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.sql.SQLException;
import java.util.List;

public class ChangeableEntityDaoImpl<T extends IEntity> implements ChangeableEntityDao<T> {

    private final EntityDao<T> dao;
    private final ChangeDao<T, ?> changeDao;

    public ChangeableEntityDaoImpl(EntityDao<T> dao, ChangeDao<T, ?> changeDao) throws SQLException {
        this.dao = dao;
        this.changeDao = changeDao;
    }

    public void deleteChangesByReportId(Integer id) {
        changeDao.deleteChangesByReport(id);
    }

    public List<? extends IEntityChange> getChangesByReportId(Integer id) {
        return changeDao.getChangesByReport(id);
    }

    public List<? extends IEntityChange> getChanges() {
        return changeDao.getChanges();
    }

    public IEntityChange getChangeByEntity(T entity) {
        return changeDao.getByEntity(entity);
    }

    @Override
    public void saveWithTracking(T entity) {
        // If createOrUpdate throws, the later steps never run, so no change entry is added and no
        // report is flagged.
        dao.createOrUpdate(entity);
        this.addChanges(entity);

        final Report report = App.getInstance().getState().getReport() == null ? entity.getReport() : App.getInstance().getState().getReport();
        // mark the report as having local changes
        ManagerFactory.getReportManager().setLocalChanges(report, true);
    }

    @Override
    public void removeWithTracking(T entity) {
        // Deletes the entity's existing change entry and then creates a new one; unlike
        // saveWithTracking, neither this nor restoreWithTracking writes the entity row or flags
        // the report.
        this.deleteChange(entity);
        addChanges(entity);
    }

    @Override
    public void restoreWithTracking(T entity) {
        deleteChange(entity);
        this.addChanges(entity);
    }

    @Override
    public void addChanges(T entity) {
        changeDao.createChange(entity);
    }

    @Override
    public void deleteChange(T entity) {
        changeDao.deleteEntityChange(entity);
    }
}
