/*
 * Builds Retrofit service proxies for the server URL stored in preferences, using Jackson for
 * bodies and RxJava for call results. The public createService overloads fill in credentials, URL
 * and timeout from the app state and preferences. They then go through createAdapter and
 * createOkHttpClient, which put a connectivity check, a basic-auth header, a User-Agent header,
 * logging and other interceptors onto one OkHttp client. The auth interceptor lives in a static
 * field shared by these clients: it is built from the first credentials seen and reused until
 * clearInterceptor resets it. The WithoutAuthorization path builds a client without that
 * interceptor but still replaces the shared field.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit;

import android.os.Build;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.rest.retrofit.cookie.AcceptAllCookieJar;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.BasicAuthorizationInterceptor;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.BasicAutorizator;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.ConnectionInterceptor;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.DataDogInterceptor;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.EmptyInterceptor;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitFactory {

    /**
     * Five seconds, in milliseconds like every timeout value passed into this class.
     */
    public static final int SHORT_TIMEOUT_MS = 5000;

    /**
     * Ninety seconds, the default for overloads without a timeout argument. It applies separately
     * to connect, read and write, not as a total budget for the call.
     */
    public static final int TIMEOUT_MS = 90000;

    private RetrofitFactory() {
    }

    /**
     * Stamps every request with a User-Agent giving the platform level, the device maker and a
     * fixed "vc 111" suffix.
     */
    public static class UserAgentRequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // For SDK level 30 the value is "Android 30 ", then Build.MANUFACTURER, then ";vc
            // 111", with no space after the semicolon.
            StringBuilder userAgentStringBuilder = new StringBuilder();
            userAgentStringBuilder.append("Android");
            userAgentStringBuilder.append(" ");
            userAgentStringBuilder.append(Build.VERSION.SDK_INT);
            userAgentStringBuilder.append(" ");
            userAgentStringBuilder.append(Build.MANUFACTURER);
            userAgentStringBuilder.append(";");
            userAgentStringBuilder.append("vc");
            userAgentStringBuilder.append(" ");
            userAgentStringBuilder.append(111);

            // header() replaces any User-Agent already set, so OkHttp does not add its own
            // default.
            Request userAgentRequest = chain.request().newBuilder()
                                            .header("User-Agent", userAgentStringBuilder.toString())
                                            .build();

            return chain.proceed(userAgentRequest);
        }

    }

    /**
     * Forwards the request and returns the response untouched, with no change to status or body.
     */
    public static class StatusResponseInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            return chain.proceed(chain.request());
        }

    }

    /**
     * Shared by every client built by createOkHttpClient. When it is null, the next such client
     * builds a fresh one from the credentials it is given.
     */
    private static Interceptor authInterceptor;

    /**
     * serverUrl must already end in "/", because Retrofit rejects a base URL without it; callers
     * pass it through fixServerUrl first.
     */
    private static Retrofit createAdapter(final String serverUrl, final String userName, final String password,
                                          int timeout, boolean savePerformance) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(createOkHttpClient(userName, password, timeout, savePerformance))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(JsonUtils.DEFAULT_MAPPER))
                .build();
    }

    private static Retrofit createAdapterWithoutAuthorization(final String serverUrl, final String userName,
                                                              final String password) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(createOkHttpClientWithoutAuthorization(userName, password, TIMEOUT_MS))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(JsonUtils.DEFAULT_MAPPER))
                .build();
    }

    /**
     * Returns the stored server URL as saved, without the trailing-slash fix applied before
     * adapters are built.
     */
    public static String getEndpoint() {
        return PrefUtils.getInstance().getServerUrl();
    }

    private static OkHttpClient createOkHttpClient(final String userName, final String password, int timeoutMs,
                                                   boolean savePerformance) {

        // Credentials are read only when the field is null. After a client is built for user A, a
        // later call with user B's credentials still sends A's header until clearInterceptor runs.
        // A null name or password gives the pass-through EmptyInterceptor, so no Authorization
        // header is added.
        if (authInterceptor == null) {
            authInterceptor = (userName == null || password == null) ?
                              EmptyInterceptor.create() :
                              BasicAuthorizationInterceptor.create(userName, password);
        }

        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor();
        // true logs full request and response bodies, false logs only headers; the DataDog
        // interceptor gets the same flag.
        if (savePerformance) {
            loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }
        // Keep the basic credentials out of the log output
        loggerInterceptor.redactHeader(BasicAutorizator.BASIC_TOKEN_HEADER);

        final OkHttpClient client;
        try {
            final long timeoutMsLong = timeoutMs;
            // Application interceptors run in the order added. The connectivity check fails fast
            // before any header work. The logger comes after auth and User-Agent, so logged
            // requests show those headers, with Authorization redacted. One timeout value bounds
            // connecting, each read and each write.
            client = new OkHttpClient.Builder()
                                     .readTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .writeTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .connectTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .addInterceptor(ConnectionInterceptor.create())
                                     .addInterceptor(authInterceptor)
                                     .addInterceptor(new UserAgentRequestInterceptor())
                                     .addInterceptor(new StatusResponseInterceptor())
                                     .addInterceptor(loggerInterceptor)
                                     .addInterceptor(new DataDogInterceptor(savePerformance))
                                     .cookieJar(new AcceptAllCookieJar())
                                     .build();
        } catch (Exception e) {
            // Any failure while building the client becomes unchecked, so callers of createService
            // see a RuntimeException.
            throw new RuntimeException(e);
        }
        return client;
    }

    private static OkHttpClient createOkHttpClientWithoutAuthorization(final String userName, final String password,
                                                                       int timeoutMs) {

        // Unlike createOkHttpClient, this assigns the shared field every time, so the next
        // authorized client built without clearInterceptor uses these credentials. This client
        // itself never adds the interceptor.
        authInterceptor = (userName == null || password == null) ?
                          EmptyInterceptor.create() :
                          BasicAuthorizationInterceptor.create(userName, password);

        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor();
        // Always full-body logging, and no header is redacted on this client.
        loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient client;
        try {
            final long timeoutMsLong = timeoutMs;
            client = new OkHttpClient.Builder()
                                     .readTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .writeTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .connectTimeout(timeoutMsLong, TimeUnit.MILLISECONDS)
                                     .addInterceptor(new UserAgentRequestInterceptor())
                                     .addInterceptor(ConnectionInterceptor.create())
                                     .addInterceptor(loggerInterceptor)
                                     .cookieJar(new AcceptAllCookieJar())
                                     .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return client;
    }

    /**
     * Normalizes the URL, then builds a new Retrofit instance and OkHttp client on every call;
     * only authInterceptor carries over between calls.
     */
    private static <S> S createService(Class<S> serviceClass, final String userName, final String password,
                                       final String serverUrl, int timeoutMs, boolean savePerformance) {
        return createAdapter(fixServerUrl(serverUrl), userName, password,
                             timeoutMs, savePerformance)
                .create(serviceClass);
    }

    private static <S> S createServiceWithoutAuthorization(Class<S> serviceClass, final String userName,
                                                           final String password, final String serverUrl) {
        return createAdapterWithoutAuthorization(fixServerUrl(serverUrl), userName, password)
                .create(serviceClass);
    }

    /**
     * Uses the stored server URL and the 90-second timeout. The credentials only reach the shared
     * authInterceptor field, not the requests of this service.
     */
    public static <S> S createServiceWithoutAuthorization(Class<S> serviceClass, final String userName,
                                                          final String password) {
        return createServiceWithoutAuthorization(serviceClass, userName, password,
                                                 PrefUtils.getInstance().getServerUrl());
    }

    /**
     * Explicit credentials, with the stored URL, the 90-second timeout and body logging.
     */
    public static <S> S createService(Class<S> serviceClass, final String userName, final String password) {
        return createService(serviceClass, userName, password, PrefUtils.getInstance().getServerUrl(),
                             TIMEOUT_MS, true);
    }

    public static <S> S createService(Class<S> serviceClass, final String userName, final String password,
                                      final int timeOutMs) {
        return createService(serviceClass, userName, password, PrefUtils.getInstance().getServerUrl(),
                             timeOutMs, true);
    }

    /**
     * Takes credentials from the app's current state. Because the auth interceptor is cached, a
     * changed login takes effect only after clearInterceptor.
     */
    public static <S> S createService(Class<S> serviceClass, boolean savePerformance) {
        return createService(serviceClass, App.getInstance().getState().getUserName(),
                             App.getInstance().getState().getUserPassword(), PrefUtils.getInstance().getServerUrl(),
                             TIMEOUT_MS, savePerformance);
    }

    /**
     * Current user, stored URL, 90 seconds and body logging.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, true);
    }

    /**
     * Like the two-argument form but with a caller-chosen timeout, applied to connect, read and
     * write each.
     */
    public static <S> S createService(Class<S> serviceClass, int timeOutMs) {
        return createService(serviceClass, App.getInstance().getState().getUserName(),
                             App.getInstance().getState().getUserPassword(), PrefUtils.getInstance().getServerUrl(),
                             timeOutMs, true);
    }

    private static String fixServerUrl(final String serverUrl) {
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    /**
     * Makes the next createOkHttpClient call rebuild the auth interceptor from the credentials
     * passed to it.
     */
    public static void clearInterceptor() {
        authInterceptor = null;
    }
}
