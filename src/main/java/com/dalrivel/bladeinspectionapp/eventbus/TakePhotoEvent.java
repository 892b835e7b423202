/*
 * Describes a photo request in one of three shapes: group, quadrant and leading-edge side; a
 * radius alone; or nothing at all. Fields the chosen constructor does not set stay null.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;

public class TakePhotoEvent {

    private String group;
    private String quadrant;
    private String leadingEdge;
    private Integer radius;

    public TakePhotoEvent(String group, String quadrant, LeadingEdgeSide leadingEdge) {
        this.group = group;
        this.quadrant = quadrant;
        this.leadingEdge = leadingEdge != null ? leadingEdge.toString() : null;
    }

    public TakePhotoEvent(int radius) {
        this.radius = radius;
    }

    public TakePhotoEvent() {

    }

    public String getQuadrant() {
        return quadrant;
    }

    public String getGroup() {
        return group;
    }

    public Integer getRadius() { return radius; }

    public LeadingEdgeSide getLeadingEdge() {
        // The side is stored as its toString text and parsed back with valueOf, so the round trip
        // holds only while toString returns the constant's name.
        return leadingEdge == null ? null : LeadingEdgeSide.valueOf(leadingEdge);
    }
}
