package com.dalrivel.bladeinspectionapp.entity;

/**
 * One location of a created workpack as answered by the server: its server id and the local id
 * it was sent with.
 */
public class LocationResponse {

    private Integer id;

    private Integer clientId;

    public LocationResponse() {
    }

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
}
