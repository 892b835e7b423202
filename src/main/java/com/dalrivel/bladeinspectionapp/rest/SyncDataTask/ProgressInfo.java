/*
 * Immutable progress update passed from a sync task to its progress handler, created only through
 * the three package-private factories. A null message, as newProgressUpdate produces, marks a
 * plain step, and SyncTaskV3Notifications shows nothing for it.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask;

public final class ProgressInfo {

    /**
     * Stored as max by the factories that take no maximum, so -1 means no bound was given.
     */
    private static final int UNUSED_MAX = -1;

    private String message;

    /**
     * Show indeterminate progress if true
     */
    private boolean indeterminate;

    /**
     * Increment progress +1
     */
    private boolean incrementByOne;

    /**
     * Progress bar max value
     */
    private int max;

    private ProgressInfo(String message, boolean indeterminate, boolean incrementByOne, int max) {
        this.indeterminate = indeterminate;
        this.max = max;
        this.incrementByOne = incrementByOne;
        this.message = message;
    }

    static ProgressInfo newIndeterminate(String message) {
        return new ProgressInfo(message, true, false, UNUSED_MAX);
    }

    static ProgressInfo newProgressUpdate() {
        return new ProgressInfo(null, false, true, UNUSED_MAX);
    }

    /**
     * Carries a message and a maximum, with incrementByOne also set.
     */
    static ProgressInfo newProgress(String message, int max) {
        return new ProgressInfo(message, false, true, max);
    }

    public String getMessage() {
        return message;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public boolean isIncrementByOne() {
        return incrementByOne;
    }

    public int getMax() {
        return max;
    }
}
