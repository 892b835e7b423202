/*
 * Drives the report features end to end under Robolectric, starting from an inspector who has
 * logged in and synced a workpack. Each test opens the print form from the list home, an equipment
 * screen or a location screen, fills it in, and reads back what the stub server in TestApp
 * received. Every screen is built from the intent the previous one started, so the tests follow
 * the app's own navigation. The main looper is idled after each tap, and settle() waits out the
 * form's input debounce before printing. The queue tests stop the stub server, or point the app at
 * a socket that never answers, to force the failure paths. They then check the local ReportQueue
 * rows, the alarm that restarts the queue service, and the download request.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static com.dalrivel.bladeinspectionapp.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.ex.chips.RecipientEditTextView;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.ReportQueue;
import com.dalrivel.bladeinspectionapp.report.service.SyncReportQueueService;
import com.dalrivel.bladeinspectionapp.report.ui.PrintReportActivity;
import com.dalrivel.bladeinspectionapp.report.ui.ReportQueueActivity;
import com.dalrivel.bladeinspectionapp.report.ui.fragment.ReportQueueFragment;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationListFragment;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stubserver.StubServer;

/**
 * Printing a report (J45) and the report queue with its downloads (J46), from a logged-in
 * inspector whose workpack came down through the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    // ---------------------------------------------------------------- plumbing

    /** The list home of an inspector whose workpack came down through the sync, the workpack chosen in its spinner. */
    static ListUiActivity home() {
        TestApp.logIn("inspector", "secret1");
        // The sync reports its end only through the listener, so the lambda flips a one-element
        // array that waitFor polls. A captured local could not be reassigned from inside the
        // lambda.
        boolean[] done = {false};
        SyncUtil sync = new SyncUtil();
        sync.setOnFinishListener(() -> done[0] = true);
        sync.syncReports(App.getInstance());
        TestApp.waitFor(() -> done[0]);
        // The home is built only after the sync has ended, so its report spinner already lists the
        // downloaded workpack.
        ListUiActivity home = Robolectric.buildActivity(ListUiActivity.class, new Intent()).setup().get();
        ((Spinner) home.findViewById(R.id.report_spinner)).setSelection(1);
        // Idling delivers the spinner's selection to its listener before the home is returned.
        idle();
        return home;
    }


    /** Opens the screen the app started last (asserting its class). */
    static <A extends Activity> A openNext(Class<A> type) {
        // Fails the test if the last started intent targets another class. The screen is then
        // built from that same intent, so its extras reach the activity.
        Intent next = TestApp.nextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return screen;
    }

    /** Taps a row of the list on that page of the home. */
    static void tapRow(ListUiActivity home, int tab, Class<? extends Fragment> list, int row) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab);
        // Idling after the page switch lets the pager create the fragment whose list is read next.
        idle();
        ListView rows = fragment(home, list).getView().findViewById(R.id.listView);
        // populateItems lays out the adapter's rows, so the click that follows has a row at that
        // position to hit.
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(row);
        idle();
    }

    static EquipmentActivity openEquipment(ListUiActivity home) {
        // Selects the first equipment row. The home's master-data button then starts the equipment
        // screen for it.
        tapRow(home, ListUiActivity.EQUIPMENT_TAB, EquipmentListFragment.class, 0);
        home.findViewById(R.id.fragment_menu_ui_master_data_button).performClick();
        return openNext(EquipmentActivity.class);
    }


    /** Texts of the visible text views on the screen. */
    static List<String> texts(View view) {
        // Walks the view tree depth first, collecting the text of each visible TextView. The walk
        // does not descend into a group that is not VISIBLE, so a visible child under a GONE
        // parent is skipped as well.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity screen) {
        // Starting at the decor view covers the whole window, so a snackbar's text is found too,
        // as the print test relies on.
        return texts(screen.getWindow().getDecorView());
    }

    /** Picks the menu item as a user does: through the toolbar's own menu. */
    static void pickMenuItem(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Picks the "Print report" item the screen's menu shows and opens the print screen. */
    static PrintReportActivity openPrintReport(Activity screen) {
        // Idling first lets the toolbar menu be inflated before its items are read.
        idle();
        MenuBuilder menu = (MenuBuilder) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        MenuItem item = null;
        // Compares each title with the localized "Print report" string. contentEquals accepts the
        // CharSequence title, and when several items match the last one is kept.
        for (int i = 0; i < menu.size(); i++) {
            if (screen.getString(R.string.action_bar_print_report_item).contentEquals(menu.getItem(i).getTitle())) {
                item = menu.getItem(i);
            }
        }
        assertNotNull("no Print report item", item);
        // performItemAction dispatches the item the same way a tap on it would.
        menu.performItemAction(item, 0);
        PrintReportActivity print = openNext(PrintReportActivity.class);
        // Waiting out the debounce lets the form's first validation run. The required-field test
        // reads its result as the error on Customer.
        settle();
        return print;
    }

    /** Lets the form's 500 ms input debounce pass. */
    static void settle() {
        // 600 ms is 100 ms past the 500 ms debounce. idleFor advances the looper's clock and runs
        // every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The input under that label on the print form. */
    static View field(Activity print, String label) {
        ViewGroup form = print.findViewById(R.id.fragmentPrintReportConfigContainer);
        // Relies on each input sitting directly after its label as a sibling in the form. Stopping
        // one short of the last child keeps i + 1 in range, and the first matching label wins.
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            View v = form.getChildAt(i);
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                return form.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** Presses the print button and waits for the request to end. */
    static void print(Activity print) {
        print.findViewById(R.id.fragmentPrintReportPrint).performClick();
        idle();
        // The request counts as ended once the latest dialog is gone or hidden. If no dialog was
        // ever shown, the wait ends at once.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static JsonNode value(JsonNode request, String label) {
        // path returns a missing node rather than null, so an absent configuration array just
        // gives an empty loop, and the assertion below then reports the label.
        for (JsonNode f : request.path("configuration")) {
            if (label.equals(f.path("fieldLabel").asText())) {
                return f.path("value");
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** The form of the list home's workpack report, the required Customer filled in. */
    static PrintReportActivity workpackReportForm(ListUiActivity home) {
        PrintReportActivity print = openPrintReport(home);
        ((EditText) field(print, "Customer")).setText("Hollow Ridge Wind");
        settle();
        return print;
    }

    /** The rows the report queue screen shows, once it has shown that many. */
    static RecyclerView queueRows(ReportQueueActivity queue, int count) {
        RecyclerView rows = queue.findViewById(R.id.recyclerView);
        // The fragment's root is the SwipeRefreshLayout; its refreshing flag dropping marks the
        // end of the load. After idling, the children the recycler has laid out are counted.
        TestApp.waitFor(() -> !((SwipeRefreshLayout) fragment(queue, ReportQueueFragment.class).getView()).isRefreshing());
        idle();
        assertEquals(count, rows.getChildCount());
        return rows;
    }

    /** Runs the report queue service as Android runs a started service, to its end. */
    static void runQueueService(Intent started) {
        // Checks the intent targets the queue service, then creates the service and delivers one
        // start command with start id 1. The wait ends only once the service has stopped itself.
        assertEquals(SyncReportQueueService.class.getName(), started.getComponent().getClassName());
        SyncReportQueueService service = Robolectric.buildService(SyncReportQueueService.class, started).create().startCommand(0, 1).get();
        TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    static List<ReportQueue> queued() {
        // Reads the rows queued for the report currently selected in the app's State.
        return DaoFactory.getReportQueueDao().getByReportId(App.getInstance().getState().getReport().getId());
    }

    static ShadowAlarmManager.ScheduledAlarm queueAlarm() {
        // peekNextScheduledAlarm gives null when nothing is scheduled; the last test relies on
        // this once the queue has emptied.
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void printsAWorkpackReportFromTheListHome() throws Exception {
        PrintReportActivity print = openPrintReport(home());

        Spinner type = print.findViewById(R.id.fragmentPrintReportTypeSpinner);
        // Only one report type is offered when printing from the list home.
        assertEquals(1, type.getCount());
        assertTrue(texts(print).containsAll(List.of("Blade inspection report", "Customer", "Summary",
                "Include photos", "Language", "Report date")));
        ((EditText) field(print, "Customer")).setText("Hollow Ridge Wind");
        ((EditText) field(print, "Summary")).setText("Two blades eroded");
        ((CheckBox) field(print, "Include photos")).performClick();
        assertEquals("English", ((Spinner) field(print, "Language")).getSelectedItem());
        // The date field opens a DatePickerDialog. Its value is set on the picker and committed
        // with the positive button, as a user would.
        field(print, "Report date").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2024, Calendar.MAY, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) print.findViewById(R.id.fragmentPrintReportEmailCheckBox)).performClick();
        ((RecipientEditTextView) print.findViewById(R.id.fragmentPrintReportEmailRecipients)).append("anna@example.com,");
        ((EditText) print.findViewById(R.id.fragmentPrintReportEmailSubject)).setText("Hollow Ridge");
        // Lets the debounced inputs reach the form before the print button reads them.
        settle();
        print(print);

        // The body of the first E23 request the stub server recorded, that is, the JSON the print
        // button sent.
        JsonNode request = TestApp.server.requests("E23").get(0).path("body");
        assertEquals("BLADE_INSPECTION", request.path("reportType").asText());
        assertEquals(1101, request.path("workpackId").asInt());
        assertEquals("Hollow Ridge Wind", value(request, "Customer").asText());
        assertEquals("Two blades eroded", value(request, "Summary").asText());
        assertEquals("false", value(request, "Include photos").asText());
        assertEquals("English", value(request, "Language").asText());
        // The chosen day travels as epoch milliseconds of local midnight. GregorianCalendar uses
        // the default time zone, so the expected value follows the zone Robolectric runs in.
        assertEquals(new GregorianCalendar(2024, Calendar.MAY, 6).getTimeInMillis(), value(request, "Report date").asLong());
        // Recipients are sent as a JSON array of addresses; the trailing comma typed into the
        // chips field ends the chip.
        assertEquals("[\"anna@example.com\"]", request.path("emailInfo").path("sendTo").toString());
        assertEquals("Hollow Ridge", request.path("emailInfo").path("subject").asText());
        assertEquals("Blade inspection report", request.path("emailInfo").path("body").asText());
        // The confirmation snackbar appears even though the request went straight to the server,
        // as the empty local queue on the next line shows.
        assertTrue(texts(print).contains(print.getString(R.string.snack_report_request_added_to_queue)));
        assertTrue(queued().isEmpty());
        // The stub server stored the report under the template's title.
        assertEquals("Blade inspection report", TestApp.server.state().path("reports").path(0).path("reportTitle").asText());
    }

    @Test
    public void reportQueueFromTheEquipmentScreenListsTheServersFilesAndDownloadsOne() throws Exception {
        EquipmentActivity equipment = openEquipment(home());
        PrintReportActivity print = openPrintReport(equipment);
        // The equipment screen offers a different template from the list home, with its own
        // Minimum severity field.
        assertTrue(texts(print).containsAll(List.of("Finding list", "Minimum severity")));
        ((EditText) field(print, "Minimum severity")).setText("Cat 3");
        settle();
        print(print);
        JsonNode sent = TestApp.server.requests("E23").get(0).path("body");
        assertEquals("Cat 3", value(sent, "Minimum severity").asText());
        // The equipment goes out by its middle-server id as a one-element array, and no location
        // ids are sent alongside it.
        assertEquals("[" + equipment.getObject().getMiddleServerId() + "]", sent.path("equipmentIds").toString());
        assertFalse(sent.toString(), sent.hasNonNull("locationIds"));
        print.onBackPressed();
        // The code the server gave the stored report, which names both the download path and the
        // file.
        String code = TestApp.server.state().path("reports").path(0).path("code").asText();

        pickMenuItem(equipment, R.id.action_report_queue);
        ReportQueueActivity queue = openNext(ReportQueueActivity.class);
        RecyclerView rows = queueRows(queue, 1);
        String text = ((TextView) rows.getChildAt(0).findViewById(R.id.fragmentReportQueueText)).getText().toString();
        // The row text is built as Title, Date, Author and Status lines. Only its ends are
        // compared, because the date depends on when the test runs.
        assertTrue(text, text.startsWith("Title: FINDING_LIST\nDate: ") && text.endsWith("\nAuthor: Ida Inspector\nStatus: DONE"));

        rows.getChildAt(0).findViewById(R.id.fragmentReportQueueDownload).performClick();
        // The toast appears only after the app has asked the server for the file, so waiting for
        // it orders the checks that follow.
        TestApp.waitFor(() -> queue.getString(R.string.toast_download_enqueue).equals(ShadowToast.getTextOfLatestToast()));
        // Only the last path segment of the first E25 request is compared, and that segment must
        // be the report's code.
        assertEquals(code, TestApp.server.requests("E25").get(0).path("path").asText().replaceAll(".*/", ""));
        DownloadManager downloads = (DownloadManager) queue.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(TestApp.server.baseUrl() + "sync/download/" + code, request.getUri().toString());
        // The destination file name joins the template's title, with underscores, to the code and
        // a .txt extension.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Finding_list_" + code + ".txt");
        assertEquals(Uri.fromFile(file), request.getDestination());

        // the download as DownloadManager runs it: the request's URL with its headers, into its destination
        HttpURLConnection get = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // Copies each header the app put on the download request, so the stub server sees the same
        // call DownloadManager would make.
        for (Pair<String, String> header : request.getRequestHeaders()) {
            get.setRequestProperty(header.first, header.second);
        }
        try (InputStream in = get.getInputStream()) {
            // Files.copy throws if the target already exists, so this relies on the downloads
            // folder starting empty.
            Files.copy(in, file.toPath());
        }
        assertTrue(Files.readString(file.toPath()).startsWith("Finding list\n\nReport " + code));
    }

    // ---------------------------------------------------------------- the rules these rest on

    @Test
    public void requiredFieldLeftEmptyShowsItsMessageAndNothingIsSent() {
        PrintReportActivity print = openPrintReport(home());

        // The Customer field already shows its validation error after the first debounce, before
        // anything is typed.
        assertEquals(print.getString(R.string.fragment_print_report_field_validation_error), ((EditText) field(print, "Customer")).getError());
        print.findViewById(R.id.fragmentPrintReportPrint).performClick();
        idle();

        // Pressing print with an empty required field only shows a toast; neither a server request
        // nor a queued row is made.
        assertEquals(print.getString(R.string.toast_error_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.server.requests("E23").isEmpty());
        assertTrue(queued().isEmpty());
    }

    @Test
    public void locationScreenPrintsItsLocation() {
        ListUiActivity home = home();
        // Opens the second row of the location tab.
        tapRow(home, ListUiActivity.LOCATION_TAB, LocationListFragment.class, 1);
        LocationActivity location = openNext(LocationActivity.class);
        print(openPrintReport(location));

        JsonNode request = TestApp.server.requests("E23").get(0).path("body");
        assertEquals("FINDING_LIST", request.path("reportType").asText());
        // A location prints a finding list by its middle-server id, and no equipment ids are sent.
        assertEquals("[" + location.getObject().getMiddleServerId() + "]", request.path("locationIds").toString());
        assertFalse(request.toString(), request.hasNonNull("equipmentIds"));
    }

    @Test
    public void queueScreenLeftWhileItsFileListIsAskedForIsNotCalledBack() throws Exception {
        home();
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Catches an exception that would escape to the main thread, so that a crash is recorded
        // instead of ending the test run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e); // what would end the app
        try {
            // Port 0 takes a free port, and backlog 1 on loopback is enough for the single
            // connection. The socket accepts that connection but never answers it.
            try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                PrefUtils.getInstance().setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/server/");
                ActivityController<ReportQueueActivity> queue = Robolectric.buildActivity(ReportQueueActivity.class, new Intent()).setup();
                idle(); // the first load asks for the server's files
                // accept throws SocketTimeoutException if the screen sends no request within 10 s,
                // which fails the test.
                silent.setSoTimeout(10000);
                Socket asked = silent.accept();
                // The screen is destroyed while its request is still waiting; closing the accepted
                // socket afterwards makes that request fail.
                queue.pause().stop().destroy();
                asked.close();
            } // and the request fails once the screen is gone
            // The half second gives the background request time to see the closed socket and post
            // its result to the main thread. idle() then runs that result.
            Thread.sleep(500);
            idle();
        } finally {
            // The original handler is restored even when an assertion above fails.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void requestThatCannotBeSentIsQueuedAndResentLater() throws Exception {
        PrintReportActivity print = workpackReportForm(home());
        // With the server stopped, printing cannot reach it and the request has to be queued.
        TestApp.server.stop();
        print(print);

        List<ReportQueue> queued = queued();
        // Exactly one row is kept, carrying the queue's status text and the logged-in user.
        assertEquals(1, queued.size());
        assertEquals("In queue", queued.get(0).getStatus());
        assertEquals("inspector", queued.get(0).getUser());
        // The queue service start the app asked for, replayed by hand below.
        Intent started = shadowOf(App.getInstance()).getNextStartedService();

        // the snackbar's Queue action shows the queued request, with nothing to download
        ((ViewGroup) print.findViewById(com.google.android.material.R.id.snackbar_text).getParent())
                .findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ReportQueueActivity queue = openNext(ReportQueueActivity.class);
        RecyclerView rows = queueRows(queue, 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.fragmentReportQueueText)).getText().toString()
                .matches("(?s)Title: Blade inspection report\n.*\nAuthor: inspector\nStatus: In queue"));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.fragmentReportQueueDownload).getVisibility());
        // The queue screen also asks the still-stopped server for its files; that failure shows as
        // this toast.
        assertEquals(queue.getString(R.string.exception_get_reports_queue), ShadowToast.getTextOfLatestToast());

        // still unreachable: kept, and the service is started again about 10 s later
        runQueueService(started);
        assertEquals(1, queued().size());
        // The alarm's pending intent restarts the same service.
        assertEquals(SyncReportQueueService.class.getName(), shadowOf(queueAlarm().operation).getSavedIntent().getComponent().getClassName());

        // the server back (on a fresh port: the old one may have been taken meanwhile)
        TestApp.server = StubServer.start(0, null);
        // The app reads the server URL from preferences, so it must follow the new port.
        PrefUtils.getInstance().setServerUrl(TestApp.server.baseUrl());
        runQueueService(started);
        // Once the stored request has been sent, its row is removed, the server holds it, and no
        // alarm is left.
        assertTrue(queued().isEmpty());
        assertEquals("Hollow Ridge Wind", value(TestApp.server.requests("E23").get(0).path("body"), "Customer").asText());
        assertNull(queueAlarm());
    }
}
