/*
 * Holds a checklist's rows; the list starts empty and has no setter, so it is filled through the
 * list the getter returns.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.ArrayList;
import java.util.List;

public final class ChecklistData {

    private List<ChecklistItemData> checkRows = new ArrayList<>();

    public List<ChecklistItemData> getCheckRows() {
        return checkRows;
    }

}
