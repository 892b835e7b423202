package com.dalrivel.bladeinspectionapp.utils;

import android.util.Log;

public class Reflections {

    private static final String TAG = "Reflections";

    private Reflections() {}

    /**
     * New instance through the no-argument constructor, or null when it cannot be created.
     */
    public static <T> T createObject(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }
}
