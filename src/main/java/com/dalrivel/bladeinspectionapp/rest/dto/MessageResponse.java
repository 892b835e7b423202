package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * A plain server answer carrying one message.
 */
public class MessageResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
