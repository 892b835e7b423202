package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Wraps one changed value, so that "changed to null" (a wrapper holding null) differs from "not
 * changed" (no wrapper at all).
 */
public class Wrapper<T> {

    private T object;

    public Wrapper() {
    }

    public Wrapper(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
