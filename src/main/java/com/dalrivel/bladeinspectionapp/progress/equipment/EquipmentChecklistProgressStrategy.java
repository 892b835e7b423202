/*
 * Reports checklist progress for one equipment item. The checklist DAO supplies the total, which
 * is the number of check items for that equipment, and the equipment checklist manager supplies
 * how many are completed.
 */
package com.dalrivel.bladeinspectionapp.progress.equipment;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;

public class EquipmentChecklistProgressStrategy implements ProgressStrategy<Equipment> {
    @Override
    public ProgressData calculate(Equipment equipment) {
        return new ProgressData(DaoFactory.getCheckListDao().getTotalCheckItemsByEquipment(equipment),
                ManagerFactory.getEquipmentCheckListManager().getCompletedQty(equipment));
    }
}
