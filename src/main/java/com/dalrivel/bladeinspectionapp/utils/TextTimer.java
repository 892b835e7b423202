/*
 * Shows elapsed time as HH:MM:SS in a TextView, refreshed once a second by a runnable that reposts
 * itself on the given Handler. The handler must run on the view's UI thread.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.os.Handler;
import android.widget.TextView;

public class TextTimer {
    private Runnable runnable;
    private TextView textViewTime;
    private Handler handler;

    public TextTimer(TextView timeView, Handler handlerValue) {
        textViewTime = timeView;
        handler = handlerValue;
    }

    /**
     * startTime is captured when this runnable is created, so each start() counts from zero.
     */
    public void start() {
        runnable = new Runnable() {
            private long startTime = System.currentTimeMillis();
            @Override
            public void run() {
                long millis = System.currentTimeMillis() - startTime;
                textViewTime.setText(StringUtils.millisToString(millis));
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(runnable);
    }

    /**
     * Removes only the runnable currently held, then replaces it with one that clears the text.
     */
    public void reset() {
        stop();
        runnable = () -> textViewTime.setText("");
        handler.post(runnable);
    }

    private void stop() {
        handler.removeCallbacks(runnable);
    }

}
