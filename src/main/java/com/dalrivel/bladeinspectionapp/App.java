package com.dalrivel.bladeinspectionapp;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.service.AutoSyncWorker;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

/**
 * The application: a static access point for the app context and the in-memory {@link State}.
 */
public class App extends Application {

    public static App instance;

    private State state;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseHelperFactory.getHelper();
        Logger.Companion.initDataDog(this);
        StringUtils.loadLocale(this);
        AutoSyncWorker.Companion.start(this, false);
    }

    /**
     * Created on first use, as it reads the preferences and the current report from the database.
     */
    public State getState() {
        if (state == null) {
            state = new State();
        }
        return state;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * Shown on the main thread, so background tasks may call it too.
     */
    public void toast(String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }
}
