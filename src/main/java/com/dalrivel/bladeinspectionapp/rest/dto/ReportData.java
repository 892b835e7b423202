/*
 * Holds a report's server id, document id and name, and three flags, with plain getters and
 * setters and no checks.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * A workpack (report) of the device's user as listed by the server. A detached one is no longer
 * assigned to the user.
 */
public class ReportData {

    /**
     * id and documentId are objects, so either can be null when the server leaves it out.
     */
    private Integer id;
    private Integer documentId;
    private String name;
    /**
     * The three flags are primitives, so each stays false unless it is set.
     */
    private boolean deleted;
    private boolean hasChanges;
    private boolean detached;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The getter keeps the "is" prefix, so under bean naming the property is still called
     * hasChanges.
     */
    public boolean isHasChanges() {
        return hasChanges;
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }
}
