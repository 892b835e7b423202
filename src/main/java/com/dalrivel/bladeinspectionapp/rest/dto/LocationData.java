/*
 * Holds the pending changes for one location: a wrapped path and a nullable default-location flag,
 * on top of the shared entity-object fields.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

public final class LocationData extends AbstractEntityObjectData {

    private Wrapper<String> pathChange;
    /**
     * A plain Boolean rather than a Wrapper; it stays null until set, and isDefaultLocationChange
     * returns that null as is.
     */
    private Boolean defaultLocationChange;

    public Wrapper<String> getPathChange() {
        return pathChange;
    }

    public void setPathChange(Wrapper<String> pathChange) {
        this.pathChange = pathChange;
    }

    public Boolean isDefaultLocationChange() {
        return defaultLocationChange;
    }

    public void setDefaultLocationChange(final Boolean defaultLocationChange) {
        this.defaultLocationChange = defaultLocationChange;
    }
}
