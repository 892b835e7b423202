package com.dalrivel.bladeinspectionapp.progress.location;

import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;

public class LocationEmptyProgressStrategy implements ProgressStrategy<Location> {
    @Override
    public ProgressData calculate(Location location) {
        return new ProgressData(0, 0);
    }
}
