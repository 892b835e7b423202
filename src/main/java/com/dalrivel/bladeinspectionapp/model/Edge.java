/*
 * Plain mutable holder that pairs a selected side string with a list of Sequence values; unlike
 * the company models it has no JSON annotations and is not Parcelable.
 */
package com.dalrivel.bladeinspectionapp.model;

import java.util.List;

public class Edge {

    private String selectedSide;

    private List<Sequence> edgeTypes;


    /**
     * Stores the given list reference as-is, so changes the caller makes to that list show through
     * getEdgeTypes.
     */
    public Edge(String selectedSide, List<Sequence> edgeTypes) {
        this.selectedSide = selectedSide;
        this.edgeTypes = edgeTypes;
    }

    public String getSelectedSide() {
        return selectedSide;
    }

    public void setSelectedSide(String selectedSide) {
        this.selectedSide = selectedSide;
    }

    public List<Sequence> getEdgeTypes() {
        return edgeTypes;
    }

    public void setEdgeTypes(List<Sequence> edgeTypes) {
        this.edgeTypes = edgeTypes;
    }
}
