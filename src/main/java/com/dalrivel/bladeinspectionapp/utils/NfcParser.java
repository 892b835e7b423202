package com.dalrivel.bladeinspectionapp.utils;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dalrivel.bladeinspectionapp.eventbus.NfcTagData;

import java9.util.Optional;

/**
 * Reads the tag id of an NFC intent as upper-case hex without separators, e.g. "04A1B2C3".
 */
public class NfcParser {

    private final Intent intent;

    private NfcParser(Intent intent) {
        this.intent = intent;
    }

    public static NfcParser create(Intent intent) {
        return new NfcParser(intent);
    }

    /**
     * Empty for a null intent and for an intent without a tag id.
     */
    public Optional<NfcTagData> parse() {
        if (intent == null) {
            return Optional.empty();
        }
        final byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null || id.length == 0) {
            return Optional.empty();
        }
        final StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02X", b));
        }
        return Optional.of(new NfcTagData(hex.toString()));
    }
}
