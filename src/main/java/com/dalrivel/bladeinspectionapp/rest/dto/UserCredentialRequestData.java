/*
 * Builds a login body through a factory and exposes it only through getters.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Login request body with the plain user name and password.
 */
public class UserCredentialRequestData {

    private String username;
    private String password;

    /**
     * The only way to fill the fields, since the class has no setters or explicit constructor.
     */
    public static UserCredentialRequestData create(String username, String password) {
        UserCredentialRequestData data = new UserCredentialRequestData();
        data.username = username;
        data.password = password;
        return data;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
