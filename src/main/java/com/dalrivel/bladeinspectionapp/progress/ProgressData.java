package com.dalrivel.bladeinspectionapp.progress;

public class ProgressData {

    /// total number of item
    private long total;
    /// how many items completed of total number
    private long completed;

    public ProgressData(long total, long completed) {
        this.total = total;
        this.completed = completed;
    }

    /**
     * Zero total and zero completed. This is returned when there is nothing to count.
     */
    public static ProgressData emptyProgress() {
        return new ProgressData(0, 0);
    }

    public long getTotal() {
        return total;
    }

    public long getCompleted() {
        return completed;
    }
}
