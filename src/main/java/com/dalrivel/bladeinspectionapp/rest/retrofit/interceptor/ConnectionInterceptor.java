/*
 * Refuses to send a request when the device has no connected network, so the call fails before it
 * reaches the network.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ConnectionInterceptor implements Interceptor {

    public static ConnectionInterceptor create() {
        return new ConnectionInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The IOException carries a localized message and reaches the caller as the call's error,
        // like any other network failure.
        if (!isConnected(App.getInstance())) {
            throw new IOException(App.getInstance().getString(R.string.exception_no_connection));
        }

        return chain.proceed(chain.request());
    }

    private boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Needs an active network that is both available and connected; with no active network it
        // returns false before the other checks.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() &&
                manager.getActiveNetworkInfo().isConnected();
    }
}
