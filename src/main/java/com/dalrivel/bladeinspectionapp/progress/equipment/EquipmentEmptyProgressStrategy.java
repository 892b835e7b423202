/*
 * Always reports zero total and zero completed for any equipment, and the factory returns it for a
 * null progress type.
 */
package com.dalrivel.bladeinspectionapp.progress.equipment;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;

public class EquipmentEmptyProgressStrategy implements ProgressStrategy<Equipment> {
    @Override
    public ProgressData calculate(Equipment equipment) {
        return new ProgressData(0, 0);
    }
}
