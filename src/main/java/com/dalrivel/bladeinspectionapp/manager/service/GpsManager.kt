/*
 * Keeps the latest device position from the fused location provider. connect checks permission,
 * creates the client once, seeds lastLocation from the provider's cached fix and starts updates.
 * Each update is stored in currentLocation and then passed to the optional listener from
 * setLocationListener. disconnect stops updates and drops the client, but neither stored location
 * is cleared.
 */
package com.dalrivel.bladeinspectionapp.manager.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

class GpsManager : ManagerFactory.IManager {

    private val mLocationRequest = createLocationRequest()

    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, so
     * disconnect stops exactly the updates connect started.
     */
    private val innerLocationListener : LocationListener = LocationListener {
        Log.d(TAG, "onLocationChanged->" + it.toString())
        currentLocation = it
        listener?.onLocationChanged(it)
    }

    private var listener: LocationListener? = null

    var currentLocation: Location? = null
        private set

    var lastLocation: Location? = null
        private set

    private var fusedLocationClient: FusedLocationProviderClient? = null

    fun connect(context: Context): Boolean {
        if (!checkPermission(context)) {
            return false
        }

        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        }

        // This runs asynchronously and may finish after connect returns; a null result leaves any
        // earlier lastLocation in place.
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location ->
            if (location != null) {
                lastLocation = location
            }
        }

        startLocationUpdates(context)
        return true
    }

    fun disconnect() {
        Log.d(TAG, "disconnect")


        fusedLocationClient?.removeLocationUpdates(innerLocationListener)
        fusedLocationClient = null
    }

    fun setLocationListener(listener: LocationListener?) {
        this.listener = listener
    }

    fun checkPermission(context: Context): Boolean {
        // Passes if either fine or coarse permission is granted; a toast appears only when both
        // are missing, and may appear twice because startLocationUpdates checks again.
        if (
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                context,
                "Please enable location permission",
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        return true
    }

    fun getLocationOrLastLocation(): Location? {
        return currentLocation ?: lastLocation
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates(context: Context) {
        Log.d(TAG, "startLocationUpdates")

        // A null Looper makes callbacks use the calling thread's looper, so connect has to run on
        // a thread that has one.
        if (checkPermission(context)) {
            fusedLocationClient?.requestLocationUpdates(
                mLocationRequest, innerLocationListener, null /* Looper */)
        }
    }

    private fun createLocationRequest(): LocationRequest {
        // Asks for high-accuracy updates every 1000 ms, no faster than 1000 ms, batched for at
        // most 5000 ms, without holding back the first fix for accuracy.
        return LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
            .setWaitForAccurateLocation(false).setMinUpdateIntervalMillis(1000)
            .setMaxUpdateDelayMillis(5000).build()
    }

    companion object {
        private const val TAG = "GpsManager"
    }
}
