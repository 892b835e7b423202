/*
 * Startup screen that prepares local data and then routes the user. Creation shows a progress
 * view, stores an optional deep-linked equipment id in app state, and runs a background task that
 * imports site templates from a bundled JSON asset into the database until a saved flag is set.
 * When the task finishes, a connection check picks the next screen. With a connection, a logged-in
 * user goes to inspection selection and anyone else to login; without one, a logged-in user goes
 * home and anyone else to login, and a no-internet toast is shown.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.MemoryUtil;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshTokenEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.utils.NetworkUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends AbstractKeelActivity {

    private static final String TAG = "SplashActivity";
    private static final String EXTRA_FORCE_LOAD_WORKPACKS = "forceLoadWorkpacks";
    public static final String EXTRA_IS_FIRST_LOGIN = "is first login";

    private TextView progressTextView;
    private ViewGroup progressContainer;

    Handler startHandler;
    Runnable startRunnable;
    private Logger logger;

    /**
     * Stores both flags as boolean extras on the launch intent.
     */
    public static Intent newIntent(Context context, boolean forceLoadWorkpacks, boolean isFirstLogin) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_FORCE_LOAD_WORKPACKS, forceLoadWorkpacks);
        intent.putExtra(EXTRA_IS_FIRST_LOGIN, isFirstLogin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        logger = Logger.Companion.newInstance(null);
        progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
        progressTextView = (TextView) findViewById(R.id.progressText);

        MemoryUtil.INSTANCE.logMemory();

        startInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes a pending start runnable only when a handler has been assigned.
        if (startHandler != null) {
            startHandler.removeCallbacks(startRunnable);
        }
    }

    private void checkDeepLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // For a link such as ...?equipment=42, the first equipment whose middle-server id is
            // 42 becomes the last open equipment; a non-numeric value prints the parse error and
            // is ignored.
            String middleEquipmentId = data.getQueryParameter("equipment");
            if (!TextUtils.isEmpty(middleEquipmentId)) {
                try {
                    int middleId = Integer.parseInt(middleEquipmentId);
                    Equipment equipment = ManagerFactory.getEquipmentManager().getFirstByMiddleServerId(middleId);
                    if (equipment != null) {
                        App.getInstance().getState().setLastOpenEquipment(equipment.getId());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void startHomeActivity() {
        // Logs the number of released locations along with the event, then finishes the splash so
        // it does not stay on the back stack.
        logger.logInfo(Logger.Event.Splash, ManagerFactory.getLocationManager().getAllReleased().size() + " start home activity");
        super.startHomeActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The progress container stays visible while startup work runs, so back presses are
        // ignored until it is hidden.
        if (progressContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    private void startInit() {
        progressContainer.setVisibility(View.VISIBLE);
        // Runs before the background task so the deep-linked equipment is already in state when
        // the next screen opens.
        checkDeepLink();
        WriteJsonToDatabaseAsyncTask writeJsonToDatabaseAsyncTask = new WriteJsonToDatabaseAsyncTask(this);
        writeJsonToDatabaseAsyncTask.setListener(new WriteJsonToDatabaseAsyncTask.WriteJsonListener() {
            @Override
            public void onParseStart() {
                // onParseStart is called from the background thread, so the view change is posted
                // to the UI thread.
                runOnUiThread(() -> progressTextView.setVisibility(View.VISIBLE));
            }

            @Override
            public void onFinish() {
                // onFinish runs on the main thread from onPostExecute; the progress views are
                // hidden before the route is chosen, which lets back work again.
                NetworkUtils.checkConnection(SplashActivity.this, connectionValid -> {
                    logger.logInfo(Logger.Event.Splash, "checkConnection->" + connectionValid);
                    progressTextView.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    if (connectionValid) {
                        handleLoginStart();
                    } else {
                        handleNoConnection();
                    }
                });
            }
        });
        writeJsonToDatabaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleLoginStart() {
        if (state.isLogged()) {
            start();
        } else {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        logger.logInfo(Logger.Event.Splash, "startLoginActivity");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login as the root of a fresh task and drops any
        // activities left from before; the transition is disabled.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void handleNoConnection() {
        if (state.isLogged()) {
            startHomeActivity();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        // Shown in both branches, after the next screen has been started.
        Toast.makeText(this, R.string.error_no_internet, Toast.LENGTH_SHORT).show();
    }

    @Override
    @Subscribe
    public void refreshToken(RefreshTokenEvent event) {
        // Called through the event bus when a refresh-token event is posted, and opens the login
        // screen.
        LoginActivity.start(this);
    }

    public void start() {
        Log.d(TAG, "checkRefreshToken");
        // Opens inspection selection with a fixed id and two category labels from resources, then
        // finishes the splash.
        SelectInspectionActivity.start(this, 92384, getString(R.string.text_internal_blade),
                getString(R.string.text_category_inspection));
        finish();
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_splash;
    }

    /**
     * doInBackground runs the import off the main thread, and onPostExecute calls the listener's
     * onFinish on the main thread.
     */
    public static class WriteJsonToDatabaseAsyncTask extends AsyncTask {

        private Context context;

        public WriteJsonToDatabaseAsyncTask(Context context) {
            this.context = context;
        }

        private WriteJsonListener listener;

        @Override
        protected Object doInBackground(Object[] objects) {
            hardCodeTemplatesList();
            return null;
        }

        public interface WriteJsonListener {
            void onParseStart();

            void onFinish();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (listener != null) {
                listener.onFinish();
            }
        }

        private void hardCodeTemplatesList() {
            // The flag is set only after every site element has been added, so any IOException,
            // including a failed asset copy reported as a null file, leaves it false and the
            // import runs again on the next launch.
            if (!PrefUtils.getInstance().isTemplatesSaved()) {
                listener.onParseStart();
                try {
                    File file = loadJSONFromAsset();
                    if (file == null) {
                        throw new IOException("Template asset could not be copied");
                    }
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Expects a top-level "Sites" array; Jackson maps each element onto a
                    // LocationToCreateModel, which is handed to the site DAO.
                    JsonNode siteListJsonNode = objectMapper.readTree(file).get("Sites");
                    Iterator<JsonNode> blades = ((ArrayNode) siteListJsonNode).elements();
                    while (blades.hasNext()) {
                        LocationToCreateModel locationToCreateModel = objectMapper.treeToValue(blades.next(), LocationToCreateModel.class);
                        DaoFactory.getSiteDao().addBlade(locationToCreateModel);
                    }
                    PrefUtils.getInstance().setTemplatesSaved(true);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "hardCodeTemplatesList finished");
            }
        }

        public File loadJSONFromAsset() {
            // Copies the asset into a cache file in 1024-byte chunks and overwrites any earlier
            // copy; read returns -1 at the end of the stream, which ends the loop. Any exception
            // is printed and returns null, which the caller treats as a failure.
            try (InputStream is = App.getInstance().getApplicationContext().getAssets().open("production_list_sites.json")) {
                File file = new File(context.getCacheDir(), "score.txt");
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file, false)) {

                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }

                    fos.flush();
                }
                return file;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * Must be called before the task executes: hardCodeTemplatesList calls onParseStart on the
         * listener without checking it for null.
         */
        public void setListener(WriteJsonListener listener) {
            this.listener = listener;
        }

    }
}
