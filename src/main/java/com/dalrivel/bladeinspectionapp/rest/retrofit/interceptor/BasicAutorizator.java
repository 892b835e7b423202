/*
 * Turns a name and password into the name and value of an HTTP basic Authorization header.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor;

import android.util.Base64;
import android.util.Pair;

import com.dalrivel.bladeinspectionapp.utils.StringUtils;

public class BasicAutorizator {

    private static final String BASIC_TOKEN = "Basic ";

    public static final String BASIC_TOKEN_HEADER = "Authorization";

    public static Pair<String, String> createAuthPair(final String name, final String password) {
        // Null is rejected here, so the nullToEmpty calls below never change the input.
        if (name == null || password == null) {
            throw new IllegalArgumentException("Please use valid name and password!");
        }
        final String credential = StringUtils.nullToEmpty(name) + ":" + StringUtils.nullToEmpty(password);
        // NO_WRAP keeps the Base64 on one line for the header. For example, "user" and "pw" give
        // "user:pw" and the value "Basic dXNlcjpwdw==".
        String basic = BASIC_TOKEN + Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
        return new Pair<String, String>(BASIC_TOKEN_HEADER, basic);
    }
}
