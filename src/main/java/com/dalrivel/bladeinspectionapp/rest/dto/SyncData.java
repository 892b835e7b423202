/*
 * Bundles material, location and equipment change DTOs for one sync exchange. The static factories
 * take lists of entity-to-changes entries, and newFromMap folds every change of one entity into a
 * single DTO created by reflection, letting each change write itself into that DTO through
 * updateDtoData. Along the way, location property changes named "Blade Status" are also collected
 * in a static map shared across the process, keyed by report id and then owner id, which
 * getSyncWithHermesChangesMap exposes. newEmpty and isEmpty let callers produce or detect a sync
 * with nothing to send.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.utils.Reflections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public final class SyncData {

    /**
     * Shared by every SyncData call in the process: the outer key is a report id, the inner key is
     * the id of the property's owner, and the value is the changes recorded for that owner; this
     * class only ever adds to it.
     */
    private static final Map<Integer, Map<Integer, List<IEntityChange>>> syncWithHermesChangesMap = new ConcurrentHashMap<>();

    private List<MaterialData> materialChanges;
    private List<LocationData> locationChanges;
    private List<EquipmentData> equipmentChanges;

    {
        this.materialChanges = new ArrayList<>();
        this.locationChanges = new ArrayList<>();
        this.equipmentChanges = new ArrayList<>();
    }

    /**
     * Passes no report, so equipment and material syncs never record Blade Status changes.
     */
    public static SyncData newEquipmentDataFromMap(final List<Map.Entry<Equipment, List<IEntityChange>>> changeMap) {
        final SyncData syncData = new SyncData();
        syncData.getEquipmentChanges().addAll(newFromMap(null, EquipmentData.class, changeMap));
        return syncData;
    }

    public static SyncData newMaterialDataFromMap(final List<Map.Entry<Material, List<IEntityChange>>> changeMap) {
        final SyncData syncData = new SyncData();
        syncData.getMaterialChanges().addAll(newFromMap(null, MaterialData.class, changeMap));
        return syncData;
    }

    /**
     * Only this factory passes a report, so only location syncs can add to the shared Blade Status
     * map.
     */
    public static SyncData newLocationDataFromMap(final Report report, final List<Map.Entry<Location, List<IEntityChange>>> changeMap) {
        final SyncData syncData = new SyncData();
        syncData.getLocationChanges().addAll(newFromMap(report, LocationData.class, changeMap));
        return syncData;
    }

    private static <T extends AbstractEntityObjectData, O extends IEntityObject> Collection<T> newFromMap(final Report report, final Class<T> clazz, final List<Map.Entry<O, List<IEntityChange>>> changeMap) {
        Map<Integer, T> dataMap = new HashMap<>();

        // Example: entries for objects 7 and 9 with two changes and one change produce two DTOs,
        // the one for 7 updated by both of its changes in list order.
        for (Map.Entry<O, List<IEntityChange>> entry : changeMap) {
            final O o = entry.getKey();
            for (IEntityChange change : entry.getValue()) {
                if (change.getEntity() instanceof LocationProperty) {
                    LocationProperty property = (LocationProperty) change.getEntity();
                    // Matched by exact, case-sensitive name; a null property name throws here.
                    if (property.getName().equals("Blade Status")) {
                        Integer ownerId = ((LocationProperty) change.getEntity()).getOwner().getId();
                        // Recording is skipped without a report or ids, but the change still
                        // reaches the DTO below.
                        if ((report != null) && (report.getId() != null) && (ownerId != null)) {
                            Map<Integer, List<IEntityChange>> bladeChangesMap = syncWithHermesChangesMap.get(report.getId());
                            // A missing inner map or list is created here, then both are put back
                            // so the new objects become attached; for existing ones the puts just
                            // store the same objects again.
                            if (bladeChangesMap == null) {
                                bladeChangesMap = new ConcurrentHashMap<>();
                            }
                            List<IEntityChange> changes = bladeChangesMap.get(ownerId);
                            if (changes == null) {
                                changes = new ArrayList<>();
                            }
                            changes.add(change);
                            bladeChangesMap.put(ownerId, changes);
                            syncWithHermesChangesMap.put(report.getId(), bladeChangesMap);
                        }
                    }
                }
                // Runs for every change, whether or not it was also recorded as a Blade Status
                // change.
                change.updateDtoData(createOrGetChangeData(dataMap, o, clazz));
            }
        }

        // Returns HashMap values, so the order of the DTOs is not tied to the order of the input
        // list.
        return dataMap.values();
    }

    public static Map<Integer, Map<Integer, List<IEntityChange>>> getSyncWithHermesChangesMap() {
        return syncWithHermesChangesMap;
    }

    /**
     * Keyed by the object's local id, so input entries whose objects share an id also share one
     * DTO. If Reflections.createObject returns null, that null is stored and returned.
     */
    private static <T extends AbstractEntityObjectData> T createOrGetChangeData(final Map<Integer, T> dataMap, final IEntityObject obj, final Class<T> clazz) {
        AbstractEntityObjectData change = dataMap.get(obj.getId());
        if (change == null) {
            change = Reflections.createObject(clazz);
            if (change != null) {
                change.setClientId(obj.getId());
                change.setId(obj.getMiddleServerId());
                change.setCreatedOn(obj.getCreationDate());
                change.setUpdatedOn(obj.getUpdateDate());
                change.setCreatedBy(obj.getCreatedBy());
                change.setUpdatedBy(obj.getUpdatedBy());
            }
            dataMap.put(obj.getId(), (T) change);
        }
        return (T) change;
    }

    public List<MaterialData> getMaterialChanges() {
        return materialChanges;
    }

    public void setMaterialChanges(final List<MaterialData> materialChanges) {
        this.materialChanges = materialChanges;
    }

    public List<LocationData> getLocationChanges() {
        return locationChanges;
    }

    public void setLocationChanges(final List<LocationData> locationChanges) {
        this.locationChanges = locationChanges;
    }

    public List<EquipmentData> getEquipmentChanges() {
        return equipmentChanges;
    }

    public void setEquipmentChanges(final List<EquipmentData> equipmentChanges) {
        this.equipmentChanges = equipmentChanges;
    }

    /**
     * Emits a single new, empty SyncData and then completes.
     */
    public static Observable<SyncData> newEmpty() {
        return Observable.just(new SyncData());
    }

    /**
     * True only when all three lists are empty; the argument must be non-null.
     */
    public static boolean isEmpty(final SyncData syncData) {
        return syncData.equipmentChanges.isEmpty() && syncData.locationChanges.isEmpty() && syncData.materialChanges.isEmpty();
    }

}
