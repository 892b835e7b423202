/*
 * Holds the pending changes for one material, namely its bill-of-materials item changes, in a list
 * that starts empty but can be replaced through the setter.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.ArrayList;
import java.util.List;

public final class MaterialData extends AbstractEntityObjectData {
    private List<BomItemData> bomItemsChanges = new ArrayList<>();

    public List<BomItemData> getBomItemsChanges() {
        return bomItemsChanges;
    }

    public void setBomItemsChanges(final List<BomItemData> bomItemsChanges) {
        this.bomItemsChanges = bomItemsChanges;
    }
}
