package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentDocumentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentDrawingListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationListFragment;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Equipment, location and material records (J28 - J37), from a logged-in inspector whose workpack
 * came down through the sync, on the list home with that workpack chosen in its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    // ---------------------------------------------------------------- plumbing

    static ListUiActivity home() {
        TestApp.logIn("inspector", "secret1");
        boolean[] done = {false};
        SyncUtil sync = new SyncUtil();
        sync.setOnFinishListener(() -> done[0] = true);
        sync.syncReports(App.getInstance());
        TestApp.waitFor(() -> done[0]);
        ListUiActivity home = open(ListUiActivity.class, new Intent());
        ((Spinner) home.findViewById(R.id.report_spinner)).setSelection(1);
        idle();
        return home;
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen the app started last (asserting its class). */
    static <A extends Activity> A openNext(Class<A> type) {
        Intent next = TestApp.nextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void showTab(Activity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        idle();
    }

    /** Taps row `position` of the list shown by the fragment of that type. */
    static void clickRow(FragmentActivity activity, Class<? extends Fragment> type, int position) {
        ListView list = fragment(activity, type).getView().findViewById(R.id.listView);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Texts of the visible text views on the screen. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static EditText editTextShowing(Activity activity, String value) {
        List<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, value, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof EditText && v.isShown()) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field showing " + value);
    }

    /** The equipment the workpack's server id names, as the sync stored it. */
    static Equipment equipment(int serverId) {
        return ManagerFactory.getEquipmentManager().getByMiddleServerId(serverId);
    }

    static Report report() {
        return App.getInstance().getState().getReport();
    }

    /** Picks the menu item as a user does: through the toolbar's own menu. */
    static void pickMenuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The stub server's stored equipment with that id. */
    static JsonNode serverEquipment(int id) {
        for (JsonNode e : TestApp.server.state().path("workpacks").path(0).path("equipment")) {
            if (e.path("id").asInt() == id) {
                return e;
            }
        }
        return null;
    }

    static String serverProperty(JsonNode owner, String name) {
        for (JsonNode p : owner.path("properties")) {
            if (p.path("name").asText().equals(name)) {
                return p.path("value").asText();
            }
        }
        return null;
    }

    /** Opens the equipment from the home's equipment page and then its tile (0 - 3). */
    static EquipmentActivity openEquipmentByTile(ListUiActivity home, int row, int tileId) {
        showTab(home, ListUiActivity.EQUIPMENT_TAB);
        clickRow(home, EquipmentListFragment.class, row);
        home.findViewById(tileId).performClick();
        return openNext(EquipmentActivity.class);
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void locationScreenShowsTitlePropertiesAndEquipmentOfTheLocation() {
        ListUiActivity home = home();
        showTab(home, ListUiActivity.LOCATION_TAB);
        clickRow(home, LocationListFragment.class, 0);
        LocationActivity location = openNext(LocationActivity.class);

        // title and subtitle from the workpack's display fields (E7): turbine + blade, status + progress
        assertEquals("HR-T01A", location.getSupportActionBar().getTitle());
        assertEquals("Checked0%", location.getSupportActionBar().getSubtitle());
        assertTrue(texts(location).contains("Hollow Ridge"));
        showTab(location, 2);
        assertTrue(texts(location).contains("Leading edge erosion"));
        assertFalse(texts(location).contains("Lightning receptor damage"));
    }

    @Test
    public void menuTilesOpenTheEquipmentOnTheirTabs() {
        ListUiActivity home = home();
        int[] tiles = {R.id.fragment_menu_ui_master_data_button, R.id.fragment_menu_ui_documents_button,
                R.id.fragment_menu_ui_inspection_button, R.id.fragment_menu_ui_feedback_button};
        String[] tabs = {"Master data", "Documents", "Inspection", "Feedback"};
        for (int i = 0; i < tiles.length; i++) {
            EquipmentActivity equipment = openEquipmentByTile(home, 0, tiles[i]);
            assertEquals(equipment(3001).getId(), equipment.getObject().getId());
            assertEquals(tabs[i], ((TextView) equipment.findViewById(R.id.tab_name)).getText().toString());
            assertEquals("41.5 mCat 3", ((TextView) equipment.findViewById(R.id.selected_equipment)).getText().toString());
        }
    }

    @Test
    public void editedPropertyIsTrackedAndTheNextSyncUploadsIt() {
        ListUiActivity home = home();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        editTextShowing(screen, "Leading edge erosion").setText("Leading edge erosion, 30 cm");
        IProperty<Equipment> findingType = ManagerFactory.getEquipmentPropertyManager()
                .getFromOwnerByGroupAndName(equipment(3001), null, "Finding Type");
        TestApp.waitFor(() -> "Leading edge erosion, 30 cm".equals(ManagerFactory.getEquipmentPropertyManager().getById(findingType.getId()).getValue()));
        assertFalse(ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report().getId()).isEmpty());
        assertTrue(ManagerFactory.getReportManager().getById(report().getId()).hasLocalChanges());

        pickMenuItem(home, R.id.action_sync);
        confirmLatestDialog();
        TestApp.waitFor(() -> !TestApp.server.requests("E11").isEmpty());
        TestApp.waitFor(() -> "Leading edge erosion, 30 cm".equals(serverProperty(serverEquipment(3001), "Finding Type")));
        TestApp.waitFor(() -> !ManagerFactory.getReportManager().getById(report().getId()).hasLocalChanges());
    }

    @Test
    public void documentsAndDrawingsOpenInAViewerThroughTheFileProvider() throws Exception {
        ListUiActivity home = home();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_documents_button);
        assertTrue(texts(screen).contains("LEP-repair-procedure.pdf, Repair procedure"));
        clickRow(screen, EquipmentDocumentListFragment.class, 0);
        assertViewerOpened(screen, 5002);
        showTab(screen, 5);
        clickRow(screen, EquipmentDrawingListFragment.class, 0);
        assertViewerOpened(screen, 5003);
    }

    /** A viewer was asked for the attachment (downloaded through E19) by a content URI it may read. */
    private static void assertViewerOpened(Activity screen, int attachmentId) throws Exception {
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(screen.getString(R.string.file_provider), view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(view.getData())) {
            assertEquals(new String(TestApp.server.attachmentContent(attachmentId)), new String(in.readAllBytes()));
        }
    }
}
