/*
 * Checks whether the app can reach the network and its server. Each public entry point first asks
 * the platform for an active Wi-Fi, cellular or VPN network, and returns false if there is none.
 * After that check, pingGetInfo calls the configuration API's getInfo with a short timeout, while
 * checkConnection opens a raw TCP socket to the probe address. The listener variants run the probe
 * on the io scheduler, report on the main thread and show a no-connection toast whenever the
 * answer is false.
 */
package com.dalrivel.bladeinspectionapp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object NetworkUtils {

    /**
     * Because of observeOn, the toast and the listener both run on the main thread, and a null
     * response counts the same as an error.
     */
    @JvmStatic
    fun pingGetInfo(context: Context, listener: OnResultListener<Boolean>) {

        // No Internet connection
        if (!isInternetAvailable(context)) {
            Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG).show()
            listener.onResult(false)
            return
        }

        // Internet is available; check that the server answers
        ConfigApiController(timeOut = RetrofitFactory.SHORT_TIMEOUT_MS)
            .getInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) listener.onResult(true)
                else {
                    Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG)
                        .show()
                    listener.onResult(false)
                }
            }, {
                Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG)
                    .show()
                listener.onResult(false)
            })
    }

    @JvmStatic
    fun pingGetInfo(context: Context): Boolean {

        // No Internet connection
        if (!isInternetAvailable(context)) {
            return false
        }

        // Holds the answer that the callbacks set, and its initial true is what gets returned if
        // neither callback has changed it before the return.
        val ab = AtomicBoolean(true)

        // Internet is available; only a timeout counts as unreachable
        ConfigApiController(timeOut = RetrofitFactory.SHORT_TIMEOUT_MS)
            .getInfo()
            .subscribe({
                ab.set(true)
            }, {
                if (it is SocketTimeoutException) {
                    ab.set(false)
                } else {
                    ab.set(true)
                }
            })

        return ab.get()
    }

    @JvmStatic
    fun checkConnection(context: Context, listener: OnResultListener<Boolean>) {
        // No Internet connection
        if (!isInternetAvailable(context)) {
            Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG).show()
            listener.onResult(false)
            return
        }

        // Network is up; check that a remote host can actually be reached
        hasInternetConnection(500).doOnError {
            Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG).show()
            listener.onResult(false)
        }.subscribe {
            // A false from the socket probe still reaches the listener, after the toast.
            if (it == false) {
                Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG).show()
            }
            listener.onResult(it)
        }
    }

    /**
     * Opens a TCP connection to the probe address of the settings (by default port 53 of a public
     * DNS server). Returns true only if it connects within timeoutMs. Any IOException, including a
     * timeout, gives false.
     */
    @JvmStatic
    private fun hasConnection(timeoutMs: Int): Boolean {
        return try {
            val sock = Socket()
            // The preference must have the form host:port, because a value without ':' or with a
            // non-numeric port throws an exception that the IOException handler does not catch.
            val probe = PrefUtils.getInstance().connectionProbeAddress.split(":")
            val socketAddress: SocketAddress = InetSocketAddress(probe[0], probe[1].toInt())
            sock.connect(socketAddress, timeoutMs)
            sock.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    private fun hasInternetConnection(timeoutMs: Int): Single<Boolean> {
        // fromCallable puts off the blocking connect until subscription, and subscribeOn moves it
        // off the caller's thread.
        return Single.fromCallable { hasConnection(timeoutMs) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives false straight away.
        val network =
            connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return false
        // A matching transport only shows that a network is attached, not that it reaches the
        // internet, which is why the public methods probe afterwards; any other transport gives
        // false.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
            else -> false
        }
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda as the listener.
     */
    fun interface OnResultListener<T> {
        fun onResult(value: T)
    }
}
