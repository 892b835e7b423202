/*
 * Holds the pending changes for one equipment object: optional wrapped inspection type, material
 * and location references, a map of named boolean type flags, and a list of per-checklist-item
 * change records. Both collections start empty, so a fresh instance never returns null from their
 * getters.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EquipmentData extends AbstractEntityObjectData {
    private Wrapper<String> inspectionTypeChange;
    private Wrapper<Integer> materialChange;
    private Wrapper<Integer> locationIdChange;
    /**
     * Insertion-ordered, so flags iterate in the order they were put; there is no setter, so
     * callers fill it through the getter.
     */
    private Map<String, Boolean> typeChanges = new LinkedHashMap<>();
    /**
     * Each entry is one EqChecklistItemData; the setter can replace the whole list, including with
     * null.
     */
    private List<EqChecklistItemData> checklistChanges = new ArrayList<>();

    public Map<String, Boolean> getTypeChanges() {
        return typeChanges;
    }

    public List<EqChecklistItemData> getChecklistChanges() {
        return checklistChanges;
    }

    public void setChecklistChanges(final List<EqChecklistItemData> checklistChanges) {
        this.checklistChanges = checklistChanges;
    }

    public Wrapper<String> getInspectionTypeChange() {
        return inspectionTypeChange;
    }

    public void setInspectionTypeChange(Wrapper<String> inspectionTypeChange) {
        this.inspectionTypeChange = inspectionTypeChange;
    }

    public Wrapper<Integer> getMaterialChange() {
        return materialChange;
    }

    public void setMaterialChange(Wrapper<Integer> materialChange) {
        this.materialChange = materialChange;
    }

    public Wrapper<Integer> getLocationIdChange() {
        return locationIdChange;
    }

    public void setLocationIdChange(Wrapper<Integer> locationIdChange) {
        this.locationIdChange = locationIdChange;
    }

}
