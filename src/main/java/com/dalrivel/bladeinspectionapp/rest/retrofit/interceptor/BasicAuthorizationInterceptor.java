/*
 * Adds a fixed basic Authorization header to each request. The header pair is built once from the
 * given credentials when the interceptor is created.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor;

import android.util.Pair;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BasicAuthorizationInterceptor implements Interceptor {

    private final Pair<String, String> authPair;

    /**
     * Throws IllegalArgumentException through createAuthPair if either argument is null.
     */
    private BasicAuthorizationInterceptor(final String name, final String password) {
        this.authPair = BasicAutorizator.createAuthPair(name, password);
    }

    public static BasicAuthorizationInterceptor create(final String name, final String password) {
        return new BasicAuthorizationInterceptor(name, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any existing Authorization value. Method and body are set back to the
        // originals, so they stay unchanged.
        Request request = original.newBuilder()
                                  .header(authPair.first, authPair.second)
                                  .method(original.method(), original.body())
                                  .build();
        return chain.proceed(request);
    }
}
