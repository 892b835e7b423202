/*
 * Declares how entities of type T are saved, removed and restored while a change entry is recorded
 * for each edit, and how those change entries are listed, looked up by entity or report, and
 * deleted.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;

import java.util.List;

public interface ChangeableEntityDao<T> {
    void deleteChangesByReportId(Integer id);

    List<? extends IEntityChange> getChangesByReportId(Integer id);

    List<? extends IEntityChange> getChanges();

    IEntityChange getChangeByEntity(T entity);

    void saveWithTracking(T entity);

    void removeWithTracking(T entity);

    void restoreWithTracking(T entity);

    void addChanges(T entity);

    void deleteChange(T entity);
}
