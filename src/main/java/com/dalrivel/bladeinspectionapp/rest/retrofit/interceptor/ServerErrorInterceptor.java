/*
 * Returns a fabricated 500 response for some requests and forwards all others unchanged.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServerErrorInterceptor implements Interceptor {

    private static final String CONTENT_RESPONSE = "Ups! Internal Server Error!";

    public static ServerErrorInterceptor create() {
        return new ServerErrorInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response;
        Request request = chain.request();

        // Requests to "users" get a fabricated 500 response instead of reaching the server
        if (request.url().encodedPath().contains("users")) {
            // The match is a substring test on the encoded path, so "/api/users/1" and
            // "/superusers" both match, and chain.proceed is never called for them. OkHttp's
            // builder requires a request, protocol, code and message, all set here; the body is
            // plain text with the same message.
            response = new Response.Builder()
                    .code(500)
                    .message(CONTENT_RESPONSE)
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("text/plain"), CONTENT_RESPONSE.getBytes()))
                    .build();
        } else {
            // Every other path goes on down the chain unchanged.
            response = chain.proceed(request);
        }

        return response;
    }
}
