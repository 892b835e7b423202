package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Server ids of the locations and equipment to download. Both lists start empty, so a response
 * without one of them still reads as empty.
 */
public class SyncDataIds {

    private List<Integer> locationIds = new ArrayList<>();
    private List<Integer> equipmentIds = new ArrayList<>();

    public static SyncDataIds newEquipmentIds(List<Integer> equipmentIds) {
        SyncDataIds syncDataIds = new SyncDataIds();
        syncDataIds.setEquipmentIds(equipmentIds);
        return syncDataIds;
    }

    public static SyncDataIds newLocationIds(List<Integer> locationIds) {
        SyncDataIds syncDataIds = new SyncDataIds();
        syncDataIds.setLocationIds(locationIds);
        return syncDataIds;
    }

    public List<Integer> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<Integer> locationIds) {
        this.locationIds = locationIds;
    }

    public List<Integer> getEquipmentIds() {
        return equipmentIds;
    }

    public void setEquipmentIds(List<Integer> equipmentIds) {
        this.equipmentIds = equipmentIds;
    }
}
