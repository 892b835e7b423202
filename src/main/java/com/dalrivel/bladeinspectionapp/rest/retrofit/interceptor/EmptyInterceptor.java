/*
 * Passes each request on unchanged; RetrofitFactory puts it in the auth slot when a name or
 * password is null.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class EmptyInterceptor implements Interceptor {

    public static EmptyInterceptor create() {
        return new EmptyInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
