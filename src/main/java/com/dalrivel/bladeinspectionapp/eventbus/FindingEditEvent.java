/*
 * Bundles a string-to-string map and an isFromInternal flag, both set once by the constructor with
 * no setters, though the map reference itself stays shared with whoever built the event.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import java.util.Map;

public class FindingEditEvent {

    private Map<String, String> properties;
    private boolean isFromInternal;

    public FindingEditEvent(Map<String, String> properties, boolean isFromInternal) {
        this.properties = properties;
        this.isFromInternal = isFromInternal;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isFromInternal() {
        return isFromInternal;
    }
}
