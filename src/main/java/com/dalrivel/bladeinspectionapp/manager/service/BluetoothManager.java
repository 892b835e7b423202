/*
 * Starts one BluetoothThread for each bonded device and groups the threads by the Activity that
 * asked for them, so that Activity can later cancel its own threads. If no devices are bonded, a
 * dialog offers to open the system Bluetooth settings and no threads start. stopBlueToothThread
 * cancels every thread of the Activity and removes its entry. Calling start twice for the same
 * Activity adds a second set of threads to the same list.
 */
package com.dalrivel.bladeinspectionapp.manager.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.bluetooth.BluetoothThread;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothManager implements ManagerFactory.IManager {

	/**
	 * Keyed by Activity instance; the copy-on-write lists let stopBlueToothThread iterate while
	 * other threads add to them.
	 */
	private Map<Activity, List<BluetoothThread>>  threadsPool = new ConcurrentHashMap<>();

	public void startBlueToothThread(Activity activity, Handler handler){
		Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		if(pairedDevices.isEmpty()){
			new AlertDialog.Builder(activity)
					.setTitle(R.string.dialog_pair_bluetooth_title)
					.setMessage(R.string.dialog_pair_bluetooth_message)
					.setPositiveButton(R.string.dialog_yes, (dialogInterface, i) -> {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
						activity.startActivity(intent);
					}).setNegativeButton(R.string.dialog_cancel, null)
					.create().show();
		}else {
			 for(BluetoothDevice device : pairedDevices){
			 	BluetoothThread thread = new BluetoothThread(device, handler);
			 	thread.start();
			 	// The list is created on the first device, so an Activity only gets an entry once
			 	// at least one thread has started.
			 	if(!threadsPool.containsKey(activity)){
			 		threadsPool.put(activity, new CopyOnWriteArrayList<>());
				}
			 	threadsPool.get(activity).add(thread);
			 }
	    }
	}

	public void stopBlueToothThread(Activity activity){
		List<BluetoothThread> threads = threadsPool.get(activity);
		if(threads != null){
			for(BluetoothThread t : threads){
				t.cancel();
			}
			// Removing the entry lets the next start begin with an empty list and drops the map's
			// reference to the Activity.
			threadsPool.remove(activity);
		}
	}
}
