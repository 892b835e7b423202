/*
 * Drives synchronisation end to end under Robolectric against the stub server, with a second HTTP
 * client acting as the supervisor's device. Tests first bring the workpack through
 * SyncForegroundService (downloaded). They then edit blades through real screens or the location
 * property manager, sync from the toolbar menu, and compare the device database with the stub's
 * recorded requests and state. The helpers share the static SyncTaskV3 in-process flag and the
 * main looper, which is idled before menus, dialogs and lists are read. They wait on
 * TestApp.waitFor for work that finishes on other threads.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3;
import com.dalrivel.bladeinspectionapp.service.AutoSyncWorker;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.SyncStatisticActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.UpdateWorkpackFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.WorkpackPreferenceFragment;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;


/**
 * Synchronisation from the app's start against the stub server: the menu sync (J42), the
 * background sync service and the hourly worker (J43), the sync statistics and log (J44), then
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void menuSyncSendsAScreenChangeAndBringsAServerChange() throws Exception {
        // downloaded leaves the workpack stored on the device, so the menu sync has something to
        // upload and to receive into.
        SelectInspectionActivity list = downloaded();
        // another device renames turbine HR-T01 (blades 1001-1003) on the server
        supervisorSaves(locations(propertyChange(1001, "Turbine name", "HR-T01-N"), propertyChange(1002, "Turbine name", "HR-T01-N"),
                propertyChange(1003, "Turbine name", "HR-T01-N")));
        // Opens the second turbine row, types BL-99-A and takes a photo, which gives one property
        // change and one attachment to upload.
        InternalTurbineDetailsActivity turbine = serialWithPhoto(list);

        menuSync(list);

        // serverObject reads the stub's own state, so these checks see what the upload stored, not
        // what the app believes it sent.
        JsonNode blade = serverObject("locations", 1004);
        assertEquals("BL-99-A", serverProperty(blade, "Blade Serial Number"));
        assertEquals(1, TestApp.server.requests("E20").size());
        assertEquals(1, blade.get("attachments").size());
        // An empty change list means every local change was accepted and cleared.
        assertTrue(ManagerFactory.getReportManager().getLocationChanges(report()).isEmpty());
        // A fresh list is opened, so the turbine rows come from the database after the sync; the
        // supervisor's rename must show in the first row.
        assertEquals("HR-T01-N", text(turbineRows(list()).getChildAt(0), R.id.name));
        SyncStatistic run = DaoFactory.getSyncStatisticDao().getAll().get(0);
        assertEquals(1101, (int) run.getReport().getMiddleServerId());
        assertTrue(run.isSuccess());
    }

    @Test
    public void backgroundSyncShowsItsNotificationAndBringsTheWorkpack() {
        // logIn returns the list's intent. The first wait lets the list's initial load finish, so
        // the progress change seen later comes from the sync.
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1")).setup().get();
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);

        // startCommand(0, 1) delivers one start with flags 0 and start id 1, as the system does
        // after startService.
        ServiceController<SyncForegroundService> service = Robolectric.buildService(SyncForegroundService.class).create().startCommand(0, 1);

        // The notification is read right after the start, before the service stops itself and
        // removes it.
        assertEquals("Sync in progress...", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // SyncUtil's start event shows the list's progress
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.VISIBLE);
        // isStoppedBySelf turns true once the service calls stopSelf, which marks the end of its
        // sync here.
        TestApp.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // the list reloads when SyncUtil reports the end, now with the workpack's turbines
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Two rows, one per turbine of the workpack, the same count turbineRows waits for.
        assertEquals(2, turbineRows(list).getChildCount());
        assertTrue(report().isReportDataLoaded());
        assertEquals(3, TestApp.server.requests("E19").size());
    }

    @Test
    public void autoSyncSettingSchedulesTheHourlyWorkerWhichSyncs() throws Exception {
        TestApp.logIn("inspector", "secret1");
        // EXTRA_SHOW_FRAGMENT makes PrefActivity open straight into WorkpackPreferenceFragment,
        // which is then read as the first fragment.
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, new Intent()
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, WorkpackPreferenceFragment.class.getName())).setup().get();
        SwitchPreference auto = (SwitchPreference) ((PreferenceFragment) settings.getFragmentManager().getFragments().get(0))
                .findPreference(settings.getString(R.string.pref_key_automatic_sync));
        // Automatic sync starts switched on, so the first toggle turns it off and cancels the
        // unique work, and the second enqueues it again.
        assertTrue(auto.isChecked());
        toggle(auto);
        assertEquals(WorkInfo.State.CANCELLED, autoSyncWork().getState());
        toggle(auto);
        assertEquals(WorkInfo.State.ENQUEUED, autoSyncWork().getState());
        // The id is taken only after re-enabling, because autoSyncWork returns the last work info
        // under the unique name, the newly enqueued request.
        String id = autoSyncWork().getId().toString();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(App.getInstance());
        // Room refuses queries on the main thread, which is the test's thread under Robolectric.
        // The read therefore runs on a pool thread through CompletableFuture, and get() waits for
        // it; the same holds for the update below.
        assertEquals(60 * 60 * 1000L, (long) CompletableFuture.supplyAsync(() ->
                workManager.getWorkDatabase().workSpecDao().getWorkSpec(id).intervalDuration).get());

        // an hour later the job scheduler runs it (SystemJobService: WorkManagerImpl.startWork)
        CompletableFuture.runAsync(() -> workManager.getWorkDatabase().workSpecDao()
                .setLastEnqueuedTime(id, System.currentTimeMillis() - 60 * 60 * 1000L)).get();
        // With the last enqueue time moved back an hour, the periodic work is due, so startWork
        // runs the worker now. Generation 0 matches a request that was never updated in place.
        workManager.startWork(new StartStopToken(new WorkGenerationalId(id, 0)));

        // The first E10 request shows the worker's sync reached the server. The second wait lets
        // it finish and the periodic work return to ENQUEUED for its next run.
        TestApp.waitFor(() -> !TestApp.server.requests("E10").isEmpty());
        TestApp.waitFor(() -> !SyncTaskV3.isSyncInProcess() && autoSyncWork().getState() == WorkInfo.State.ENQUEUED);
        assertTrue(report().isReportDataLoaded());
        // The worker's sync must have stored the workpack's locations, four of them.
        assertEquals(4, ManagerFactory.getLocationManager().getAll(report()).size());
    }

    @Test
    public void statisticsFromTheMenuAndTheFailedSyncSnackShowTheRunsAndTheirLog() throws Exception {
        SelectInspectionActivity list = downloaded();
        // After the successful download run, this menu sync fails, which gives one failed and one
        // successful statistic and sets the sync snack.
        refusedUpload(list);
        // A new home screen reads the snack flag that refusedUpload left set, so it shows the
        // failed-sync snack with its action.
        ListUiActivity home = Robolectric.buildActivity(ListUiActivity.class).setup().get();
        TestApp.waitFor(() -> home.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertEquals(home.getString(R.string.snack_sync_failed),
                text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));

        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        // The snack action starts the statistics screen, which is built from the recorded intent
        // so it keeps whatever extras the action set.
        SyncStatisticActivity statistics = Robolectric.buildActivity(SyncStatisticActivity.class, TestApp.nextStartedActivity()).setup().get();
        ListView runs = listView(statistics);
        // Newest first: the failed menu sync is above the download's successful run.
        assertEquals(2, runs.getCount());
        assertEquals("Status: Failed", text(runs.getChildAt(0), R.id.syncStatItemTextViewStatus));
        assertEquals("Status: Success", text(runs.getChildAt(1), R.id.syncStatItemTextViewStatus));
        assertTrue(text(runs.getChildAt(1), R.id.syncStatItemTextViewDetails).endsWith("Attachments received: 3"));
        // Clicking a run makes the same list view show that run's log entries; idling first runs
        // the posted update, then the list is laid out again.
        runs.performItemClick(runs.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView log = listView(statistics);
        assertEquals("ERROR", text(log.getChildAt(0), R.id.syncLogItemTextViewHeader));
        assertTrue(text(log.getChildAt(0), R.id.syncLogItemTextViewDetails).contains("msg-> sendLocationData->onErrorResumeNext"));
        // the inspection list's menu item opens the same screen
        menu(list).performIdentifierAction(R.id.action_sync_statistic, 0);
        assertEquals(SyncStatisticActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void menuSyncLeavesAWorkpackNotYetDownloadedToTheBackgroundSync() {
        // The workpack is never downloaded here, so the menu sync must decline before sending
        // anything: the request count and the loaded flag stay as they were.
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1")).setup().get();
        int before = TestApp.server.requests().size();
        menu(list).performIdentifierAction(R.id.action_sync, 0);
        confirm();
        assertFalse(SyncTaskV3.isSyncInProcess());
        assertEquals(before, TestApp.server.requests().size());
        assertFalse(report().isReportDataLoaded());
    }

    @Test
    public void serverRefusingTheUploadFailsTheSyncWithItsMessageAndKeepsTheChange() throws Exception {
        SelectInspectionActivity list = downloaded();

        refusedUpload(list);

        // The toast carries the refused upload's HTTP status line. The local value and the pending
        // change must survive, so a later sync can retry them.
        assertEquals("HTTP 409 Conflict", ShadowToast.getTextOfLatestToast());
        assertEquals("BL-1", PropertyUtils.getPropertyValue("Blade Serial Number", blade(1004)));
        assertFalse(ManagerFactory.getReportManager().getLocationChanges(report()).isEmpty());
        assertFalse(DaoFactory.getSyncStatisticDao().getAll().get(0).isSuccess());
        assertTrue(ManagerFactory.getPrefManager().showSyncSnack());
    }

    @Test
    public void bladeChangesWaitWhileAPhotoOfTheWorkpackCannotBeUploaded() throws Exception {
        SelectInspectionActivity list = downloaded();
        InternalTurbineDetailsActivity turbine = serialWithPhoto(list);
        // the photo's file is gone, so the server refuses its upload
        IAttachment<Location> photo = ManagerFactory.getLocationAttachmentManager().getAttachmentByOwnerId(turbine.getSelectedBlade().getId()).get(0);
        // delete returns true only if the file existed, so this also checks that the photo was
        // stored as a file.
        assertTrue(new File(photo.getUri()).delete());

        menuSync(list);

        // While the photo cannot be uploaded, the serial must not reach the server and its change
        // stays pending.
        assertNotEquals("BL-99-A", serverProperty(serverObject("locations", 1004), "Blade Serial Number"));
        assertFalse(ManagerFactory.getReportManager().getLocationChanges(report()).isEmpty());
    }

    @Test
    public void syncWhileTheServerIsDownEndsWithItsFailureAndTheAppKeepsWorking() {
        SelectInspectionActivity list = downloaded();
        // After stop, every connection fails, so both the menu sync and the background service
        // meet a connection error.
        TestApp.server.stop();

        menuSync(list);
        // The toast text is passed as the assertion message, so a failing run shows the actual
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed to connect to"));
        assertTrue(ManagerFactory.getPrefManager().showSyncSnack());

        ServiceController<SyncForegroundService> service = Robolectric.buildService(SyncForegroundService.class).create().startCommand(0, 1);
        TestApp.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // The background service shows its own no-connection message instead of the raw exception
        // text, and the failure must not finish the list activity.
        assertEquals(list.getString(R.string.exception_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void sameBladeChangedOnBothSidesKeepsTheLastUploadFlagsTheConflictAndBringsTheOtherChange() throws Exception {
        SelectInspectionActivity list = downloaded();
        // Both sides change blade 1004's serial, but only the supervisor changes its turbine
        // serial.
        supervisorSaves(locations(propertyChange(1004, "Blade Serial Number", "BL-SUP"), propertyChange(1004, "Turbine Serial number", "WTG-SUP")));
        change(1004, "Blade Serial Number", "BL-INS");

        menuSync(list);

        JsonNode blade = serverObject("locations", 1004);
        // The inspector's later upload wins on the server and on the device. The supervisor's
        // other change arrives unflagged, and only the property changed on both sides is marked as
        // a conflict.
        assertEquals("BL-INS", serverProperty(blade, "Blade Serial Number"));
        Location local = blade(1004);
        assertEquals("BL-INS", PropertyUtils.getPropertyValue("Blade Serial Number", local));
        assertEquals("WTG-SUP", PropertyUtils.getPropertyValue("Turbine Serial number", local));
        assertTrue(property(local, "Blade Serial Number").isConflict());
        assertFalse(property(local, "Turbine Serial number").isConflict());
    }

    @Test
    public void findingDeletedOnTheServerIsDeletedOnTheDevice() throws Exception {
        SelectInspectionActivity list = downloaded();
        // A deleteFlagChange on equipment 3002 must mark it deleted on the device while 3001 is
        // left alone.
        supervisorSaves("{\"equipmentChanges\":[{\"id\":3002,\"deleteFlagChange\":true}]}");

        menuSync(list);

        assertTrue(ManagerFactory.getEquipmentManager().getByMiddleServerId(3002).isDeleted());
        assertFalse(ManagerFactory.getEquipmentManager().getByMiddleServerId(3001).isDeleted());
    }

    @Test
    public void checkedBladeIsPushedToHermesOnceItsChangesAreUp() throws Exception {
        SelectInspectionActivity list = downloaded();
        change(1004, "Blade Status", "Checked");

        menuSync(list);

        // The first sync records one E12 request with workpackCompleted=true. The second sync,
        // with no pending change, must not send another.
        assertEquals(1, TestApp.server.requests("E12").size());
        assertEquals("true", TestApp.server.requests("E12").get(0).path("query").path("workpackCompleted").asText());
        assertTrue(ManagerFactory.getReportManager().getLocationChanges(report()).isEmpty());
        menuSync(list);
        assertEquals(1, TestApp.server.requests("E12").size());
    }

    // ---------------------------------------------------------------- plumbing

    /**
     * Logs in, lets the background sync bring the workpack as the app starts it, and opens the
     * inspection list once its rows are loaded.
     */
    static SelectInspectionActivity downloaded() {
        Intent listIntent = TestApp.logIn("inspector", "secret1");
        // The service runs to completion first, so the list opens on stored data and only waits
        // for its own load of the single workpack row.
        ServiceController<SyncForegroundService> sync = Robolectric.buildService(SyncForegroundService.class).create().startCommand(0, 1);
        TestApp.waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE && rows.getChildCount() == 1);
        return list;
    }

    /** The inspection list opened anew, as the toolbar's home button does. */
    static SelectInspectionActivity list() {
        // Built without extras, so it shows whatever is stored at the time it is opened.
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE && rows.getChildCount() == 1);
        return list;
    }

    /** Taps the workpack in the list: its turbine list, once loaded. */
    static RecyclerView turbineRows(SelectInspectionActivity list) {
        // The click goes to the first row's layout_main view. The SearchActivity it starts is then
        // built from the recorded intent.
        list.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0).findViewById(R.id.layout_main).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // The wait ends only when both turbine rows are bound; fewer rows keep it waiting.
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    static InternalTurbineDetailsActivity openTurbine(SelectInspectionActivity list, int row) {
        // The camera permission is granted before the turbine screen is created, since
        // serialWithPhoto takes a photo there.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        turbineRows(list).getChildAt(row).performClick();
        return Robolectric.buildActivity(InternalTurbineDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
    }

    /** Taps the menu's sync item, confirms, and waits for the sync's end. */
    static void menuSync(Activity screen) {
        menu(screen).performIdentifierAction(R.id.action_sync, 0);
        confirm();
        // The flag must already be set right after confirming. If the sync declined, as for a
        // workpack not downloaded, this fails instead of waiting for nothing.
        assertTrue(SyncTaskV3.isSyncInProcess());
        TestApp.waitFor(() -> !SyncTaskV3.isSyncInProcess());
    }

    static void confirm() {
        // Idling first lets the confirmation dialog be shown, so it is the latest dialog. Idling
        // after the click runs what the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu as the toolbar shows it; performIdentifierAction is a tap on an item. */
    static android.view.Menu menu(Activity screen) {
        // Idling lets the activity build the toolbar's menu before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** The inspector types the serial number of HR-T03's blade and takes its serial photo. */
    static InternalTurbineDetailsActivity serialWithPhoto(SelectInspectionActivity list) throws Exception {
        // Row 1 is the second turbine row, HR-T03.
        InternalTurbineDetailsActivity turbine = openTurbine(list, 1);
        // fragment finds the turbine screen's UpdateWorkpackFragment, whose view holds the serial
        // field and the photo button.
        View serial = fragment(turbine, UpdateWorkpackFragment.class).getView();
        ((EditText) serial.findViewById(R.id.et_blade)).setText("BL-99-A");
        serial.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(turbine);
        // The wait ends once an attachment owned by the selected blade exists.
        TestApp.waitFor(() -> !ManagerFactory.getLocationAttachmentManager().getAttachmentByOwnerId(turbine.getSelectedBlade().getId()).isEmpty());
        return turbine;
    }

    /**
     * The supervisor completes the workpack on the server while the inspector has a change: the
     * menu sync's upload is refused (409).
     */
    static void refusedUpload(SelectInspectionActivity list) throws Exception {
        // The workpack is completed on the server before the inspector's change, so the following
        // upload meets a completed workpack.
        supervisor("PUT", "sync/markAsCompleted/1101", null);
        change(1004, "Blade Serial Number", "BL-1");
        menuSync(list);
    }

    /** What a screen does with an edited blade property (as UpdateWorkpackFragment). */
    static void change(int locationServerId, String name, String value) {
        // The property is found by name on the locally stored blade; saveWithTracking is the save
        // used for edits that the next sync must upload.
        LocationProperty property = property(blade(locationServerId), name);
        property.setValue(value);
        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
    }

    static Report report() {
        // The report is looked up per user, so it exists only once the inspector's data has been
        // stored.
        return ManagerFactory.getReportManager().getByMiddleServerIdAndUserId(1101, "inspector");
    }

    static Location blade(int serverId) {
        return ManagerFactory.getLocationManager().getByMiddleServerId(serverId);
    }

    static LocationProperty property(Location blade, String name) {
        // Linear search by name, where the first match wins; a missing name fails the test with an
        // AssertionError instead of returning null.
        for (LocationProperty property : blade.getProperties()) {
            if (name.equals(property.getName())) {
                return property;
            }
        }
        throw new AssertionError("no property " + name);
    }

    /** One location's change of a property, named (no server id), as E11 takes it. */
    static String propertyChange(int id, String name, String value) {
        // Values go into the JSON unescaped, so names and values must not contain quotes or
        // backslashes. For example, (1004, "Blade Status", "Checked") gives
        // {"id":1004,"propertiesChanges":[{"name":"Blade
        // Status","valueChange":{"object":"Checked"}}]}.
        return "{\"id\":" + id + ",\"propertiesChanges\":[{\"name\":\"" + name + "\",\"valueChange\":{\"object\":\"" + value + "\"}}]}";
    }

    static String locations(String... changes) {
        // locations(a, b) gives {"locationChanges":[a,b]}, the body that supervisorSaves posts.
        return "{\"locationChanges\":[" + String.join(",", changes) + "]}";
    }

    /** Another device, the supervisor's, uploads these changes of workpack 1101 (E11). */
    static void supervisorSaves(String syncData) throws Exception {
        // Posted under the device name tablet-2, so the change comes from a device other than the
        // inspector's.
        supervisor("POST", "sync/device('tablet-2')/workpack('1101')/savedata", syncData);
    }

    static JsonNode supervisor(String method, String path, String json) throws Exception {
        // A plain HttpURLConnection outside the app, so the request uses neither the app's
        // controllers nor its stored login.
        HttpURLConnection http = (HttpURLConnection) new URL(TestApp.server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        // HTTP Basic authentication for the supervisor account: the Base64 of user and password
        // joined by a colon.
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("supervisor:secret2".getBytes(StandardCharsets.UTF_8)));
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            // doOutput must be set before the body is written; when no JSON is given, the request
            // carries no body.
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request, and any status other than 200 fails the test before
        // the body is read.
        assertEquals(200, http.getResponseCode());
        return new ObjectMapper().readTree(http.getInputStream());
    }

    static JsonNode serverObject(String kind, int id) {
        // Reads the stub's current state and searches the first workpack's list of the given kind,
        // such as locations, by numeric id.
        for (JsonNode object : TestApp.server.state().get("workpacks").get(0).get(kind)) {
            if (object.get("id").asInt() == id) {
                return object;
            }
        }
        throw new AssertionError("no " + kind + " " + id);
    }

    static String serverProperty(JsonNode owner, String name) {
        for (JsonNode property : owner.get("properties")) {
            if (name.equals(property.get("name").asText())) {
                return property.get("value").asText();
            }
        }
        throw new AssertionError("no property " + name);
    }

    static void toggle(SwitchPreference preference) {
        // what a tap on the switch does (TwoStatePreference.onClick)
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, !preference.isChecked())) {
            preference.setChecked(!preference.isChecked());
        }
    }

    static WorkInfo autoSyncWork() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(AutoSyncWorker.class.getName()).get();
            // The last entry under the unique name is taken as the current request, the one
            // enqueued after any cancel.
            return work.get(work.size() - 1);
        } catch (Exception e) {
            // get() throws checked exceptions. Wrapping them lets this helper run inside the
            // lambdas passed to TestApp.waitFor.
            throw new IllegalStateException(e);
        }
    }



    static ListView listView(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.listView);
        // A ListView creates its child rows only in layout. measure(0, 0) uses UNSPECIFIED specs,
        // and a 1000 by 4000 layout leaves room for the rows read with getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
