/*
 * Declares operations on change records, each tied to one entity and that entity's report, layered
 * over an ORMLite Dao with Integer ids. Changes can be created for an entity, looked up, listed or
 * deleted, either per entity, per report or across all reports.
 */
package com.dalrivel.bladeinspectionapp.dao.change;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface ChangeDao<E extends IEntity, T extends IEntityChange<E, ?>> extends Dao<T, Integer> {
    T createChange(E entity);
    T createNewInstance();
    void deleteChange(T change);
    void deleteEntityChange(IEntity entity);
    T getByEntity(IEntity entity);
    void deleteChangesForEtities(List<E> entity);
    void deleteChangesByReport(Integer reportId);
    List<T> getChangesByReport(Integer reportId);
    List<T> getAndDeleteChanges(Integer reportId);
    List<T> getAndDeleteChanges();
    List<T> getChanges();
}
