/*
 * Listens for the reply to a drawing check and, when the reply marks the drawing as known, posts a
 * DrawingExistEvent on the default EventBus.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrivel.bladeinspectionapp.eventbus.DrawingExistEvent;

import org.greenrobot.eventbus.EventBus;

public class CheckDrawingResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A reply without this flag counts as unknown, so no event is posted.
        boolean drawingExist = intent.getBooleanExtra("com.dalrivel.action.extra.DRAWING_KNOWN", false);
        if (drawingExist) {
            EventBus.getDefault().post(new DrawingExistEvent());
        }
    }
}
