/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-256 and returns the digest as lowercase hex. If
 * hashing fails, the error is logged and the input string is returned unchanged.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
    private static final String TAG = Hash.class.getSimpleName();

    private Hash() {
    }

    public static String md5(String string){
        return hashString(string, "MD5");
    }

    public static String sha256(String string){
        return hashString(string, "SHA-256");
    }

    private static String hashString(String string, String hashType) {
        try {
            MessageDigest digest = MessageDigest.getInstance(hashType);
            byte[] hextets = digest.digest(string.getBytes("UTF-8"));
            return convertByteArrayToHexString(hextets);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // Reached only after a caught exception, so callers then get the original text rather than
        // a hash.
        return string;
    }

    private static String convertByteArrayToHexString(byte[] array) {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            // Adding 0x100 forces three hex digits, so dropping the first leaves a zero-padded
            // pair. Byte 0x0A gives 266, then "10a", then "0a"; byte -1 gives 511, then "1ff",
            // then "ff".
            stringBuffer.append(Integer.toString((array[i] & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuffer.toString();
    }
}
