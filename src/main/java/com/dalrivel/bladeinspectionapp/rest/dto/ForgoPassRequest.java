package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Request body asking the server to reset the password of the account with this e-mail.
 */
public class ForgoPassRequest {

    private String email;

    public ForgoPassRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
