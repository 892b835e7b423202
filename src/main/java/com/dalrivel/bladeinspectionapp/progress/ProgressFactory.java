/*
 * Maps a ProgressType to the strategy that computes that kind of progress.
 */
package com.dalrivel.bladeinspectionapp.progress;

public interface ProgressFactory {
    ProgressStrategy createProgressStrategy(ProgressStrategy.ProgressType progressType);
}
