/*
 * Robolectric tests that drive the inspection-creation screens tap by tap, then check the local
 * database, the queue of workpacks to create kept in PrefUtils, and what the stub server in
 * TestApp received and now holds. Each test logs in to get the inspection list and may run a full
 * sync. It then walks one flow: creating by hand, creating from a site template, or adding
 * turbines to an existing inspection. The helpers keep no state of their own; open() takes the
 * next intent from TestApp's record of started activities, so screens must be opened in the order
 * they were started. row() and shown() lay the RecyclerViews out by hand and poll with
 * TestApp.waitFor until the wanted row or text is there.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.CreateTurbineActivity;
import com.dalrivel.bladeinspectionapp.activity.CreateWorkpackActivity;
import com.dalrivel.bladeinspectionapp.activity.OptionsToCreateSiteActivity;
import com.dalrivel.bladeinspectionapp.activity.PreviewWorkpackActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectSiteActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectTurbinesActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * J12 to J14: creating inspections by hand, from a site template and adding turbines, as the
 * inspector does from the inspection list, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateInspectionTest {

    @Test
    public void createsAnInspectionByHandThatTheNextSyncSends() throws Exception {
        SelectInspectionActivity list = logIn();
        CreateWorkpackActivity create = openCreateByHand(list);
        ((EditText) create.findViewById(R.id.et_site)).setText("Gull Point");
        // Tapping the country field opens a searchable dialog; typing "denm" narrows it so its row
        // 0 is the entry the next assertion expects to land in the field.
        create.findViewById(R.id.et_country).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search)).setText("denm");
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0).performClick();
        assertEquals("Denmark", text(create, R.id.et_country));
        // The blade prefix becomes serials BL-1001-A, BL-1001-B and BL-1001-C through fillTurbine,
        // which the blade B and upload checks below rely on.
        fillTurbine(row(create.findViewById(R.id.recyclerView), 0), "GP-01", "WTG-1001", "BL-1001-");
        create.findViewById(R.id.btn_next).performClick();
        // The no-argument form opens the preview from the next started intent, so the next-button
        // tap above must have started exactly that screen.
        createFromPreview();

        // Inspections created on the device are named from the site plus today's date, so the
        // expected name is built here rather than written out.
        String name = "Gull Point " + today();
        // A fresh inspection list is opened and polled until the new inspection is listed, before
        // the database is queried for it.
        shown(open(SelectInspectionActivity.class).findViewById(R.id.recyclerView), name);
        Report report = report(name);
        // Before any sync the report's middle server id is this fixed value; after the sync it is
        // replaced with the id the server assigned, as checked further down.
        assertEquals(-1500, (int) report.getMiddleServerId());
        assertEquals(1, DaoFactory.getUserReportDao().queryForEq("reportId", report).size());
        // One turbine with three blade serials gives three blade locations, in A, B, C order.
        List<Location> blades = ManagerFactory.getLocationManager().getAll(report);
        assertEquals(3, blades.size());
        // The three entries whose values vary or are checked separately are removed first, so the
        // remaining properties can be compared as one map; Map.equals ignores entry order.
        Map<String, String> bladeB = properties(blades.get(1));
        assertEquals("BL-1001-B", bladeB.remove("Blade Serial Number"));
        assertEquals("B", bladeB.remove("Blade name"));
        // The inspection date is stored as a timestamp that starts with today's date followed by
        // 'T'.
        assertTrue(bladeB.remove("Inspection Date").startsWith(today() + "T"));
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Inspection ID", "");
        expected.put("Hermes ID", "");
        expected.put("Turbine name", "GP-01");
        expected.put("Turbine Serial number", "WTG-1001");
        // Company must be present as a key with a null value; a missing key would make the map
        // comparison fail.
        expected.put("Company", null);
        expected.put("Blade Status", "Not Checked");
        expected.put("Turbine Status", "Open");
        expected.put("Site", "Gull Point");
        expected.put("Country", "Denmark");
        expected.put("Status", "Released");
        expected.put("Inspection Type", "General Blade Inspection");
        assertEquals(expected, bladeB);
        // Until a sync uploads it, the new report is listed as local, by its client id.
        assertEquals(List.of(report.getId()), PrefUtils.getInstance().getListOfLocalReports());
        // The queued workpack points at the report through its client id and has no server id,
        // since the server has not seen it yet.
        Workpack queued = PrefUtils.getInstance().getWorkpacksToCreate().get(0);
        assertEquals(report.getId(), queued.getWorkPackClientId());
        assertNull(queued.getServerId());
        assertEquals(3, queued.getLocations().size());

        // The sync uploads the queued workpack as request E16; its body's locations follow blade
        // order, so index 2 is blade C.
        sync();
        JsonNode sent = TestApp.server.requests("E16").get(0).get("body");
        assertEquals("BL-1001-C", sent.get("locations").get(2).get("Blade Serial Number").asText());
        // The workpack the stub server now holds is found by name, and its id must have been
        // written back onto the local report.
        int serverId = workpack(name).get("id").asInt();
        assertEquals(serverId, (int) report(name).getMiddleServerId());
        // After a successful upload both the create queue and the list of local reports are empty.
        assertTrue(PrefUtils.getInstance().getWorkpacksToCreate().isEmpty());
        assertTrue(PrefUtils.getInstance().getListOfLocalReports().isEmpty());
    }

    @Test
    public void createsAnInspectionFromASiteTemplateRefreshedBySync() {
        SelectInspectionActivity list = logIn();
        // Syncing first downloads the site templates; the version id checked next is the one the
        // stub server's data carries.
        sync();
        assertEquals("17", PrefUtils.getInstance().getVersionId());
        list.findViewById(R.id.btn_add_site).performClick();
        open(OptionsToCreateSiteActivity.class).findViewById(R.id.create_from_template).performClick();
        SelectSiteActivity sites = open(SelectSiteActivity.class);
        RecyclerView siteList = sites.findViewById(R.id.recyclerView);
        // shown waits until Kestrel Bank is listed and returns every text on the list, so other
        // sites can be checked in the same result.
        assertTrue(shown(siteList, "Kestrel Bank").contains("North Ridge"));
        ((EditText) sites.findViewById(R.id.et_search)).setText("hollow");
        // The "hollow" filter leaves Hollow Ridge as row 0.
        row(siteList, 0).performClick();

        SelectTurbinesActivity turbines = open(SelectTurbinesActivity.class);
        RecyclerView turbineList = turbines.findViewById(R.id.recyclerView);
        // Each turbine row shows its name and its serial, so the flattened texts alternate between
        // the two.
        assertEquals(List.of("HR-T01", "WTG-48211", "HR-T03", "WTG-48213"), texts(laidOut(turbineList)));
        // With no turbine selected, next only shows a toast and the flow stays on this screen.
        turbines.findViewById(R.id.btn_next).performClick();
        assertEquals(turbines.getString(R.string.select_turbine), ShadowToast.getTextOfLatestToast());
        ((EditText) turbines.findViewById(R.id.et_search)).setText("t03");
        // With the filter at "t03" only one row is bound, so the activity-wide checkbox lookup
        // finds that row's checkbox.
        turbines.findViewById(R.id.checkbox).performClick();
        ((EditText) turbines.findViewById(R.id.et_search)).setText("");
        // Clearing the filter brings all rows back; row 0 is the first turbine listed, which
        // becomes the second one selected.
        row(turbineList, 0).findViewById(R.id.checkbox).performClick();
        turbines.findViewById(R.id.btn_next).performClick();

        PreviewWorkpackActivity preview = open(PreviewWorkpackActivity.class);
        // The preview preselects a company, and the value shown here ends up in the blades'
        // Company property.
        assertEquals("Northwind Blade Services", ((Spinner) preview.findViewById(R.id.spinner_company)).getSelectedItem());
        // The preview was already opened above, which used up its intent, so it is passed in
        // instead of opened again.
        createFromPreview(preview);

        open(SelectInspectionActivity.class);
        Report report = report("Hollow Ridge " + today());
        List<Location> blades = ManagerFactory.getLocationManager().getAll(report);
        // Two selected turbines give six blades. The turbine ticked first (HR-T03) supplies the
        // first blade, and the row-0 turbine's blade C is the last.
        assertEquals(6, blades.size());
        assertEquals("HR-T03", PropertyUtils.getPropertyValue("Turbine name", blades.get(0)));
        assertEquals("BL-48213-A", PropertyUtils.getPropertyValue("Blade Serial Number", blades.get(0)));
        assertEquals("BL-48211-C", PropertyUtils.getPropertyValue("Blade Serial Number", blades.get(5)));
        assertEquals("Northwind Blade Services", PropertyUtils.getPropertyValue("Company", blades.get(5)));
        assertEquals(6, PrefUtils.getInstance().getWorkpacksToCreate().get(0).getLocations().size());
    }

    @Test
    public void addsTurbinesToAnInspectionThatTheNextSyncSends() {
        SelectInspectionActivity list = logIn();
        sync();
        // This report came down with the sync and already has a server id.
        Report hollowRidge = report("Hollow Ridge 2024-05-06");
        int before = ManagerFactory.getLocationManager().getAll(hollowRidge).size();
        // addTurbine returns the turbine list the flow ends on; shown waits until the new turbine
        // appears there.
        shown(addTurbine(list, "Hollow Ridge 2024-05-06", "HR-T05", "WTG-48215", "BL-48215-"), "HR-T05");

        List<Location> blades = ManagerFactory.getLocationManager().getAll(hollowRidge);
        assertEquals(before + 3, blades.size());
        Location last = blades.get(blades.size() - 1);
        assertEquals("HR-T05", PropertyUtils.getPropertyValue("Turbine name", last));
        assertEquals("Hollow Ridge", PropertyUtils.getPropertyValue("Site", last));
        Workpack queued = PrefUtils.getInstance().getWorkpacksToCreate().get(0);
        // Adding to a downloaded report queues a workpack that carries the report's server id. The
        // sync then sends that id as workPackId, so the server adds to its existing workpack.
        assertEquals(1101, (int) queued.getServerId());
        assertEquals(hollowRidge.getId(), queued.getWorkPackClientId());
        sync();
        assertEquals(1101, TestApp.server.requests("E16").get(0).get("body").get("workPackId").asInt());
        assertTrue(workpack("Hollow Ridge 2024-05-06").get("locations").toString().contains("BL-48215-C"));
    }

    @Test
    public void addsTurbinesFromTheOptionsScreenToTheInspectionChosenThere() {
        SelectInspectionActivity list = logIn();
        sync();
        Report hollowRidge = report("Hollow Ridge 2024-05-06");
        int before = ManagerFactory.getLocationManager().getAll(hollowRidge).size();
        list.findViewById(R.id.btn_add_site).performClick();
        open(OptionsToCreateSiteActivity.class).findViewById(R.id.create_turbine).performClick();
        CreateTurbineActivity add = open(CreateTurbineActivity.class);
        Spinner sites = add.findViewById(R.id.spinner_sites);
        // The spinner lists inspections by name. The matching entry is selected by comparing
        // texts; the loop has no break, so the last match wins.
        for (int i = 0; i < sites.getCount(); i++) {
            if (sites.getItemAtPosition(i).equals("Hollow Ridge 2024-05-06")) {
                sites.setSelection(i);
            }
        }
        // This overload fills only row 0 and submits, for the inspection picked in the spinner
        // above.
        addTurbine(add, "HR-T11", "WTG-48221", "BL-48221-");
        List<Location> blades = ManagerFactory.getLocationManager().getAll(hollowRidge);
        assertEquals(before + 3, blades.size());
        assertEquals("HR-T11", PropertyUtils.getPropertyValue("Turbine name", blades.get(blades.size() - 1)));
        assertEquals(hollowRidge.getId(), PrefUtils.getInstance().getWorkpacksToCreate().get(0).getWorkPackClientId());
    }

    @Test
    public void turbinesAddedTwiceBeforeASyncGoToTheSameServerWorkpack() {
        SelectInspectionActivity list = logIn();
        sync();
        // Both additions happen before one sync, so they must end up in a single queued workpack.
        addTurbine(list, "Hollow Ridge 2024-05-06", "HR-T07", "WTG-48217", "BL-48217-");
        addTurbine(list, "Hollow Ridge 2024-05-06", "HR-T09", "WTG-48219", "BL-48219-");
        sync();
        assertEquals(1101, TestApp.server.requests("E16").get(0).get("body").get("workPackId").asInt());
        // The server still holds a single workpack, and both turbines' blades were merged into it.
        assertEquals(1, TestApp.server.state().get("workpacks").size());
        String locations = workpack("Hollow Ridge 2024-05-06").get("locations").toString();
        assertTrue(locations.contains("BL-48217-C") && locations.contains("BL-48219-C"));
    }

    @Test
    public void turbineRowsAddedAfterARemovalKeepTheirOwnNames() {
        SelectInspectionActivity list = logIn();
        sync();
        CreateTurbineActivity add = openAddTurbine(list, "Hollow Ridge 2024-05-06");
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        // Adding a row and then removing row 0 leaves one row; adding again gives two. Each row
        // must keep the turbine name typed into it afterwards.
        row(rows, 0).findViewById(R.id.layout_add).performClick();
        row(rows, 0).findViewById(R.id.layout_remove).performClick();
        row(rows, 0).findViewById(R.id.layout_add).performClick();
        fillTurbine(row(rows, 1), "HR-T13", "WTG-48223", "BL-48223-");
        // addTurbine fills row 0 as HR-T12 and submits. Each row yields three blades in row order,
        // which gives the expected name list.
        addTurbine(add, "HR-T12", "WTG-48222", "BL-48222-");
        List<String> names = new ArrayList<>();
        for (LocationToCreateModel blade : PrefUtils.getInstance().getWorkpacksToCreate().get(0).getLocations()) {
            names.add(blade.getTurbineName());
        }
        assertEquals(List.of("HR-T12", "HR-T12", "HR-T12", "HR-T13", "HR-T13", "HR-T13"), names);
    }

    /**
     * The turbine flow adds to the workpack still queued for a report created on the device
     * instead of queuing a second one.
     */
    @Test
    public void turbinesAddedBeforeTheFirstSyncJoinTheQueuedWorkpack() {
        SelectInspectionActivity list = logIn();
        CreateWorkpackActivity create = openCreateByHand(list);
        ((EditText) create.findViewById(R.id.et_site)).setText("Gull Point");
        create.findViewById(R.id.et_country).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0).performClick();
        // Empty serial and blade prefix: fillTurbine then leaves the blade fields blank.
        fillTurbine(row(create.findViewById(R.id.recyclerView), 0), "GP-01", "", "");
        create.findViewById(R.id.btn_next).performClick();
        createFromPreview();
        SelectInspectionActivity created = open(SelectInspectionActivity.class);
        Report report = report("Gull Point " + today());
        // The report was created on the device and is still queued, so the new turbine must join
        // that queued workpack.
        addTurbine(created, report.getName(), "GP-02", "", "");

        List<Workpack> queued = PrefUtils.getInstance().getWorkpacksToCreate();
        assertEquals(1, queued.size());
        // The second turbine's three blades are appended after the first three, so GP-02 sits at
        // index 5.
        assertEquals(6, queued.get(0).getLocations().size());
        assertEquals("GP-02", queued.get(0).getLocations().get(5).getTurbineName());
        assertEquals(List.of(report.getId()), PrefUtils.getInstance().getListOfLocalReports());
        sync();
        // A single E16 request carries all six blades of the merged workpack.
        assertEquals(1, TestApp.server.requests("E16").size());
        assertEquals(6, workpack(report.getName()).get("locations").size());
    }

    @Test
    public void wrongInputShowsItsMessageAndStoresNothing() {
        SelectInspectionActivity list = logIn();
        CreateWorkpackActivity create = openCreateByHand(list);
        // Waiting for row 0 to be bound makes sure its error view exists before next is tapped.
        row(create.findViewById(R.id.recyclerView), 0);
        // With site, country and turbine name all empty, next shows an error on each of them.
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(create.findViewById(R.id.error_site_name).isShown());
        assertTrue(create.findViewById(R.id.error_country).isShown());
        assertTrue(row(create.findViewById(R.id.recyclerView), 0).findViewById(R.id.error_turbine_name).isShown());

        ((EditText) create.findViewById(R.id.et_site)).setText("Gull Point");
        create.findViewById(R.id.et_country).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0).performClick();
        View first = row(create.findViewById(R.id.recyclerView), 0);
        fillTurbine(first, "GP-01", "", "");
        // layout_add inserts a second row; giving it the same turbine name makes next show the
        // duplicate-names toast instead.
        first.findViewById(R.id.layout_add).performClick();
        fillTurbine(row(create.findViewById(R.id.recyclerView), 1), "GP-01", "", "");
        create.findViewById(R.id.btn_next).performClick();
        assertEquals(create.getString(R.string.error_names_duplicated), ShadowToast.getTextOfLatestToast());
        // The site and country errors are hidden again once those fields are filled.
        assertFalse(create.findViewById(R.id.error_site_name).isShown());
        assertFalse(create.findViewById(R.id.error_country).isShown());
        // Every recorded started intent is drained until none is left, and none may target the
        // preview screen.
        for (Intent started; (started = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.toString().contains(PreviewWorkpackActivity.class.getName()));
        }
        // The inspector's report count stays at one, so the rejected attempts stored no report.
        assertEquals(1, ManagerFactory.getReportManager().getAllByUserNameAscending("inspector").size());
        assertTrue(PrefUtils.getInstance().getWorkpacksToCreate().isEmpty());
    }

    private static SelectInspectionActivity logIn() {
        // TestApp.logIn returns the intent that logging in starts; setup() runs the activity
        // through create, start and resume.
        return Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1")).setup().get();
    }

    /** Inspection list -> options -> site templates -> "create site from scratch". */
    private static CreateWorkpackActivity openCreateByHand(SelectInspectionActivity list) {
        // Each tap starts the next screen, which open() builds from that intent; the site-template
        // list offers creating a site from scratch.
        list.findViewById(R.id.btn_add_site).performClick();
        open(OptionsToCreateSiteActivity.class).findViewById(R.id.create_from_template).performClick();
        open(SelectSiteActivity.class).findViewById(R.id.create_site).performClick();
        return open(CreateWorkpackActivity.class);
    }

    /**
     * Inspection list -> the inspection's turbine list -> add turbine -> back to the turbine list,
     * which is returned.
     */
    private static RecyclerView addTurbine(SelectInspectionActivity list, String inspection, String name, String number, String bladePrefix) {
        return addTurbine(openAddTurbine(list, inspection), name, number, bladePrefix);
    }

    /**
     * The flow goes from the inspection row to that inspection's turbine search screen, whose
     * create button opens the add-turbine screen.
     */
    private static CreateTurbineActivity openAddTurbine(SelectInspectionActivity list, String inspection) {
        // the list reloads after a sync
        TestApp.waitFor(() -> !list.findViewById(R.id.progress).isShown());
        RecyclerView inspections = list.findViewById(R.id.recyclerView);
        shown(inspections, inspection);
        // shown has already waited for the inspection's text, so this unbounded loop stops at the
        // row that shows it; row() waits for each row to be bound.
        for (int i = 0; ; i++) {
            if (texts(row(inspections, i)).contains(inspection)) {
                row(inspections, i).findViewById(R.id.layout_main).performClick();
                break;
            }
        }
        SearchActivity turbines = open(SearchActivity.class);
        // The create button appears only once the turbine list has loaded, so it is polled for
        // before tapping.
        TestApp.waitFor(() -> turbines.findViewById(R.id.create_site).isShown());
        turbines.findViewById(R.id.create_site).performClick();
        return open(CreateTurbineActivity.class);
    }

    /** Fills the add-turbine screen's first row, taps next and returns the turbine list it opens. */
    private static RecyclerView addTurbine(CreateTurbineActivity add, String name, String number, String bladePrefix) {
        // Only row 0 is filled here; rows added earlier must be filled by the caller.
        fillTurbine(row(add.findViewById(R.id.recyclerView), 0), name, number, bladePrefix);
        // the screen takes taps on next 2 s apart, counted from the device's boot (Robolectric's clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        add.findViewById(R.id.btn_next).performClick();
        return open(SearchActivity.class).findViewById(R.id.recyclerView);
    }

    private static void fillTurbine(View row, String name, String number, String bladePrefix) {
        ((EditText) row.findViewById(R.id.et_turbine_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_turbine_number)).setText(number);
        // An empty prefix leaves the three blade fields untouched.
        if (!bladePrefix.isEmpty()) {
            ((EditText) row.findViewById(R.id.et_blade_a)).setText(bladePrefix + "A");
            ((EditText) row.findViewById(R.id.et_blade_b)).setText(bladePrefix + "B");
            ((EditText) row.findViewById(R.id.et_blade_c)).setText(bladePrefix + "C");
        }
    }

    private static void createFromPreview() {
        createFromPreview(open(PreviewWorkpackActivity.class));
    }

    /** Create, then the two confirms (device, user). */
    private static void createFromPreview(PreviewWorkpackActivity preview) {
        preview.findViewById(R.id.btn_create).performClick();
        // Two confirm dialogs come one after the other. Idling lets each one be shown, and the
        // latest alert dialog is then the one whose positive button is pressed.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The full sync the app runs as a service (SyncUtil: upload, then download), to its end. */
    private static void sync() {
        // The service intent is handed to TestApp, which runs the sync in the background to its
        // end before returning.
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
    }

    /** Inspections created on the device are named after the site and the day. */
    private static String today() {
        // Locale.US keeps the date digits and separators fixed whatever the device's default
        // locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static Report report(String name) {
        // The report is found by exact name among the inspector's reports. A missing name fails
        // the test with that name.
        for (Report report : ManagerFactory.getReportManager().getAllByUserNameAscending("inspector")) {
            if (report.getName().equals(name)) {
                return report;
            }
        }
        throw new AssertionError("no report " + name);
    }

    private static JsonNode workpack(String name) {
        // Workpacks are searched by name in the stub server's current state, not in the requests
        // it received.
        for (JsonNode workpack : TestApp.server.state().get("workpacks")) {
            if (workpack.get("name").asText().equals(name)) {
                return workpack;
            }
        }
        throw new AssertionError("no workpack " + name + " on the server");
    }

    private static Map<String, String> properties(Location location) {
        Map<String, String> properties = new LinkedHashMap<>();
        // A property name that occurs twice keeps the value of its last occurrence.
        location.getProperties().forEach(p -> properties.put(p.getName(), p.getValue()));
        return properties;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The next recorded start must target the expected screen. A mismatch fails with both
        // class names, which shows where a flow took a different path.
        Intent next = TestApp.nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // laidOut runs inside the condition, so each poll lays the list out again and newly
        // adapted rows get view holders.
        TestApp.waitFor(() -> laidOut(list).findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED, and a layout 4000 pixels tall leaves room for every
        // row these tests use to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** The texts a list shows, row by row, once one of them is the given text. */
    private static List<String> shown(RecyclerView list, String text) {
        // Once the text appears, the texts of the list as last laid out are returned.
        TestApp.waitFor(() -> texts(laidOut(list)).contains(text));
        return texts(list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts shown in a view and its children. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews that are shown and not empty count, and that includes filled EditTexts;
        // other views are walked child by child in order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
