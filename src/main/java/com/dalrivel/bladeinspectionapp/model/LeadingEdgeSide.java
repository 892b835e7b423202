/*
 * The two edge sides, each with a lower-case prefix for file names.
 */
package com.dalrivel.bladeinspectionapp.model;

public enum LeadingEdgeSide {
    Left("left"), Right("right");

    private String filePrefix;

    LeadingEdgeSide(String the_filePrefix) {
        filePrefix = the_filePrefix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }
}
