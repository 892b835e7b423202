package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Carries the id of a read NFC tag as upper-case hex.
 */
public class NfcTagData {

    private final String id;

    public NfcTagData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
