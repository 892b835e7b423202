/*
 * Reports property-status progress for one equipment item. It asks the equipment property manager,
 * keyed by the equipment's id, for the total number of property statuses and for how many of them
 * are checked.
 */
package com.dalrivel.bladeinspectionapp.progress.equipment;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;

public class EquipmentPropertyStatusProgressStrategy implements ProgressStrategy<Equipment> {
    @Override
    public ProgressData calculate(Equipment entity) {
        long total = ManagerFactory.getEquipmentPropertyManager().getPropertyStatusTotal(entity.getId());
        long completed = ManagerFactory.getEquipmentPropertyManager().getPropertyStatusChecked(entity.getId());
        return new ProgressData(total, completed);
    }
}
