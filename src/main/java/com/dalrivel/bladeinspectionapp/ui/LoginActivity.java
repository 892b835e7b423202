/*
 * Signs a user in, first through the user DAO on the device and otherwise against one of two fixed
 * server URLs. A login tap or the keyboard's done action runs checkServerUrlAndLogin, which may
 * fetch server info first. If the fetched server UUID differs from the stored one, the user is
 * asked to wipe local data before login goes on. After a server login the user is stored locally,
 * then reports and the report print configuration are fetched in turn, and the activity finishes
 * into SplashActivity. The logo or a menu item switches between the two URLs, resetting
 * serverInfoData, currentUrl and isProductionUrl, which the login steps share.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.db.FlywayHelper;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.GetSitesResponse;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.SiteFromServer;
import com.dalrivel.bladeinspectionapp.report.rest.ReportService;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.rest.dto.ServerInfoData;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialDataV2;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialRequestData;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController;
import com.dalrivel.bladeinspectionapp.rest.service.DataApiController;
import com.dalrivel.bladeinspectionapp.rest.service.UserApiController;
import com.dalrivel.bladeinspectionapp.ui.widget.ExitAppDialog;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginActivity extends AbstractKeelActivity implements TextWatcher {

    private AppCompatTextView btnForgotPassword;

    private AppCompatTextView btnRequestAccess;

    private View loading;

    private EditText login;

    private EditText password;

    private TextView logInButton;

    private Menu menu;
    private ViewGroup layout;
    /**
     * True when the stored server URL equals the production URL at construction; changeUrl
     * recomputes it from currentUrl after each switch.
     */
    private boolean isProductionUrl = PrefUtils.getInstance().getServerUrl().equals("https://inspection.example/server/");
    /**
     * Passed to the user DAO for local login and user storage. It starts at the URL that the
     * stored server-change flag names, and only changeUrl changes it.
     */
    private String currentUrl = PrefUtils.getInstance().isServerUrlWasChanged()
            ? "https://inspection-test.example/server/" : "https://inspection.example/server/";
    private ImageView sgLogo;
    private TextView textTest;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until getInfo succeeds; changeUrl sets it back to null so the next login fetches server
     * info again.
     */
    private ServerInfoData serverInfoData;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        login = findViewById(R.id.activityLoginEditTextLogin);
        btnForgotPassword = findViewById(R.id.btn_forgot_pass);
        btnRequestAccess = findViewById(R.id.btn_request_access);

        loading = findViewById(R.id.loading);
        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);



        login = findViewById(R.id.activityLoginEditTextLogin);
        sgLogo = findViewById(R.id.sg_logo);
        password = findViewById(R.id.activityLogInEditTextPassword);
        // The listener returns true for every IME action, consuming it; only IME_ACTION_DONE
        // starts a login.
        password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkServerUrlAndLogin();
            }
            return true;
        });
        // Both fields share this watcher, so afterTextChanged re-checks the button after an edit
        // in either field.
        login.addTextChangedListener(this);
        password.addTextChangedListener(this);
        logInButton = findViewById(R.id.activityLogInButtonLogIn);
        logInButton.setOnClickListener(v -> checkServerUrlAndLogin());
        btnRequestAccess.setOnClickListener(v -> openRequestAccessActivity());
        btnForgotPassword.setOnClickListener(v -> openForgotPasswordActivity());

        // Chooses the background color and whether textTest shows from the stored URL;
        // showInfoDialogAndBlockUI makes the same choice again after a switch.
        if (PrefUtils.getInstance().getServerUrl().equals("https://inspection.example/server/")){
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
           layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }
    }

    private void openForgotPasswordActivity() {
        ForgotPasswordActivity.start(this);
    }

    private void openRequestAccessActivity() {
        RequestAccessActivity.start(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check uses untrimmed text, so a login of only spaces enables the button and reaches
        // login() as an empty string after trim.
        if (!login.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
            logInButton.setEnabled(true);
        } else {
            logInButton.setEnabled(false);
        }
    }

    /**
     * Checks that a server URL is stored, then either validates it and fetches server info, or
     * goes straight to login when info for the same URL is already held.
     */
    private void checkServerUrlAndLogin() {
        hideKeyboard();
        String serverUrl = PrefUtils.getInstance().getServerUrl();
        // When the is_url_in_login resource is true, the stored URL is copied into the app state
        // and written back to preferences.
        if (getResources().getBoolean(R.bool.is_url_in_login)) {
            serverUrl = PrefUtils.getInstance().getServerUrl();
            App.getInstance().getState().setServerUrl(serverUrl);
            PrefUtils.getInstance().setServerUrl(serverUrl);
        }

        // An empty stored URL stops here with a toast, so no request or DAO call is made.
        if (serverUrl.length() == 0) {
            App.getInstance().toast("Server URL is empty!");
            return;
        }

        // The URL is validated, and the server's info fetched, only when there is no server info
        // or the URL differs from the state URL. Every other path goes straight to login.
        if (serverInfoData == null || !serverUrl.equals(state.getServerUrl())) {
            if (!isUrlValid(serverUrl)) {
                App.getInstance().toast(R.string.preferences_server_url_error);
                return;
            }
            getServerInfoAndLogin();
        } else {
            login();
        }
    }

    /**
     * Without an answer (offline or unreachable) the login goes on without the server check.
     */
    private void getServerInfoAndLogin() {
        // Uses the short timeout, so an unreachable server falls through to login() quickly; the
        // result is handled on the main thread.
        new ConfigApiController(login.getText().toString().trim(), password.getText().toString(),
                RetrofitFactory.SHORT_TIMEOUT_MS)
                .getInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    serverInfoData = info;
                    updateServerDataAndLogin();
                }, e -> login());
    }

    /**
     * On a first login the fetched UUID is stored and login goes on. Otherwise, for example a
     * stored UUID "a" and a fetched "b", the wipe dialog appears, and cancelling it leaves the
     * user on this screen without logging in.
     */
    private void updateServerDataAndLogin() {
        if (firstLogin()) {
            saveServerUuidAndUrl();
            login();
        } else {
            if (!serverInfoData.getUuid().equals(ManagerFactory.getPrefManager().getServerUuid())) {
                showDeleteDataDialog();
            } else {
                login();
            }
        }
    }

    /**
     * True when either the stored URL or the stored server UUID is empty. checkServerUrlAndLogin
     * already returns on an empty stored URL, so on that path the stored UUID decides it.
     */
    private boolean firstLogin() {
        return PrefUtils.getInstance().getServerUrl().isEmpty() ||
                ManagerFactory.getPrefManager().getServerUuid().isEmpty();
    }

    /**
     * Stores only the fetched server UUID and needs serverInfoData to be non-null.
     */
    private void saveServerUuidAndUrl() {
        ManagerFactory.getPrefManager().setServerUuid(serverInfoData.getUuid());
    }

    /**
     * Tries the device first. If that does not open the home screen (online, or wrong
     * credentials), it logs in on the server when connected. Offline with wrong credentials,
     * doLocalLogin returns false and isConnected is false, so only the no-internet toast shows.
     */
    private void login() {
        String loginText = login.getText().toString().trim();
        String passwordText = password.getText().toString();

        if (!doLocalLogin(loginText, passwordText)) {
            if (App.getInstance().isConnected()) {
                doServerLogin(loginText, passwordText);
            } else {
                Toast.makeText(this, R.string.error_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Yes wipes the local data and then logs in; Cancel closes the dialog and nothing else runs.
     */
    private void showDeleteDataDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_change_server_message)
                .setPositiveButton(R.string.dialog_yes,
                        (dialog, which) -> {
                            // Runs the data wipe on an io thread and the login on the main thread.
                            // The loading view is posted to the main looper so it is updated on the
                            // UI thread.
                            Observable.fromCallable(() -> {
                                deleteAppData();
                                return null;
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(() -> new Handler(Looper.getMainLooper()).post(() -> loading.setVisibility(View.VISIBLE)))
                                    .subscribe(ignored -> login(), e -> {
                                        Logger.Companion.newInstance().logError(e, "login");
                                        loading.setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this, R.string.toast_login_error, Toast.LENGTH_SHORT)
                                                .show();
                                    });


                        })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show();
    }

    /**
     * Keeps the menu for setOptionTitle and inflates one of four menus, chosen by the is_settings
     * resource and the stored URL.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        MenuInflater inflater = getMenuInflater();
        // A local variable recomputed from the stored URL; it shadows the field of the same name.
        boolean isProductionUrl = PrefUtils.getInstance().getServerUrl().equals("https://inspection.example/server/");

        if (getResources().getBoolean(R.bool.is_settings)) {
            if (isProductionUrl) {
                inflater.inflate(R.menu.action_bar_log_in_activity, menu);
            } else {
                inflater.inflate(R.menu.action_bar_log_in_activity_prod, menu);
            }

        } else {
            if (isProductionUrl) {
                inflater.inflate(R.menu.action_bar_log_in_without_settings, menu);
            } else {
                inflater.inflate(R.menu.action_bar_log_in_without_settings_prod, menu);
            }
        }

        return true;
    }

    /**
     * Wires the logo to the same change-URL flow as the menu item, passing that item so its title
     * can be updated; the listener is set again on each prepare.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        sgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MenuItem item = menu.findItem(R.id.action_change_url);
                changeUrl(item);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Needs onCreateOptionsMenu to have run first so that menu is set.
     */
    private void setOptionTitle(int id, String title) {
        MenuItem item = menu.findItem(id);
        item.setTitle(title);
    }

    /**
     * Only the change-URL item acts here; every item still reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemId = item.getItemId();

        switch (itemId) {
            case R.id.action_about:
                break;
            case R.id.action_change_url:
                changeUrl(item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, switches to the other URL and updates currentUrl, preferences, app state
     * and the server-changed flag together.
     */
    private void changeUrl(MenuItem item) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.are_you_sure_text)
                .setMessage(R.string.are_you_sure_change_url)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Clearing the server info makes the next checkServerUrlAndLogin validate
                        // the URL and fetch info again.
                        serverInfoData = null;
                        // The changed flag is written both through PrefUtils and into a separate
                        // shared preferences file.
                        SharedPreferences.Editor editor =
                                App.getInstance().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        // A toggle: on production it moves to the test URL with the flag true;
                        // otherwise it moves to production with the flag false.
                        if (isProductionUrl) {
                            currentUrl = "https://inspection-test.example/server/";
                            PrefUtils.getInstance().setServerUrl("https://inspection-test.example/server/");
                            App.getInstance().getState().setServerUrl("https://inspection-test.example/server/");
                            PrefUtils.getInstance().setServerUrlWasChanged(true);
                            editor.putBoolean("is_server_url_changed", true).apply();
                        } else {
                            currentUrl = "https://inspection.example/server/";
                            PrefUtils.getInstance().setServerUrl("https://inspection.example/server/");
                            App.getInstance().getState().setServerUrl("https://inspection.example/server/");
                            PrefUtils.getInstance().setServerUrlWasChanged(false);
                            editor.putBoolean("is_server_url_changed", false).apply();
                        }
                        // Recomputed before the info dialog and title, so both reflect the new
                        // URL. For example, starting on production gives false, the switch-to-test
                        // message and the title production.
                        isProductionUrl = currentUrl.equals("https://inspection.example/server/");
                        showInfoDialogAndBlockUI();
                        hideKeyboard();
                        // The item's title names the URL that the next switch would move to.
                        if (isProductionUrl) {
                            item.setTitle(R.string.test);
                        } else {
                            item.setTitle(R.string.production);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows a non-cancelable dialog and disables the layout for 5000 ms. The background and label
     * change at once. Only when the delay ends are the last open equipment reset to -1, the
     * Retrofit interceptor cleared and the pref manager cleared.
     */
    private void showInfoDialogAndBlockUI() {
        // Created on the main thread from a dialog click, so the delayed runnable runs on the main
        // looper.
        final Handler handler = new Handler();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (isProductionUrl) {
            builder.setMessage(R.string.switch_message_to_production);
        } else {
            builder.setMessage(R.string.switch_message_to_test);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        layout.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getState().setLastOpenEquipment(-1);
                RetrofitFactory.clearInterceptor();
                ManagerFactory.getPrefManager().clear();

                layout.setEnabled(true);
                dialog.dismiss();
            }
        }, 5000);

        if (isProductionUrl) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests credentials on an io thread. There is no observeOn, so the subscriber's callbacks
     * run off the main thread.
     */
    private void doServerLogin(String usernameText, String passwordText) {
        UserApiController userController = new UserApiController(usernameText, passwordText);
        userController
                .getUserCredential(UserCredentialRequestData.create(usernameText, passwordText))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> new Handler(Looper.getMainLooper()).post(() -> loading.setVisibility(View.VISIBLE)))
                .map(this::validateServerResponse)
                .subscribe(new Subscriber<UserCredentialDataV2>() {
                    @Override
                    public void onCompleted() {
                        // Stores the credentials under currentUrl, the same URL that doLocalLogin
                        // passes to the DAO.
                        DaoFactory.getUserDao().addOrUpdateUser(usernameText, passwordText, currentUrl);

                        // Opens the home screen only if the device went offline meanwhile;
                        // otherwise the report fetch below continues the flow.
                        doLocalLogin(usernameText, passwordText);
                        updateReports(usernameText, passwordText);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the io thread, so the view and toast updates are moved to the UI
                        // thread.
                        runOnUiThread(() -> {
                            Logger.Companion.newInstance().logError(e, "login");
                            loading.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, R.string.toast_login_error, Toast.LENGTH_SHORT)
                                    .show();
                        });
                    }

                    @Override
                    public void onNext(UserCredentialDataV2 userCredentialDataV2) {

                    }
                });

    }

    /**
     * Throws when the server returns no user data, which ends the stream with onError and shows
     * the login error toast.
     */
    private UserCredentialDataV2 validateServerResponse(UserCredentialDataV2 userCredentialDataV2) {
        if (userCredentialDataV2.getUserData() == null) {
            throw new IllegalStateException("Error 401 Bad credentials");
        }
        return userCredentialDataV2;
    }

    /**
     * Returns true only when the DAO accepts the credentials for currentUrl and the device is
     * offline, and then opens the home screen. An accepted login while online returns false, so
     * login() still goes to the server.
     */
    private boolean doLocalLogin(String usernameText, String passwordText) {
        boolean result = DaoFactory.getUserDao().login(usernameText, passwordText, currentUrl);
        if (result && !App.getInstance().isConnected()) {
            startHomeActivity();
            return true;
        }
        return false;
    }

    /**
     * Fetches reports for this device and saves them with saveReportsTransactional.
     * doAfterTerminate moves on to updateReportUiConfig on success or error, so a failed fetch
     * only adds a toast.
     */
    private void updateReports(String usernameText, String passwordText) {
        new ConfigApiController(usernameText, passwordText, RetrofitFactory.TIMEOUT_MS)
                .getReports(state.getDeviceId(), getString(R.string.server_view))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::updateReportUiConfig)
                .doOnSubscribe(() -> new Handler(Looper.getMainLooper()).post(() -> loading.setVisibility(View.VISIBLE)))
                .subscribeOn(Schedulers.io())
                .subscribe(items -> ManagerFactory.getReportManager().saveReportsTransactional(items)
                        , e -> {
                            e.printStackTrace();
                            App.getInstance().toast(R.string.toast_error_get_reports);
                        });
    }

    /**
     * Fetches the report configuration and stores it in preferences. doAfterTerminate then calls
     * checkForNewWorkpacks on success or failure, so the flow always reaches SplashActivity.
     */
    private void updateReportUiConfig() {
        RetrofitFactory.createService(ReportService.class)
                .getReportConfiguration(getString(R.string.server_view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(this::checkForNewWorkpacks)
                .subscribe(reportConfigDatas -> ManagerFactory.getPrefManager().setPrintReportConfig(reportConfigDatas)
                        , e -> {
                            App.getInstance().toast(R.string.toast_error_get_reports);
                        });
    }

    /**
     * Lists the current user's reports whose data is not loaded, then finishes this activity and
     * opens SplashActivity with !isLogged and true. overridePendingTransition(0, 0) removes the
     * switch animation.
     */
    private void checkForNewWorkpacks() {
        List<Report> reports = ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName());
        List<Report> newReports = new ArrayList<>();

        for (Report report : reports) {
            if (!report.isReportDataLoaded()) newReports.add(report);
        }

        finish();
        startActivity(SplashActivity.newIntent(LoginActivity.this, !state.isLogged(), true));
        overridePendingTransition(0, 0);
    }

    /**
     * Fetches sites for the stored version id, saves them with saveListOfSites, then goes to
     * checkForNewWorkpacks on success or error.
     */
    private void getTemplates() {
        DataApiController dataApiController = new DataApiController();
        dataApiController.getSitesFormServer(PrefUtils.getInstance().getVersionId())
                .doAfterTerminate(this::checkForNewWorkpacks)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::saveListOfSites
                        , throwable -> {
                            Log.e("LoginActivity", Objects.requireNonNull(throwable.getMessage()));
                        });
    }

    /**
     * Deletes all stored sites before storing the new version id. A null or empty site list
     * therefore leaves no sites but still updates the version id. Each location of each site is
     * added through addBlade.
     */
    public void saveListOfSites(GetSitesResponse response) {
        DaoFactory.getSiteDao().deleteAll();
        PrefUtils.getInstance().setVersionId(response.getVersionId());

        if (response.getSites() != null && response.getSites().size() != 0) {
            for (SiteFromServer site : response.getSites()) {
                List<LocationToCreateModel> update = site.getLocations();

                for (LocationToCreateModel model : update) {
                    DaoFactory.getSiteDao().addBlade(model);
                }
            }
        }
    }

    /**
     * Hides the loading view on the main looper, whatever thread calls it.
     */
    private void dismissDialog() {
        new Handler(Looper.getMainLooper()).post(() -> loading.setVisibility(View.GONE));
    }

    /**
     * Back shows the exit dialog instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        new ExitAppDialog(this).show(getSupportFragmentManager(), "EXIT_APP_DIALOG");
    }

    private boolean isUrlValid(String url) {
        return url.toLowerCase().startsWith("http") && Patterns.WEB_URL.matcher(url).matches();
    }


    /**
     * Drops the database and reruns the migrations, then stores the new server UUID so the next
     * comparison in updateServerDataAndLogin matches.
     */
    private Void deleteAppData() {
        FlywayHelper.dropAndRunMigration();
        // the site templates went with the blade table: the next start imports them again
        PrefUtils.getInstance().setTemplatesSaved(false);
        saveServerUuidAndUrl();
        return null;
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
