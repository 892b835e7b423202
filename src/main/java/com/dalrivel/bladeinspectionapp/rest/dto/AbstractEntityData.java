package com.dalrivel.bladeinspectionapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Identity and deletion flag shared by every synced DTO: id is the server id, clientId the local
 * id. Any of them may be null; a null deleteFlagChange means the flag did not change.
 */
public abstract class AbstractEntityData {

    private Integer id;
    private Integer clientId;
    private Boolean deleteFlagChange;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    /**
     * Jackson does not take an "is" getter returning Boolean on its own, hence the annotation.
     */
    @JsonProperty("deleteFlagChange")
    public Boolean isDeleteFlagChange() {
        return deleteFlagChange;
    }

    public void setDeleteFlagChange(Boolean deleteFlagChange) {
        this.deleteFlagChange = deleteFlagChange;
    }
}
