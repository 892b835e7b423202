package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Identifies the server; a changed uuid means the local data belongs to another server.
 */
public class ServerInfoData {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
