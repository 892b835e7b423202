package com.dalrivel.bladeinspectionapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.j256.ormlite.dao.DaoManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric creates it for each test and for the start command: a device on Wi-Fi
 * whose server URL and connectivity probe point at a fresh stub server on 127.0.0.1. Robolectric
 * keeps static fields between tests, so the app's singletons are cleared first.
 */
public class TestApp extends App {

    public static StubServer server;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        resetStatics();
    }

    @Override
    public void onCreate() {
        instance = this;
        try {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PrefUtils.getInstance().setServerUrl(server.baseUrl());
        PrefUtils.getInstance().setConnectionProbeAddress("127.0.0.1:" + server.port());
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // what the manifest's InitializationProvider does on a device; Robolectric runs no providers
        WorkManager.initialize(this, new Configuration.Builder().build());
        // what the manifest's PicassoProvider does on a device
        set(com.squareup.picasso.PicassoProvider.class, "context", this);
        super.onCreate();
    }

    private static void resetStatics() {
        set(PrefUtils.class, "instance", null);
        set(DatabaseHelperFactory.class, "helper", null);
        ((Map<?, ?>) get(ManagerFactory.class, "managers")).clear();
        ((AtomicBoolean) get(SyncTaskV3.class, "isSyncInProcess")).set(false);
        ((Map<?, ?>) get(com.dalrivel.bladeinspectionapp.rest.dto.SyncData.class, "syncWithHermesChangesMap")).clear();
        set(com.dalrivel.bladeinspectionapp.service.SyncForegroundService.class, "isRunning", false);
        set(EventBus.class, "defaultInstance", null);
        set(WorkManagerImpl.class, "sDelegatedInstance", null);
        set(WorkManagerImpl.class, "sDefaultInstance", null);
        set(com.squareup.picasso.Picasso.class, "singleton", null);
        // FileProvider keeps each authority's roots (the test's own data dir) in a static cache
        ((Map<?, ?>) get(androidx.core.content.FileProvider.class, "sCache")).clear();
        RetrofitFactory.clearInterceptor();
        DaoManager.clearCache();
    }

    /**
     * Runs the main looper until the condition holds: background tasks post their results there.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The next screen of the app that it starts, waiting for it (system screens such as permission
     * requests are passed over).
     */
    public static android.content.Intent nextStartedActivity() {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = shadowOf(instance).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /**
     * Logs in through the login screen as a user does, follows the restart through the splash
     * screen, and returns the intent of the screen that start-up then opens (the inspection list).
     */
    public static android.content.Intent logIn(String user, String password) {
        org.robolectric.android.controller.ActivityController<com.dalrivel.bladeinspectionapp.ui.LoginActivity> login =
                org.robolectric.Robolectric.buildActivity(com.dalrivel.bladeinspectionapp.ui.LoginActivity.class).setup();
        ((android.widget.EditText) login.get().findViewById(R.id.activityLoginEditTextLogin)).setText(user);
        ((android.widget.EditText) login.get().findViewById(R.id.activityLogInEditTextPassword)).setText(password);
        login.get().findViewById(R.id.activityLogInButtonLogIn).performClick();
        android.content.Intent splash = nextStartedActivity();
        login.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<com.dalrivel.bladeinspectionapp.ui.SplashActivity> start =
                org.robolectric.Robolectric.buildActivity(com.dalrivel.bladeinspectionapp.ui.SplashActivity.class, splash).setup();
        android.content.Intent next = nextStartedActivity();
        start.pause().stop().destroy();
        return next;
    }

    /**
     * Runs the background sync service as Android would for its start intent (Robolectric runs no
     * started service by itself), until it stops itself.
     */
    public static void runBackgroundSync(android.content.Intent start) {
        org.junit.Assert.assertEquals(com.dalrivel.bladeinspectionapp.service.SyncForegroundService.class.getName(), start.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<com.dalrivel.bladeinspectionapp.service.SyncForegroundService> service =
                org.robolectric.Robolectric.buildService(com.dalrivel.bladeinspectionapp.service.SyncForegroundService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Plays the camera for the capture intent the screen started: a JPEG written behind its output
     * URI (the app's FileProvider), then RESULT_OK.
     */
    public static void takePicture(android.app.Activity activity) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        android.content.Intent capture = started[0].intent;
        org.junit.Assert.assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        org.junit.Assert.assertEquals("content", output.getScheme());
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(activity).receiveResult(capture, android.app.Activity.RESULT_OK, null);
    }

    /**
     * The shown fragment of that type on the screen, waiting for it.
     */
    @SuppressWarnings("unchecked")
    public static <F extends androidx.fragment.app.Fragment> F fragment(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        androidx.fragment.app.Fragment[] found = new androidx.fragment.app.Fragment[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return (F) found[0];
    }

    static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
