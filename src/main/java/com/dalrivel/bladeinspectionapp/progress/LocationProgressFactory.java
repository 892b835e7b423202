/*
 * Picks the Location progress strategy: both EQUIPMENT_CHECHLIST and PROPERTY_CHECK give
 * LocationByEquipmentProgressStrategy, which counts the location's equipment, and a null type
 * gives the empty strategy reporting zero of zero.
 */
package com.dalrivel.bladeinspectionapp.progress;

import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.progress.location.LocationByEquipmentProgressStrategy;
import com.dalrivel.bladeinspectionapp.progress.location.LocationEmptyProgressStrategy;

public class LocationProgressFactory implements ProgressFactory {
    @Override
    public ProgressStrategy<Location> createProgressStrategy(ProgressStrategy.ProgressType progressType) {
        // Comparing with == lets null reach the else branch rather than throwing.
        if (progressType == ProgressStrategy.ProgressType.EQUIPMENT_CHECHLIST) {
            return new LocationByEquipmentProgressStrategy();
        } else if (progressType == ProgressStrategy.ProgressType.PROPERTY_CHECK) {
            return new LocationByEquipmentProgressStrategy();
        } else {
            return new LocationEmptyProgressStrategy();
        }
    }
}
