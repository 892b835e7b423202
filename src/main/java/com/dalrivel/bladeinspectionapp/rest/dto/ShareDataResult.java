package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Answer to a share request. An empty message means the share was not done.
 */
public class ShareDataResult {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
