package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Login answer. It carries no user data when the credentials are refused.
 */
public class UserCredentialDataV2 {

    private UserCredentialData userData;

    public UserCredentialData getUserData() {
        return userData;
    }

    public void setUserData(UserCredentialData userData) {
        this.userData = userData;
    }
}
