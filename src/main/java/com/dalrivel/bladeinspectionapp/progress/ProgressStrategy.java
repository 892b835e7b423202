/*
 * Computes total and completed counts for one entity, and a factory uses ProgressType to choose
 * which strategy does it.
 */
package com.dalrivel.bladeinspectionapp.progress;

import com.dalrivel.bladeinspectionapp.entity.IEntityObject;

public interface ProgressStrategy<T extends IEntityObject> {

    enum ProgressType {
        EQUIPMENT_CHECHLIST,
        PROPERTY_CHECK
    }

    ProgressData calculate(T entity);
}
