/*
 * Robolectric tests for the equipment home screens: the list home, the grid home and the global
 * search. They also cover identifying equipment by NFC tag, Bluetooth reader, QR scan and GPS fix.
 * Before each test, a media info provider records every sound data source, the inspector logs in,
 * and SyncUtil.syncReports downloads the workpacks while the test polls for its finish listener.
 * Tests first write settings and tag properties. They then reach a home through chooseHome, which
 * walks the settings screens, and build the activity from the intent this starts. Other helpers
 * read grid rows as texts, drive menus and dialogs, and use reflection to reach the Bluetooth
 * socket and the GPS listener held inside the managers.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static com.dalrivel.bladeinspectionapp.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.bluetooth.BluetoothThread;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.filter.CollectionAppFilterType;
import com.dalrivel.bladeinspectionapp.filter.FilterUtils;
import com.dalrivel.bladeinspectionapp.filter.FilterValueItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager.SoundFX;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.GlobalSearchActivity;
import com.dalrivel.bladeinspectionapp.ui.GridUiActivity;
import com.dalrivel.bladeinspectionapp.ui.GridUiConfigActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;
import com.dalrivel.bladeinspectionapp.ui.ScanCodeActivity;
import com.dalrivel.bladeinspectionapp.ui.SyncStatisticActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.BladesSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.GlobalEquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationListFragment;
import com.dalrivel.bladeinspectionapp.ui.preference.UiPreferenceFragment;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;

/**
 * The equipment homes (list, grid, global search) and identifying equipment by NFC tag, Bluetooth
 * RFID reader and QR scan (J22 - J27), for a logged-in inspector whose workpack came down through
 * the sync; the home screen is the one chosen in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentHomesTest {

    /** Sounds the app played: the device's media player is Robolectric's, which records them. */
    private final List<DataSource> played = new ArrayList<>();
    /** The inspection list that start-up opened after the log-in. */
    private static Intent inspectionList;

    @Before
    public void logInAndDownloadTheWorkpack() {
        // The provider is consulted for each data source handed to a media player. Recording it
        // here lets tests compare played sounds with sound(...), and a default MediaInfo is
        // returned for each one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // The login intent is kept so that chooseHome can open the inspection list again later.
        inspectionList = TestApp.logIn("inspector", "secret1");
        // A one-element array lets the finish listener's lambda set the flag that waitFor polls.
        boolean[] done = {false};
        SyncUtil sync = new SyncUtil();
        sync.setOnFinishListener(() -> done[0] = true);
        sync.syncReports(App.getInstance());
        TestApp.waitFor(() -> done[0]);
    }

    // ---------------------------------------------------------------- plumbing

    /**
     * Chooses the home screen as the user does: settings from the inspection list's menu, the UI
     * header, the home screen entry; returns the screen this opens.
     */
    static Intent chooseHome(HomeActivity home) {
        // A fresh inspection list is built from the stored login intent, and the settings item in
        // its toolbar menu is tapped.
        pickMenuItem(Robolectric.buildActivity(SelectInspectionActivity.class, inspectionList).setup().get(), R.id.action_setting);
        Intent next = TestApp.nextStartedActivity();
        assertEquals(PrefActivity.class.getName(), next.getComponent().getClassName());
        PrefActivity headers = Robolectric.buildActivity(PrefActivity.class, next).setup().get();
        ListView list = headers.getListView();
        // The UI header is found by comparing its title with the string resource. There is no
        // break, so every matching header is clicked, with a null view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (headers.getString(R.string.preference_ui_config_header).contentEquals(
                    ((PreferenceActivity.Header) list.getAdapter().getItem(i)).getTitle(headers.getResources()))) {
                list.performItemClick(null, i, i);
            }
        }
        // Idling lets the fragment transaction started by the header click run, so the preference
        // fragment exists.
        idle();
        PreferenceFragment fragment = (PreferenceFragment) headers.getFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof UiPreferenceFragment);
        ListPreference choice = (ListPreference) fragment.findPreference(headers.getString(R.string.pref_key_ui_home_activity));
        // what the choice dialog does with the picked entry (ListPreference.onDialogClosed)
        if (choice.getOnPreferenceChangeListener().onPreferenceChange(choice, home.name())) {
            choice.setValue(home.name());
        }
        // Accepting the change stores the home in app state and starts that home screen. The
        // intent checked next is that start.
        assertEquals(home, App.getInstance().getState().getHomeActivity());
        Intent chosen = TestApp.nextStartedActivity();
        assertEquals(home.getClazz().getName(), chosen.getComponent().getClassName());
        return chosen;
    }

    /** The list home with the workpack chosen in its spinner. */
    static ActivityController<ListUiActivity> listHome() {
        ActivityController<ListUiActivity> home = Robolectric.buildActivity(ListUiActivity.class, chooseHome(HomeActivity.LIST_UI)).setup();
        ((Spinner) home.get().findViewById(R.id.report_spinner)).setSelection(1);
        idle();
        return home;
    }

    /** The grid home on the workpack opened last, showing these columns. */
    static ActivityController<GridUiActivity> gridHome(GridDisplayField... columns) {
        // The grid opens the report whose id is stored in preferences and shows the configured
        // columns, so both are written before the activity is built.
        ManagerFactory.getPrefManager().setReportId("1101");
        ManagerFactory.getPrefManager().setGridViewConfig(Arrays.asList(columns));
        ActivityController<GridUiActivity> grid = Robolectric.buildActivity(GridUiActivity.class, chooseHome(HomeActivity.GRID_UI)).setup();
        // The grid shows a loading dialog while it fills, and polling until it closes makes the
        // rows readable.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return grid;
    }

    static GridDisplayField column(GridDisplayField.Type type, String property) {
        GridDisplayField field = new GridDisplayField();
        field.setType(type);
        field.setPropertyName(property);
        return field;
    }

    /** The rows of the grid, each as the texts of its cells. */
    static List<List<String>> rows(Activity grid) {
        idle();
        RecyclerView table = grid.findViewById(R.id.recyclerView);
        List<List<String>> rows = new ArrayList<>();
        // Only the child views attached to the RecyclerView are read, which are the rows laid out,
        // not every adapter item.
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(texts(table.getChildAt(i)));
        }
        return rows;
    }

    static TextView cell(Activity grid, int row, int column) {
        idle();
        RecyclerView table = grid.findViewById(R.id.recyclerView);
        // The column index is the child index inside the row view, so the row layout must hold one
        // TextView per column.
        return (TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike the helper of the same name in the inspection tests, this one also keeps empty
        // texts, checks only the view's own visibility, and still walks into a TextView that is
        // also a ViewGroup.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static <V extends View> V find(View root, Class<V> type) {
        // The search is depth-first and returns the first view of the type, the root included, or
        // null when none is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void pickMenuItem(Activity activity, int id) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Long-presses the cell and picks the entry of the context menu this opens. */
    static void pickContextMenuItem(FragmentActivity activity, View cell, String title) {
        cell.performLongClick();
        idle();
        // The context menu shows up as a framework alert dialog whose list items are the
        // MenuItems. The chosen one is passed to the activity as a context-menu selection.
        ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            android.view.MenuItem entry = (android.view.MenuItem) entries.getAdapter().getItem(i);
            if (title.contentEquals(entry.getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, entry);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    static AlertDialog latestDialog() {
        idle();
        // The cast assumes the latest dialog is an androidx AlertDialog; any other dialog type
        // throws.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }



    static void setting(int key, Object value) {
        android.content.SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        String name = App.getInstance().getString(key);
        // Booleans are stored with putBoolean and any other value is cast to String, so other
        // types throw ClassCastException. commit() writes synchronously before the home reads the
        // setting.
        if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else {
            editor.putString(name, (String) value);
        }
        editor.commit();
    }

    static Equipment equipment(int serverId) {
        return ManagerFactory.getEquipmentManager().getFirstByMiddleServerId(serverId);
    }

    static IProperty<Equipment> property(int serverId, String name) {
        // The property is looked up without a group, so a same-named property that has a group
        // does not match.
        return ManagerFactory.getEquipmentPropertyManager().getFromOwnerByGroupAndName(equipment(serverId), null, name);
    }

    /** Gives a downloaded equipment a property, as a tag written on it earlier would. */
    static void property(int serverId, String name, String value) {
        EquipmentProperty property = new EquipmentProperty(name, null, value, null);
        // The owner is set before saving, so the tracked save ties the property to that equipment.
        property.setOwner(equipment(serverId));
        ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
    }

    static long count() {
        try {
            // countOf declares SQLException, which is wrapped so the helper can be used inside
            // waitFor lambdas.
            return com.dalrivel.bladeinspectionapp.dao.DaoFactory.getEquipmentDao().countOf();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static Integer selectedEquipment() {
        return App.getInstance().getState().getLastOpenEquipmentId();
    }

    static DataSource sound(AssetFileDescriptor fx) {
        // A DataSource is built from the same descriptor, offset and length the app passes to the
        // media player, so it compares equal to the recorded one.
        return DataSource.toDataSource(fx.getFileDescriptor(), fx.getStartOffset(), fx.getLength());
    }

    static void readNfcTag(ActivityController<? extends Activity> home, byte... id) {
        // The tag is delivered as a new intent to the running home, as a discovered tag would be,
        // and idling lets its handling finish.
        home.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id));
        idle();
    }

    /** The socket the app's reader thread opened to the paired reader (Robolectric's stand-in). */
    @SuppressWarnings("unchecked")
    static BluetoothSocket readerSocket(Activity activity) {
        // The array lets the polling lambda hand the socket out.
        BluetoothSocket[] socket = new BluetoothSocket[1];
        TestApp.waitFor(() -> {
            // The Bluetooth manager keeps its reader threads in a private map keyed by activity.
            // The first thread's socket is read, and polling continues until it exists and is
            // connected.
            Map<Activity, List<BluetoothThread>> threads = (Map<Activity, List<BluetoothThread>>) field(ManagerFactory.getBlueToothManager(), "threadsPool");
            socket[0] = threads.containsKey(activity) ? (BluetoothSocket) field(threads.get(activity).get(0), "socket") : null;
            return socket[0] != null && socket[0].isConnected();
        });
        return socket[0];
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void listHomeShowsTheWorkpackPagesAndLeadsFromTheSyncSnackToStatistics() {
        ManagerFactory.getPrefManager().setShowSyncSnack(true);
        ListUiActivity home = listHome().get();

        Spinner workpacks = home.findViewById(R.id.report_spinner);
        assertEquals(2, workpacks.getCount());
        // Choosing the workpack in the spinner made report 1101 current, with the name checked
        // next.
        assertEquals("1101", ManagerFactory.getPrefManager().getReportId());
        assertEquals("Hollow Ridge 2024-05-06", App.getInstance().getState().getReport().getName());
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(home.getString(R.string.search_screen_equipment_title), pager.getAdapter().getPageTitle(ListUiActivity.EQUIPMENT_TAB));
        pager.setCurrentItem(ListUiActivity.EQUIPMENT_TAB);
        idle();
        // The equipment page lists the two downloaded equipment.
        assertEquals(2, ((ListView) fragment(home, EquipmentListFragment.class).getView().findViewById(R.id.listView)).getAdapter().getCount());

        TextView snack = home.findViewById(com.google.android.material.R.id.snackbar_text);
        // With the snack enabled, the home reports that the sync failed, and the snack's action
        // leads to the sync statistics.
        assertEquals(home.getString(R.string.snack_sync_failed), snack.getText().toString());
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(SyncStatisticActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordPagesSearchTheirRecordsAndAddALocationToTheWorkpack() {
        ListUiActivity home = listHome().get();
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(ListUiActivity.EQUIPMENT_TAB);
        ListView equipment = fragment(home, EquipmentListFragment.class).getView().findViewById(R.id.listView);
        // setQuery with submit false still filters the current page's adapter; clearing the query
        // restores both rows.
        searchBox(home).setQuery("lightning", false);
        assertEquals(1, equipment.getAdapter().getCount());
        searchBox(home).setQuery("", false);
        assertEquals(2, equipment.getAdapter().getCount());

        pager.setCurrentItem(ListUiActivity.LOCATION_TAB);
        ListView locations = fragment(home, LocationListFragment.class).getView().findViewById(R.id.listView);
        searchBox(home).setQuery("HR-T03", false);
        assertEquals(1, locations.getAdapter().getCount());

        // The add action starts a location screen for a new location belonging to the current
        // report.
        pickMenuItem(home, R.id.action_add);
        Intent next = TestApp.nextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        LocationActivity created = Robolectric.buildActivity(LocationActivity.class, next).setup().get();
        assertEquals(App.getInstance().getState().getReport().getId(), created.getObject().getReport().getId());
        // The added location raises the report's location count to five.
        assertEquals(5, ManagerFactory.getLocationManager().getAll(App.getInstance().getState().getReport()).size());
    }

    static SearchView searchBox(Activity activity) {
        idle();
        // The search box is the action view of the toolbar's search item, and idling first makes
        // sure the menu exists.
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void gridHomeShowsTheConfiguredColumnsSearchesEditsAndClones() {
        GridUiActivity grid = gridHome(column(GridDisplayField.Type.MIDDLE_SERVER_ID, null),
                column(GridDisplayField.Type.PROPERTY, "Finding Type")).get();
        // The header shows the type name for a non-property column and the property name for a
        // property column.
        assertEquals(Arrays.asList("MIDDLE_SERVER_ID", "Finding Type"), texts(grid.findViewById(R.id.activity_grid_ui_header)));
        assertTrue(rows(grid).contains(Arrays.asList("3001", "Leading edge erosion")));
        // There is one row per equipment, two in all.
        assertEquals(2, rows(grid).size());

        SearchView search = searchBox(grid);
        search.setQuery("Lightning", false);
        // Searching "Lightning" leaves only equipment 3002's row.
        assertEquals(Collections.singletonList(Arrays.asList("3002", "Lightning receptor damage")), rows(grid));

        // the property editor
        cell(grid, 0, 1).performClick();
        // Tapping a property cell opens the editor. Its positive button saves the value with
        // status PASSED and the row is redrawn with it.
        AlertDialog editor = latestDialog();
        ((EditText) editor.findViewById(R.id.edit_property_dialog_view)).setText("Receptor burnt");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Receptor burnt", property(3002, "Finding Type").getValue());
        assertEquals(IProperty.Status.PASSED, property(3002, "Finding Type").getStatus());
        assertEquals(Collections.singletonList(Arrays.asList("3002", "Receptor burnt")), rows(grid));

        // clone from the row's context menu
        pickContextMenuItem(grid, cell(grid, 0, 0), "Clone");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> count() == 3);
    }

    @Test
    public void gridHomeClosedWhileLoadingTakesItsProgressAlong() {
        // Only create() is run, so the loading dialog is still showing. Destroying the activity
        // must dismiss it.
        ActivityController<GridUiActivity> grid = Robolectric.buildActivity(GridUiActivity.class, chooseHome(HomeActivity.GRID_UI)).create();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        grid.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gridBulkChangeSetsValueAndStatusOnEveryListedEquipment() {
        GridUiActivity grid = gridHome(column(GridDisplayField.Type.MIDDLE_SERVER_ID, null),
                column(GridDisplayField.Type.PROPERTY, "Comments")).get();
        // The row is found by its contents because the grid's row order is not assumed.
        int row = rows(grid).indexOf(Arrays.asList("3001", "Coating worn through to laminate over 30 cm"));

        pickContextMenuItem(grid, cell(grid, row, 1), "Bulk change of values");
        AlertDialog editor = latestDialog();
        ((EditText) editor.findViewById(R.id.edit_property_dialog_view)).setText("Checked on site");
        // In the bulk editor the negative button is the one that applies the value, and it sets
        // status FAILED on every listed equipment. Polling waits until the second equipment has
        // the value.
        editor.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.waitFor(() -> property(3002, "Comments") != null && "Checked on site".equals(property(3002, "Comments").getValue()));
        for (int id : new int[]{3001, 3002}) {
            assertEquals("Checked on site", property(id, "Comments").getValue());
            assertEquals(IProperty.Status.FAILED, property(id, "Comments").getStatus());
        }

        // a bulk editor closed without a choice leaves the next tap on a cell to that cell alone
        int edited = rows(grid).indexOf(Arrays.asList("3001", "Checked on site"));
        pickContextMenuItem(grid, cell(grid, edited, 1), "Bulk change of values");
        // Cancelling the bulk editor must not leave bulk mode on, so the plain tap after it edits
        // only its own cell.
        latestDialog().cancel();
        idle();
        cell(grid, edited, 1).performClick();
        editor = latestDialog();
        ((EditText) editor.findViewById(R.id.edit_property_dialog_view)).setText("Only here");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Only here", property(3001, "Comments").getValue());
        assertEquals("Checked on site", property(3002, "Comments").getValue());
    }

    @Test
    public void gridColumnsMenuOpensTheSetupWhoseColumnsTheGridReadsBack() {
        ActivityController<GridUiActivity> grid = gridHome();
        // With no configured columns the header shows no text.
        assertTrue(texts(grid.get().findViewById(R.id.activity_grid_ui_header)).isEmpty());

        pickMenuItem(grid.get(), R.id.action_ui_config);
        Intent next = TestApp.nextStartedActivity();
        assertEquals(GridUiConfigActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GridUiConfigActivity> setup = Robolectric.buildActivity(GridUiConfigActivity.class, next).setup();
        // Adding a field and picking PROPERTY by its ordinal assumes the type spinner lists types
        // in enum order; the property spinner is then searched for Severity.
        setup.get().findViewById(R.id.gridUiConfigAddField).performClick();
        idle();
        Spinner type = setup.get().findViewById(R.id.gridUiConfigSpinnerType);
        type.setSelection(GridDisplayField.Type.PROPERTY.ordinal());
        idle();
        Spinner property = setup.get().findViewById(R.id.gridUiConfigSpinnerProperty);
        for (int i = 0; i < property.getCount(); i++) {
            if ("Severity".equals(property.getItemAtPosition(i))) {
                property.setSelection(i);
            }
        }
        idle();
        // The setup writes the column list as JSON into shared preferences, which the grid reads.
        String saved = android.preference.PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getString(App.getInstance().getString(R.string.pref_key_grid_view_config), "");
        assertTrue(saved, saved.contains("\"type\":\"PROPERTY\"") && saved.contains("\"propertyName\":\"Severity\""));
        setup.pause().stop().destroy();

        // Restarting the grid makes it read the saved columns again, so the header now shows
        // Severity.
        grid.pause().stop().restart().resume();
        idle();
        assertEquals(Collections.singletonList("Severity"), texts(grid.get().findViewById(R.id.activity_grid_ui_header)));
        // The Severity column shows Cat 3 on at least one row.
        assertTrue(rows(grid.get()).contains(Collections.singletonList("Cat 3")));
    }

    @Test
    public void globalSearchMenuItemsOfBothHomesOpenTheSearchOverAllWorkpacks() {
        ListUiActivity list = listHome().get();
        pickMenuItem(list, R.id.search);
        Intent next = TestApp.nextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), next.getComponent().getClassName());
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, next).setup().get();
        idle();
        // The global search lists the two equipment across all workpacks, not only the current
        // one.
        assertEquals(2, ((ListView) fragment(search, GlobalEquipmentListFragment.class).getView().findViewById(R.id.listView)).getAdapter().getCount());

        // The grid home gets the same search menu item, which opens the same screen.
        GridUiActivity grid = gridHome().get();
        pickMenuItem(grid, R.id.search);
        assertEquals(GlobalSearchActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nfcTagSelectsTheEquipmentWhoseTagPropertyHoldsItsId() {
        // NFC reading is on, and the tag id is matched against each equipment's Tag property.
        setting(R.string.pref_key_nfc_reader, true);
        setting(R.string.pref_key_nfc_field, "Tag");
        property(3002, "Tag", "04A1B2C3");
        ActivityController<ListUiActivity> home = listHome();

        // The tag read here is expected to match the Tag value given to equipment 3002 above.
        readNfcTag(home, (byte) 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3);
        assertEquals(equipment(3002).getId(), selectedEquipment());
        // A match plays exactly one sound, the OK sound, and shows the equipment controls.
        assertEquals(Collections.singletonList(sound(SoundFX.OK_SOUND)), played);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.equipmentControlLayout).getVisibility());
    }

    @Test
    public void bluetoothReadingSearchesTheGridForItsRfid() throws Exception {
        // The permission, the enabled adapter and one bonded device are all set, so the grid's
        // reader thread can open its socket.
        setting(R.string.pref_key_bluetooth_reader, true);
        setting(R.string.pref_key_rfid_field, "Tag");
        property(3001, "Tag", "E2003412");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC")));
        ActivityController<GridUiActivity> grid = gridHome(column(GridDisplayField.Type.MIDDLE_SERVER_ID, null));
        BluetoothSocket reader = readerSocket(grid.get());
        try {
            // A CRLF-terminated line is fed as one reading. The grid then narrows to the equipment
            // whose Tag equals it.
            shadowOf(reader).getInputStreamFeeder().write("E2003412\r\n".getBytes());
            TestApp.waitFor(() -> rows(grid.get()).size() == 1);
            assertEquals(Collections.singletonList(Collections.singletonList("3001")), rows(grid.get()));
        } finally {
            // The grid is stopped and the feeder closed, which ends the stream the reader thread
            // reads from.
            grid.pause().stop();
            try {
                shadowOf(reader).getInputStreamFeeder().close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    @Test
    public void qrScanFromTheMenuPageSelectsTheEquipmentWithThatTag() {
        setting(R.string.pref_key_list_of_equipment_timeout, "30");
        property(3001, "Tag", "HR-0506-F1");
        ListUiActivity home = listHome().get();

        home.findViewById(R.id.fragment_menu_ui_qr_code_button_start).performClick();
        Intent scan = TestApp.nextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        // CaptureManager.resultIntent builds the result a scan of this QR text would return.
        // receiveResult passes it to the home as the scanner's activity result.
        Intent result = CaptureManager.resultIntent(new BarcodeResult(new Result("HR-0506-F1", null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
        idle();
        // The scanned text matches equipment 3001's Tag, so 3001 is selected and the OK sound
        // plays.
        assertEquals(equipment(3001).getId(), selectedEquipment());
        assertEquals(Collections.singletonList(sound(SoundFX.OK_SOUND)), played);
    }

    @Test
    public void showIdMenuItemTogglesTheIdsTheBladeListShows() {
        ListUiActivity home = listHome().get();
        android.view.MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_hide);
        assertEquals(home.getString(R.string.show_id), item.getTitle().toString());
        // The adapter is built directly to check that the hermes id view follows the show-id
        // preference, which the menu item toggles.
        BladesSpinnerAdapter blades = new BladesSpinnerAdapter(home, ManagerFactory.getLocationManager().getAll(App.getInstance().getState().getReport()));
        assertEquals(View.GONE, blades.getView(0, null, new android.widget.FrameLayout(home)).findViewById(R.id.tv_hermes_id).getVisibility());

        // Each tap flips the stored preference and swaps the item's title between show and hide.
        pickMenuItem(home, R.id.action_hide);
        assertEquals(home.getString(R.string.hide_id), item.getTitle().toString());
        assertTrue(PrefUtils.getInstance().getKeyShowOrHideId());
        assertEquals(View.VISIBLE, blades.getView(0, null, new android.widget.FrameLayout(home)).findViewById(R.id.tv_hermes_id).getVisibility());

        pickMenuItem(home, R.id.action_hide);
        assertEquals(home.getString(R.string.show_id), item.getTitle().toString());
        assertFalse(PrefUtils.getInstance().getKeyShowOrHideId());
    }

    // ---------------------------------------------------------------- the rules these rest on

    @Test
    public void aTagOnTwoEquipmentOpensTheChooserAndAnUnknownTagPlaysTheErrorSound() {
        setting(R.string.pref_key_nfc_reader, true);
        // The field is written as group.name, so only Tag properties in the Reader group count.
        setting(R.string.pref_key_nfc_field, "Reader.Tag");
        for (int id : new int[]{3001, 3002}) {
            EquipmentProperty tag = new EquipmentProperty("Tag", "Reader", "0A0B", null);
            tag.setOwner(equipment(id));
            ManagerFactory.getEquipmentPropertyManager().saveWithTracking(tag);
        }
        property(3001, "Tag", "0C0D"); // same name without the group: not the configured field
        ActivityController<ListUiActivity> home = listHome();

        readNfcTag(home, (byte) 0x0C, (byte) 0x0D);
        // An unknown id selects nothing (-1), plays the error sound and shows the not-found toast.
        assertEquals(-1, (int) selectedEquipment());
        assertEquals(Collections.singletonList(sound(SoundFX.ERROR_SOUND)), played);
        assertEquals(home.get().getString(R.string.toast_barcode_not_found_error), ShadowToast.getTextOfLatestToast());

        // An id shared by two equipment opens a chooser listing both. Picking item 1, which names
        // 3002 and its report, and confirming selects that equipment.
        readNfcTag(home, (byte) 0x0A, (byte) 0x0B);
        AlertDialog chooser = latestDialog();
        ListView choices = find(chooser.getWindow().getDecorView(), ListView.class);
        assertEquals(2, choices.getAdapter().getCount());
        assertTrue(choices.getAdapter().getItem(1).toString().contains("Hollow Ridge 2024-05-06"));
        assertTrue(choices.getAdapter().getItem(1).toString().contains("3002"));
        choices.performItemClick(null, 1, 1);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(equipment(3002).getId(), selectedEquipment());
    }

    @Test
    public void materialFilterMatchesTheNamedPropertyOfEachMaterial() {
        // The current report must be 1101 before materials are created for it.
        ManagerFactory.getPrefManager().setReportId("1101");
        Material tape = ManagerFactory.getMaterialManager().createNewInstanceWithDefaultProperies(App.getInstance().getState().getReport(), "Leading edge protection tape");
        Material filler = ManagerFactory.getMaterialManager().createNewInstanceWithDefaultProperies(App.getInstance().getState().getReport(), "Epoxy filler");
        // The NAME filter value TAPE in upper case matches the name containing "tape" and not the
        // filler.
        assertEquals(Collections.singletonList(tape), FilterUtils.filterMaterials(Arrays.asList(tape, filler),
                Collections.singletonList(new FilterValueItem("TAPE", CollectionAppFilterType.NAME, null))));
    }

    /**
     * Identifies equipment 3001 (NFC tag 01) whose GPS property is empty; returns the GPS wait
     * dialog, or the warning without the location permission.
     */
    static Dialog identifyEquipmentWithoutGps(boolean locationPermission) {
        setting(R.string.pref_key_nfc_reader, true);
        setting(R.string.pref_key_nfc_field, "Tag");
        property(3001, "Tag", "01");
        // The empty GPS property is what makes identification wait for a fix.
        property(3001, "GPS Coordinates", "");
        if (locationPermission) {
            shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Reading tag 01 on the list home identifies 3001; the latest dialog is then either the
        // GPS wait or the missing-permission warning.
        readNfcTag(listHome(), (byte) 0x01);
        return ShadowDialog.getLatestDialog();
    }

    /** A fix from the location provider (Robolectric has no fused provider: the one the app listens to). */
    static void gpsFix(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ((com.google.android.gms.location.LocationListener) field(ManagerFactory.getGpsManager(), "innerLocationListener")).onLocationChanged(fix);
        idle();
    }

    @Test
    public void identifiedEquipmentGetsItsEmptyGpsPropertyFilledFromTheNextFix() {
        Dialog progress = identifyEquipmentWithoutGps(true);
        assertTrue(progress.isShowing());
        gpsFix(52.52, 13.405);
        assertFalse(progress.isShowing());
        // The fix is stored as latitude, a comma and longitude: 52.52 and 13.405 give
        // "52.52,13.405", with status PASSED, and the wait dialog closes.
        assertEquals("52.52,13.405", property(3001, "GPS Coordinates").getValue());
        assertEquals(IProperty.Status.PASSED, property(3001, "GPS Coordinates").getStatus());
    }

    @Test
    public void withoutTheLocationPermissionTheGpsPropertyStaysEmptyAndTheWarningSaysWhy() {
        TextView message = identifyEquipmentWithoutGps(false).findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("location permission is missing"));
        // Without the permission, the property keeps its empty value.
        assertEquals("", property(3001, "GPS Coordinates").getValue());
    }

    @Test
    public void cancellingTheGpsDialogKeepsTheAppRunningAndTheFixUnsaved() {
        // Cancelling the wait dialog means a later fix is not written to the equipment.
        identifyEquipmentWithoutGps(true).cancel();
        idle();
        gpsFix(52.52, 13.405);
        assertEquals("", property(3001, "GPS Coordinates").getValue());
    }

    @Test
    public void scannerTimeoutReturnsToTheEquipmentPageWithAHint() {
        // With a timeout of 2, idling 3 seconds lets the scanner give up and finish by itself.
        setting(R.string.pref_key_list_of_equipment_timeout, "2");
        ListUiActivity home = listHome().get();
        home.findViewById(R.id.fragment_menu_ui_qr_code_button_start).performClick();
        Intent scan = TestApp.nextStartedActivity();
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(scanner.isFinishing());
        // The scanner's own result code and intent are handed back to the home. The home then
        // shows the unable-to-scan toast and moves to the equipment page.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals(home.getString(R.string.unable_to_scan), ShadowToast.getTextOfLatestToast());
        assertEquals(ListUiActivity.EQUIPMENT_TAB, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
    }
}
