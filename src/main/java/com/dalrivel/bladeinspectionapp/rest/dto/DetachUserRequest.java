/*
 * Request body carrying a workpack id and a user id.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DetachUserRequest {

    /**
     * Serialized under the key workPackId, with a capital P, while the Java field is workpackId.
     */
    @JsonProperty("workPackId")
    private String workpackId;

    /**
     * A primitive long, so it cannot be null and defaults to 0.
     */
    @JsonProperty("userId")
    private long userId;

    public DetachUserRequest(String workpackId, long userId) {
        this.workpackId = workpackId;
        this.userId = userId;
    }

    public String getWorkpackId() {
        return workpackId;
    }

    public void setWorkpackId(String workpackId) {
        this.workpackId = workpackId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
