package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dialog.RefreshTokenDialog;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.User;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshTokenEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.ForgotPasswordActivity;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;
import com.dalrivel.bladeinspectionapp.ui.RequestAccessActivity;
import com.dalrivel.bladeinspectionapp.ui.SplashActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.ExitAppDialog;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * The start and account jobs J3 to J9 of SCOPE.md through the app's own screens against the stub
 * server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String USER_URL = "https://inspection.example/server/";

    private StubServer otherServer;

    @After
    public void stopOtherServer() {
        if (otherServer != null) {
            otherServer.stop();
        }
    }

    // ---------------------------------------------------------------- J3 log in

    @Test
    public void logInOnlineStoresTheUserLoadsWorkpacksAndReportConfigAndOpensTheInspectionList() throws Exception {
        Intent next = TestApp.logIn("inspector", "secret1");

        assertEquals(SelectInspectionActivity.class.getName(), next.getComponent().getClassName());
        User user = DaoFactory.getUserDao().getByLogin("inspector", USER_URL);
        assertEquals(sha256OfMd5("secret1"), user.getPassword());
        assertEquals("inspector", ManagerFactory.getPrefManager().getUserName());
        assertTrue(App.getInstance().getState().isLogged());
        List<Report> workpacks = ManagerFactory.getReportManager().getAllByUserNameAscending("inspector");
        assertEquals(Integer.valueOf(1101), workpacks.get(0).getMiddleServerId());
        assertFalse(ManagerFactory.getPrefManager().getPrintReportConfig().isEmpty());
        assertEquals(TestApp.server.state().path("serverInfo").path("uuid").asText(), ManagerFactory.getPrefManager().getServerUuid());
        assertEquals("inspector", TestApp.server.requests("E1").get(0).path("body").path("username").asText());
        assertEquals("inspector", TestApp.server.requests("E6").get(0).path("user").asText());
        assertEquals(1, TestApp.server.requests("E22").size());
    }

    @Test
    public void logInOfflineUsesTheStoredUserAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = loggedOut(TestApp.logIn("inspector", "secret1"));
        goOffline();

        typeAndLogIn(login, "inspector", "wrong");
        TestApp.waitFor(() -> text(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertNoScreenStarted();
        assertFalse(App.getInstance().getState().isLogged());

        typeAndLogIn(login, "inspector", "secret1");
        assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals("inspector", ManagerFactory.getPrefManager().getUserName());
        assertEquals(1, TestApp.server.requests("E1").size());
    }

    @Test
    public void logInShowsItsMessagesForEmptyFieldsAWrongPasswordAndAnEmptyServerUrl() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.activityLogInButtonLogIn);
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.activityLoginEditTextLogin)).setText("inspector");
        assertFalse(button.isEnabled());

        typeAndLogIn(login, "inspector", "wrong");
        TestApp.waitFor(() -> text(R.string.toast_login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DaoFactory.getUserDao().getByLogin("inspector", USER_URL));
        assertFalse(App.getInstance().getState().isLogged());

        PrefUtils.getInstance().setServerUrl("");
        button.performClick();
        TestApp.waitFor(() -> "Server URL is empty!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestApp.server.requests("E1").size());
    }

    // ---------------------------------------------------------------- J4 production / test server

    @Test
    public void switchingTheServerAsksFirstThenStoresTheOtherUrlAndClearsTheSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ManagerFactory.getPrefManager().setUserName("inspector");
        MenuItem item = menuItem(login, R.id.action_change_url);

        login.onOptionsItemSelected(item);
        assertEquals(text(R.string.are_you_sure_change_url), dialogMessage());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(USER_URL, PrefUtils.getInstance().getServerUrl());
        assertFalse(PrefUtils.getInstance().isServerUrlWasChanged());
        assertEquals(text(R.string.switch_message_to_production), dialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.text_test).getVisibility());
        assertEquals(text(R.string.test), item.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", ManagerFactory.getPrefManager().getUserName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        login.findViewById(R.id.sg_logo).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PrefUtils.isTestServer());
        assertTrue(App.getInstance().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                .getBoolean("is_server_url_changed", false));
        assertEquals(View.VISIBLE, login.findViewById(R.id.text_test).getVisibility());
        assertEquals(0xFFFF4D00, ((ColorDrawable) login.findViewById(R.id.layout).getBackground()).getColor());
    }

    @Test
    public void loggingInToAnotherServerWipesTheLocalDataAfterConfirmation() throws Exception {
        Intent inspectionList = TestApp.logIn("inspector", "secret1");
        equipmentOfTheWorkpack(3001);
        LoginActivity login = loggedOut(inspectionList);
        startOtherServer(seed -> ((ObjectNode) seed.get("serverInfo")).put("uuid", "another-server"));

        typeAndLogIn(login, "inspector", "secret1");
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(R.string.dialog_change_server_message), dialogMessage());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);

        Intent splash = TestApp.nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(0, DaoFactory.getEquipmentDao().countOf());
        assertEquals("another-server", ManagerFactory.getPrefManager().getServerUuid());
        assertEquals(1, otherServer.requests("E1").size());
        assertEquals(sha256OfMd5("secret1"), DaoFactory.getUserDao().getByLogin("inspector", USER_URL).getPassword());
        // the next start imports the site templates again, as on a first start
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        TestApp.nextStartedActivity();
        assertTrue(DaoFactory.getSiteDao().countOf() > 0);
    }

    // ---------------------------------------------------------------- J5, J6 forgot password, request access

    @Test
    public void forgotPasswordSendsTheEmailAndReturnsToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forgot_pass).performClick();
        ForgotPasswordActivity screen = build(ForgotPasswordActivity.class, TestApp.nextStartedActivity());
        View send = screen.findViewById(R.id.activityLogInButtonLogIn);
        assertFalse(send.isEnabled());

        ((EditText) screen.findViewById(R.id.et_email)).setText("nobody@example.org");
        send.performClick();
        TestApp.waitFor(() -> text(R.string.error_invalid_mail).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.et_email)).setText("inspector@northwind-blades.example");
        send.performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        List<JsonNode> sent = TestApp.server.requests("E3");
        assertEquals("inspector@northwind-blades.example", sent.get(1).path("body").path("email").asText());
        assertEquals(200, sent.get(1).path("status").asInt());
    }

    @Test
    public void requestAccessSendsTheFormAndReturnsToLogin() {
        RequestAccessActivity screen = requestAccessScreen();
        fill(screen, "Anna", "Berg", "anna@example.org", "+4930123456", "Secret123", "Secret123");
        screen.findViewById(R.id.btn_request_access).performClick();

        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        JsonNode request = TestApp.server.state().path("accessRequests").get(0);
        assertEquals("anna@example.org", request.path("email").asText());
        assertEquals("Berg", request.path("lastName").asText());
        assertEquals("+4930123456", request.path("phone").asText());
    }

    // ---------------------------------------------------------------- J7 log out

    @Test
    public void logOutFromTheMenuClearsTheSessionAndAnotherUserCanLogIn() throws Exception {
        loggedOut(TestApp.logIn("inspector", "secret1"));
        assertEquals("", ManagerFactory.getPrefManager().getUserName());
        assertFalse(App.getInstance().getState().isLogged());

        TestApp.logIn("technician", "secret3");
        List<JsonNode> workpackLists = TestApp.server.requests("E6");
        assertEquals("technician", workpackLists.get(workpackLists.size() - 1).path("user").asText());
        assertEquals("technician", App.getInstance().getState().getUserName());
    }

    @Test
    public void aServerThatRejectsTheStoredPasswordForcesALogOut() throws Exception {
        SelectInspectionActivity list = build(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1"));
        startOtherServer(seed -> ((ObjectNode) seed.get("users").get(0)).put("password", "changed"));

        new SyncUtil().syncReports(list);

        TestApp.waitFor(list::isFinishing);
        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals(401, otherServer.requests("E6").get(0).path("status").asInt());
        TestApp.waitFor(() -> !App.getInstance().getState().isLogged());
    }

    @Test
    public void theRefreshTokenDialogEndsTheSession() throws Exception {
        SelectInspectionActivity list = build(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1"));

        EventBus.getDefault().post(new RefreshTokenEvent());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RefreshTokenDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();

        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertFalse(App.getInstance().getState().isLogged());
        assertFalse(dialog.isShowing());
    }

    // ---------------------------------------------------------------- J8 exit, J9 about

    @Test
    public void backOnTheLoginScreenAsksBeforeLeavingTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());

        assertTrue(login.getSupportFragmentManager().findFragmentByTag("EXIT_APP_DIALOG") instanceof ExitAppDialog);
        assertEquals(text(R.string.dialog_exip_app_message), dialogMessage());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onOptionsItemSelected(menuItem(login, R.id.action_about));

        AboutActivity about = build(AboutActivity.class, TestApp.nextStartedActivity());
        assertTrue(texts(about.getWindow().getDecorView()).contains(BuildConfig.VERSION_NAME));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theLocalLogInComparesTheSha256OfTheMd5OfThePassword() {
        DaoFactory.getUserDao().addOrUpdateUser("inspector", "secret1", USER_URL);

        assertEquals(sha256OfMd5("secret1"), DaoFactory.getUserDao().getByLogin("inspector", USER_URL).getPassword());
        assertFalse(DaoFactory.getUserDao().login("inspector", "Secret1", USER_URL));
        assertFalse(DaoFactory.getUserDao().login("inspector", "secret1", "https://inspection-test.example/server/"));
        assertTrue(DaoFactory.getUserDao().login("inspector", "secret1", USER_URL));
    }

    @Test
    public void theServerUrlMustBeAnHttpWebUrl() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String url : new String[]{"ftp://inspection.example/server/", "http://not a host/"}) {
            PrefUtils.getInstance().setServerUrl(url);
            ShadowToast.reset();
            typeAndLogIn(login, "inspector", "secret1");
            TestApp.waitFor(() -> text(R.string.preferences_server_url_error).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(0, TestApp.server.requests().size());
    }

    @Test
    public void requestAccessChecksEachFieldAndSendsNothingUntilAllPass() {
        RequestAccessActivity screen = requestAccessScreen();
        fill(screen, "Al", "", "anna@", "0301234", "secret!", "secret2");
        screen.findViewById(R.id.btn_request_access).performClick();

        assertEquals(text(R.string.error_firstName), shown(screen, R.id.error_first_name));
        assertEquals(text(R.string.error_empty_field), shown(screen, R.id.error_last_name));
        assertEquals(text(R.string.error_email), shown(screen, R.id.error_email));
        assertEquals(text(R.string.error_password), shown(screen, R.id.error_password));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_phone).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_password_confirm).getVisibility());

        fill(screen, "Anna", "O'Neill", "anna@example.org", "", "Secret123", "Secret123");
        screen.findViewById(R.id.btn_request_access).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        for (int id : new int[]{R.id.error_first_name, R.id.error_last_name, R.id.error_email, R.id.error_phone,
                R.id.error_password, R.id.error_password_confirm}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(1, TestApp.server.requests("E4").size());
    }

    // ---------------------------------------------------------------- plumbing

    /**
     * Logs out through the menu of the inspection list that a log in opened; returns the login
     * screen that opens then.
     */
    private static LoginActivity loggedOut(Intent inspectionList) {
        SelectInspectionActivity list = build(SelectInspectionActivity.class, inspectionList);
        list.onOptionsItemSelected(menuItem(list, R.id.action_logout));
        Intent next = TestApp.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return build(LoginActivity.class, next);
    }

    /**
     * An equipment with the server id in a location of the first workpack, stored as a sync stores
     * them.
     */
    static Equipment equipmentOfTheWorkpack(int middleServerId) {
        Report workpack = ManagerFactory.getReportManager().getAllByUserNameAscending(App.getInstance().getState().getUserName()).get(0);
        Location location = ManagerFactory.getLocationManager().createNewInstanceWithOutChanges(workpack);
        ManagerFactory.getLocationManager().create(location);
        Equipment equipment = ManagerFactory.getEquipmentManager().createNewInstanceWithOutChanges(location);
        equipment.setMiddleServerId(middleServerId);
        ManagerFactory.getEquipmentManager().create(equipment);
        return equipment;
    }

    private static void assertNoScreenStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
    }

    /**
     * No network and a connectivity probe that nobody answers.
     */
    static void goOffline() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        PrefUtils.getInstance().setConnectionProbeAddress("127.0.0.1:" + closedPort);
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * A second stub server from a changed copy of the seed, set as the app's server URL as the
     * settings screen stores it.
     */
    private void startOtherServer(Consumer<JsonNode> change) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode seed = mapper.readTree(new File(StubServer.DEFAULT_DATA_FILE));
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, seed);
        otherServer = StubServer.start(0, file.getPath());
        PrefUtils.getInstance().setServerUrl(otherServer.baseUrl());
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MenuItem menuItem(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void typeAndLogIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.activityLoginEditTextLogin)).setText(user);
        ((EditText) login.findViewById(R.id.activityLogInEditTextPassword)).setText(password);
        login.findViewById(R.id.activityLogInButtonLogIn).performClick();
    }

    private static RequestAccessActivity requestAccessScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_request_access).performClick();
        return build(RequestAccessActivity.class, TestApp.nextStartedActivity());
    }

    private static void fill(Activity screen, String... values) {
        int[] ids = {R.id.et_first_name, R.id.et_last_name, R.id.et_email, R.id.et_phone, R.id.et_password,
                R.id.et_confirm_password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    private static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickLatestDialog(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    private static String sha256OfMd5(String password) {
        return hex("SHA-256", hex("MD5", password));
    }

    private static String hex(String algorithm, String value) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
