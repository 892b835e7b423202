/*
 * Picks the Equipment progress strategy for a progress type. EQUIPMENT_CHECHLIST gives the
 * checklist strategy and PROPERTY_CHECK gives the property-status strategy; a null type, the only
 * other input, gives the empty strategy that reports zero of zero.
 */
package com.dalrivel.bladeinspectionapp.progress;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.progress.equipment.EquipmentChecklistProgressStrategy;
import com.dalrivel.bladeinspectionapp.progress.equipment.EquipmentEmptyProgressStrategy;
import com.dalrivel.bladeinspectionapp.progress.equipment.EquipmentPropertyStatusProgressStrategy;

public class EquipmentProgressFactory implements ProgressFactory {
    @Override
    public ProgressStrategy<Equipment> createProgressStrategy(ProgressStrategy.ProgressType progressType) {
        // The == comparison lets a null type fall through to the else branch instead of throwing.
        if (progressType == ProgressStrategy.ProgressType.EQUIPMENT_CHECHLIST) {
            return new EquipmentChecklistProgressStrategy();
        } else if (progressType == ProgressStrategy.ProgressType.PROPERTY_CHECK) {
            return new EquipmentPropertyStatusProgressStrategy();
        } else {
            return new EquipmentEmptyProgressStrategy();
        }
    }
}
