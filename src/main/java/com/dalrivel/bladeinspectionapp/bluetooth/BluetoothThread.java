/*
 * Keeps reading values from a Bluetooth device on a background thread. Each loop pass opens a
 * fresh socket, makes one read, forwards any non-blank text to a Handler as message 10, then
 * closes the socket and waits 500 ms. The message bundle carries the value read and the name of
 * the field taken from the app state at that moment. Calling cancel ends the loop and closes any
 * open socket, which unblocks a pending read.
 */
package com.dalrivel.bladeinspectionapp.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class BluetoothThread extends Thread {

    private BluetoothDevice device;
    /**
     * A weak reference, so this long-lived thread does not keep the handler, or whatever owns it,
     * from being collected. If the handler is gone, reads are simply dropped.
     */
    private WeakReference<Handler> handlerWeakRef;
    /**
     * Volatile, because cancel writes it from another thread while run polls it.
     */
    private volatile boolean isRunning = true;
    private final String tag;
    private BluetoothSocket socket;

    public BluetoothThread(BluetoothDevice device, Handler handler) {
        this.device = device;
        handlerWeakRef = new WeakReference<>(handler);
        tag = getClass().getSimpleName() + " " + this.getId();
    }

    @Override
    public void run() {
        // Allocated once and reused for every read; at most 1024 bytes are taken per connection.
        byte[] buffer = new byte[1024];
        while (isRunning) {
            Log.d(tag, "Trying to connect to BT reader...");
            connect(device);
            if (isConnected()) {
                try {
                    // If the read fails, the buffer stays all zeros, which trims to empty, so no
                    // message is sent.
                    socket.getInputStream().read(buffer);
                } catch (IOException e) {
                    Log.e(tag, "Cancelling", e);
                }
                // The whole buffer is decoded, not just the bytes read. Trimming removes the zero
                // bytes at the end, because they fall under trim's whitespace range.
                String readString = new String(buffer, Charset.forName("utf-8")).trim();
                Handler handler = handlerWeakRef.get();

                if (!readString.isEmpty() && handler != null) {
                    Log.d(tag, "Value: " + readString);
                    Message readMsg = handler.obtainMessage(10);
                    Bundle bundle = new Bundle();
                    bundle.putString("property_value", readString);
                    bundle.putString("property_name", App.getInstance().getState().getRfidField());
                    readMsg.setData(bundle);
                    readMsg.sendToTarget();
                }
                // Zeroing keeps the tail of a longer earlier value from showing up after a shorter
                // later one.
                Arrays.fill(buffer, (byte)0);
            }
            // When cancel has run, it has already closed the socket, so only the running case
            // closes it here.
            if (isRunning) {
                closeSocket();
            }
            try {
                // Paces reconnect attempts; an interrupt is only logged, and the loop continues
                // until isRunning is false.
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                Log.e(tag, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Failures are only logged. The socket field may then hold an unconnected socket or the
     * previous one, which is why run checks isConnected first.
     */
    public void connect(BluetoothDevice device) {
        try {
            // Insecure RFCOMM socket on channel 1, created via reflection
            Method method = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
            socket = (BluetoothSocket) method.invoke(device, 1);
            socket.connect();
            Log.d(tag, "Connect to BT reader!");
        } catch (Exception e) {
            Log.e(tag, "Can't connect to BT reader!", e);
        }
    }

    private boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    private void closeSocket() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(tag, "Cancelling", e);
        }
    }

    /**
     * Can be called from any thread. Closing the socket here breaks a blocked connect or read, so
     * the loop sees isRunning as false on its next check.
     */
    public void cancel() {
        isRunning = false;
        closeSocket();
    }
}
