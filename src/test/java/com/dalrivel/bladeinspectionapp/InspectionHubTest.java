/*
 * Drives the app's first screens under Robolectric. Each test logs in through TestApp, runs
 * SyncForegroundService against TestApp.server, builds the activity named by the intent the app
 * started, and then checks views, the app state, ManagerFactory managers and the requests the
 * server recorded. The static helpers at the end chain these steps. logInToList and openList reach
 * the inspection list, openTurbineList reaches the turbine list, and confirm and
 * swipeActionOnTheWorkpack drive the row actions, so every test starts from the same loaded
 * screens. Row checks poll with TestApp.waitFor instead of reading right after setup.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.OptionsToCreateSiteActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.DebondInspectionActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.SplashActivity;
import com.dalrivel.bladeinspectionapp.ui.ToolsActivity;
import com.dalrivel.bladeinspectionapp.ui.TurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.preference.UiPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The inspection hub from the app's start against the stub server: the inspection list (J11),
 * the tools grid (J10) and the turbine list (J15), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionHubTest {

    /**
     * Workpack name the tests expect on the first inspection row and as the second entry of the
     * site spinner.
     */
    private static final String WORKPACK = "Hollow Ridge 2024-05-06";

    @Test
    public void inspectionListShowsTheWorkpackAndOpensItsTurbinesGrouped() {
        // The sync menu item must exist before any sync has run, and create_site must start the
        // site-creation screen.
        SelectInspectionActivity list = logInToList();
        assertNotNull(shadowOf(list).getOptionsMenu().findItem(R.id.action_sync));
        list.findViewById(R.id.create_site).performClick();
        assertEquals(OptionsToCreateSiteActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        // Runs the sync from an intent built here, independent of any service the list itself
        // started, and then waits for the list's progress to hide.
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        // the list reloads when the sync has finished
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(WORKPACK, text(rows.getChildAt(0), R.id.inspection));
        // A freshly downloaded workpack has no local changes, so its unsynced marker stays hidden;
        // workpackWithLocalChangesIsMarkedUnsynced checks the opposite case.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.unSyncMarkIv).getVisibility());

        rows.getChildAt(0).findViewById(R.id.layout_main).performClick();

        // The tap groups the report's four locations by turbine: three blades for HR-T01 and one
        // for the second turbine, in that order.
        assertEquals(SearchActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        // locations 1001-1003 are the blades of turbine HR-T01, 1004 the one of HR-T03
        List<Turbine> turbines = App.getInstance().getState().getSelectedTurbines();
        assertEquals(2, turbines.size());
        assertEquals("HR-T01", turbines.get(0).getId());
        assertEquals(3, turbines.get(0).getBlades().size());
        assertEquals(1, turbines.get(1).getBlades().size());
        assertEquals("2024-05-06", turbines.get(0).getDate());
        // Each turbine carries a report equal to the one in the app state.
        assertEquals(App.getInstance().getState().getReport(), turbines.get(0).getReport());
        // The tapped workpack's server id, 1101, is kept as a string in the preferences as the
        // current report id.
        assertEquals("1101", ManagerFactory.getPrefManager().getReportId());
    }

    @Test
    public void detachIsConfirmedAndSentByTheBackgroundSync() {
        // The row is detached without a prior sync, so only the E15 request is checked: exactly
        // one, with a path ending in the workpack id.
        swipeActionOnTheWorkpack(R.id.layout_detach);
        assertEquals(1, TestApp.server.requests("E15").size());
        assertTrue(TestApp.server.requests("E15").get(0).path("path").asText().endsWith("/detachUser/1101"));
    }

    @Test
    public void detachOfADownloadedWorkpackIsSentByTheSyncTheListStartsAndItsDataGoes() {
        // Unlike the swipe test, the workpack is downloaded first, so its four locations exist
        // locally before the detach removes them.
        TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        Report report = ManagerFactory.getReportManager().getByMiddleServerIdAndUserId(1101, "inspector");
        assertEquals(4, ManagerFactory.getLocationManager().getAll(report).size());
        RecyclerView rows = openList().findViewById(R.id.recyclerView);
        // Forgets the services started so far, so that the next started service read below is the
        // one the detach started.
        shadowOf(App.getInstance()).clearStartedServices();

        confirm(rows.getChildAt(0).findViewById(R.id.layout_detach));
        TestApp.runBackgroundSync(shadowOf(App.getInstance()).getNextStartedService());

        assertEquals(1, TestApp.server.requests("E15").size());
        // After the detach's sync, the report has zero locations left.
        assertEquals(0, ManagerFactory.getLocationManager().getAll(report).size());
    }

    @Test
    public void completeIsConfirmedAndSentByTheBackgroundSync() {
        // Complete goes through the same swipe, confirm and sync path. The server must record one
        // E14 request and mark its first workpack completed.
        swipeActionOnTheWorkpack(R.id.layout_complete);
        assertEquals(1, TestApp.server.requests("E14").size());
        assertTrue(TestApp.server.state().path("workpacks").get(0).path("completed").asBoolean());
    }

    @Test
    public void toolsGridChosenAsHomeScreenStoresTheTypeOrSaysComingSoon() {
        // The list is opened first so that the settings screen is started from a logged-in app.
        logInToList();
        Intent ui = new Intent(App.getInstance(), PrefActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, UiPreferenceFragment.class.getName());
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, ui).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        // The home-screen preference is looked up by its key string resource, as the fragment
        // registers it.
        ListPreference home = (ListPreference) fragment.findPreference(settings.getString(R.string.pref_key_ui_home_activity));
        // what the list dialog does with the chosen entry
        home.getOnPreferenceChangeListener().onPreferenceChange(home, HomeActivity.TOOLS_ACTIVITY.name());

        // Choosing the tools entry must start ToolsActivity directly.
        Intent next = TestApp.nextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), next.getComponent().getClassName());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, next).setup().get();
        RecyclerView grid = tools.findViewById(R.id.rv_tools);
        grid.getChildAt(3).performClick(); // Gearbox
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // Drains every remaining started activity. One with a component would mean the unfinished
        // tool opened an app screen instead of only a toast.
        for (Intent started; (started = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only system screens (permission requests)
        }

        grid.getChildAt(0).performClick(); // External Blade
        // The first tool stores its label as the selected inspection type and opens the inspection
        // list, whose toolbar title then shows the same label.
        assertEquals("External Blade Inspection", ManagerFactory.getPrefManager().getSelectedInspectionType());
        Intent list = TestApp.nextStartedActivity();
        assertEquals(SelectInspectionActivity.class.getName(), list.getComponent().getClassName());
        SelectInspectionActivity screen = Robolectric.buildActivity(SelectInspectionActivity.class, list).setup().get();
        assertEquals("External Blade Inspection", text(screen.findViewById(R.id.blade_inspector_toolbar), R.id.tv_toolbar_title));
    }

    @Test
    public void turbineListShowsStatusesAndOpensATurbine() {
        SearchActivity search = openTurbineList();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // Rows follow the turbine order: HR-T01 is in progress at position A, and the second row
        // is still open.
        assertEquals("HR-T01", text(rows.getChildAt(0), R.id.name));
        assertEquals("In progress", text(rows.getChildAt(0), R.id.status));
        assertEquals("A", text(rows.getChildAt(0), R.id.position));
        assertEquals("Open", text(rows.getChildAt(1), R.id.status));
        Spinner sites = search.findViewById(R.id.spinner_sites);
        // Two site entries, the second being the workpack name; the first is not checked here.
        assertEquals(2, sites.getCount());
        assertEquals(WORKPACK, sites.getItemAtPosition(1));

        rows.getChildAt(1).performClick();

        // With no inspection type chosen in this test, the tapped row opens the internal details
        // screen and records HR-T03 as the selected turbine.
        assertEquals(InternalTurbineDetailsActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals("HR-T03", App.getInstance().getState().getSelectedTurbine().getId());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void detachOfflineIsKeptForTheNextSync() {
        // Waits for the one row so the list has loaded before the server stops. The detach's sync
        // then gets no connection.
        SelectInspectionActivity list = logInToList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows.getChildCount() == 1);
        TestApp.server.stop();

        confirm(rows.getChildAt(0).findViewById(R.id.layout_detach));
        TestApp.runBackgroundSync(shadowOf(App.getInstance()).getNextStartedService());

        // The offline case shows the no-connection toast and sends no E15. It keeps the report
        // among the user's detached reports for a later sync, and still drops the row from the
        // adapter.
        assertEquals(list.getString(R.string.exception_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.server.requests("E15").size());
        assertEquals(1, ManagerFactory.getReportManager().getDetachedReports("inspector").size());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void workpackWithLocalChangesIsMarkedUnsynced() {
        // The downloaded report is flagged as locally changed before the list opens, so the list
        // must show both the row marker and the action bar subtitle asking to sync.
        TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        ManagerFactory.getReportManager().setLocalChanges(ManagerFactory.getReportManager().getByMiddleServerIdAndUserId(1101, "inspector"), true);

        SelectInspectionActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.unSyncMarkIv).getVisibility());
        assertEquals(list.getString(R.string.dialog_please_unsync_data), list.getSupportActionBar().getSubtitle());
    }

    @Test
    public void inspectionSearchMatchesWorkpackNameOrTurbine() {
        TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        SelectInspectionActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        EditText search = list.findViewById(R.id.et_search);

        // No wait follows setText, so filtering takes effect at once. An unrelated word leaves
        // zero rows. The lowercase turbine id "hr-t03" and the uppercase "RIDGE" each match the
        // one workpack, so case is ignored for both the turbine ids and the name.
        search.setText("kestrel");
        assertEquals(0, rows.getAdapter().getItemCount());
        search.setText("hr-t03");
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setText("RIDGE");
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void turbineSearchMatchesTurbineNameAfterThePause() {
        SearchActivity search = openTurbineList();
        RecyclerView rows = search.findViewById(R.id.recyclerView);

        ((EditText) search.findViewById(R.id.et_search)).setText("t03");

        // Unlike the inspection search, the turbine filter is expected only after a delay, so the
        // test waits until one row remains, HR-T03.
        TestApp.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("HR-T03", text(rows.getChildAt(0), R.id.name));
    }

    @Test
    public void siteFilterShowsTheTurbinesOfTheChosenSiteAndDate() {
        SearchActivity search = openTurbineList();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        Spinner sites = search.findViewById(R.id.spinner_sites);

        sites.setSelection(1); // "Hollow Ridge 2024-05-06": the label must match the turbines' site and date

        // Both synced turbines share that site and date, so both rows stay.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void tappedTurbineOpensTheScreenOfTheChosenInspectionType() {
        SearchActivity search = openTurbineList();
        // The tools grid is built without an intent, just to make its clicks.
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        RecyclerView grid = tools.findViewById(R.id.rv_tools);
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        Class<?>[] screens = {TurbineDetailsActivity.class, InternalTurbineDetailsActivity.class, DebondInspectionActivity.class};
        // Tool 0 opens the external details screen, 1 the internal one and 2 the debond one. Each
        // click stores a type and starts the inspection list, and the same turbine row is then
        // tapped again.
        for (int tool = 0; tool < screens.length; tool++) {
            grid.getChildAt(tool).performClick();
            assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
            rows.getChildAt(0).performClick();
            assertEquals(screens[tool].getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- plumbing

    static SelectInspectionActivity logInToList() {
        // Builds the list from the intent logIn returns. Unlike openTurbineList, no sync runs
        // first.
        Intent intent = TestApp.logIn("inspector", "secret1");
        return Robolectric.buildActivity(SelectInspectionActivity.class, intent).setup().get();
    }

    /**
     * The inspection list as start-up opens it for a logged-in user, once its rows are loaded.
     */
    static SelectInspectionActivity openList() {
        // Starts from the launcher intent so the splash screen chooses the next screen. That
        // intent is then built as the inspection list, so the test fails if splash routes
        // elsewhere.
        Intent launcher = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.nextStartedActivity()).setup().get();
        // A hidden progress view marks that loading has ended.
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Logs in, lets the background sync bring the workpack's locations, opens the list and taps
     * the workpack: the turbine list, once loaded.
     */
    static SearchActivity openTurbineList() {
        TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        // Taps the first workpack row's main layout, which starts SearchActivity.
        openList().<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0).findViewById(R.id.layout_main).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // Two rows, one for each turbine grouped from the synced locations.
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        return search;
    }

    /**
     * Swipes the workpack's row open, taps the action, confirms, and runs the sync the list starts.
     */
    static void swipeActionOnTheWorkpack(int action) {
        SelectInspectionActivity list = logInToList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The row must be bound before its action view can be found.
        TestApp.waitFor(() -> rows.getChildCount() == 1);

        confirm(rows.getChildAt(0).findViewById(action));

        // The row leaves the list as soon as the action is confirmed, before any request is sent.
        TestApp.waitFor(() -> rows.getChildCount() == 0);
        // Runs the service the confirmed action started; its requests are what the callers count.
        TestApp.runBackgroundSync(shadowOf(App.getInstance()).getNextStartedService());
    }

    /**
     * Clicks the action and then the positive button of the latest AlertDialog, the confirmation.
     * Idling the main looper runs work posted by the confirmation before the caller asserts.
     */
    static void confirm(View action) {
        action.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Reads the text of the TextView with that id under parent. It fails with a ClassCastException
     * if the view is of another type.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
