/*
 * Holds the reply to a request to create a work pack: a success flag, an error message, the work
 * pack ids and the returned locations.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.text.TextUtils;

import java.util.List;

public class CreateWorkpackResponse {

    public Boolean isSuccess;

    private String errorMessage;

    private Integer workPackId;

    private Integer workPackClientId;

    private List<LocationResponse> Locations;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns true only when all three conditions hold: isSuccess is TRUE (null counts as false),
     * errorMessage is null or empty, and Locations is a non-empty list. For example, isSuccess
     * true with an empty Locations list gives false.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(isSuccess) && TextUtils.isEmpty(errorMessage)
            && Locations != null && !Locations.isEmpty();
    }

    public void setSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Integer getWorkPackId() {
        return workPackId;
    }

    public void setWorkPackId(Integer workPackId) {
        this.workPackId = workPackId;
    }

    public Integer getWorkPackClientId() {
        return workPackClientId;
    }

    public void setWorkPackClientId(Integer workPackClientId) {
        this.workPackClientId = workPackClientId;
    }

    public List<LocationResponse> getLocations() {
        return Locations;
    }

    public void setLocations(List<LocationResponse> locations) {
        Locations = locations;
    }
}
