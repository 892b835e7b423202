package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * A user of the server with its password hash, as stored for offline login.
 */
public class UserCredentialData {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
