/*
 * Wraps one public boolean so code can share it and change it by reference.
 */
package com.dalrivel.bladeinspectionapp.utils;

public final class MutableBoolean {
    public boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }
}
