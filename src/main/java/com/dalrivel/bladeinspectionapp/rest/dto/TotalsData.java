/*
 * Holds integer counters for a sync summary: changed, added and removed counts for locations and
 * for equipment, plus added-photo counts for equipment, locations and checklist items. It has no
 * logic; callers set each value and read it back. Every counter is a primitive int, so one that is
 * never set reads as 0 rather than null.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

public final class TotalsData {
    /**
     * The three location counts are independent values; nothing here checks that they agree with
     * one another or with the equipment counts.
     */
    private int locationChangesTotal;
    private int locationAddedTotal;
    private int locationRemovedTotal;

    /**
     * Equipment counts follow the same changed, added and removed split as the location counts,
     * with no link between them.
     */
    private int equipmentChangesTotal;
    private int equipmentAddedTotal;
    private int equipmentRemovedTotal;

    /**
     * The photo-added counts are kept separately for each kind of owner named in the field, and
     * there is no combined total.
     */
    private int equipmentPhotoAddedTotal;
    private int locationPhotoAddedTotal;
    private int checkItemPhotoAddedTotal;

    public int getLocationChangesTotal() {
        return locationChangesTotal;
    }

    public void setLocationChangesTotal(int locationChangesTotal) {
        this.locationChangesTotal = locationChangesTotal;
    }

    public int getLocationAddedTotal() {
        return locationAddedTotal;
    }

    public void setLocationAddedTotal(int locationAddedTotal) {
        this.locationAddedTotal = locationAddedTotal;
    }

    public int getLocationRemovedTotal() {
        return locationRemovedTotal;
    }

    public void setLocationRemovedTotal(int locationRemovedTotal) {
        this.locationRemovedTotal = locationRemovedTotal;
    }

    public int getEquipmentChangesTotal() {
        return equipmentChangesTotal;
    }

    public void setEquipmentChangesTotal(int equipmentChangesTotal) {
        this.equipmentChangesTotal = equipmentChangesTotal;
    }

    public int getEquipmentAddedTotal() {
        return equipmentAddedTotal;
    }

    public void setEquipmentAddedTotal(int equipmentAddedTotal) {
        this.equipmentAddedTotal = equipmentAddedTotal;
    }

    public int getEquipmentRemovedTotal() {
        return equipmentRemovedTotal;
    }

    public void setEquipmentRemovedTotal(int equipmentRemovedTotal) {
        this.equipmentRemovedTotal = equipmentRemovedTotal;
    }

    public int getEquipmentPhotoAddedTotal() {
        return equipmentPhotoAddedTotal;
    }

    public void setEquipmentPhotoAddedTotal(int equipmentPhotoAddedTotal) {
        this.equipmentPhotoAddedTotal = equipmentPhotoAddedTotal;
    }

    public int getLocationPhotoAddedTotal() {
        return locationPhotoAddedTotal;
    }

    public void setLocationPhotoAddedTotal(int locationPhotoAddedTotal) {
        this.locationPhotoAddedTotal = locationPhotoAddedTotal;
    }

    public int getCheckItemPhotoAddedTotal() {
        return checkItemPhotoAddedTotal;
    }

    public void setCheckItemPhotoAddedTotal(int checkItemPhotoAddedTotal) {
        this.checkItemPhotoAddedTotal = checkItemPhotoAddedTotal;
    }
}
