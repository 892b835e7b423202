/*
 * Listens for the reply to an equipment check and forwards the returned list of strings to
 * EventBus subscribers as an EquipmentExistEvent.
 */
package com.dalrivel.bladeinspectionapp.smartdrawing.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrivel.bladeinspectionapp.eventbus.EquipmentExistEvent;

import java9.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class CheckEquipmentResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No event is posted when the list extra is missing, but an empty list is still posted.
        Optional.ofNullable(intent.getStringArrayListExtra("com.dalrivel.action.extra.DRAWING_LIST"))
                .ifPresent(strings -> EventBus.getDefault().post(new EquipmentExistEvent(strings)));
    }
}
