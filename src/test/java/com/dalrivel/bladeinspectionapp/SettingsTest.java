/*
 * Drives the preference screens under Robolectric. A logged-in inspector opens settings from the
 * inspection list's toolbar, opens headers by their titles, and taps, types into or picks from
 * preferences through their own rows and dialogs. Each check then reads the app's State, the
 * shared preferences, WorkManager or files on disk, so the tests prove that what the screens write
 * is what the rest of the app reads. The helpers idle the main looper after every step, because
 * header fragments, dialogs and preference callbacks are all delivered through it.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.service.AutoSyncWorker;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings from the inspection list's menu (J47) and the system settings (J48), then the rules
 * they rest on: what a changed setting gives State, and defaults that agree with what the app
 * reads when nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The headers in the order the settings screen lists them. The first test compares its length
     * with the header list, and the last test opens each of them by title.
     */
    private static final String[] HEADERS = {"Workpack", "Configuration", "Home screen", "Photo",
            "QR / barcode reader", "NFC reader", "Bluetooth RFID reader", "GPS location", "Smart Drawing", "System"};

    @Test
    public void settingsItemOpensTheScreensAndAutoSyncSwitchStopsTheBackgroundSync() {
        PrefActivity settings = openSettings();
        ListView headers = settings.findViewById(android.R.id.list);
        assertEquals(HEADERS.length, headers.getAdapter().getCount());
        // After login the background sync is already scheduled as unique work.
        assertEquals(WorkInfo.State.ENQUEUED, autoSyncWork());

        // A tap on the switch's row turns automatic sync off.
        click(openHeader(settings, "Workpack"), R.string.pref_key_automatic_sync);

        assertFalse(state().isAutomaticSync());
        // Cancelling the work completes asynchronously, so its state is polled.
        TestApp.waitFor(() -> autoSyncWork() == WorkInfo.State.CANCELLED);
    }

    @Test
    public void systemScreenBacksUpTheDatabaseAndShowsVersionProfileAndFolder() throws Exception {
        PreferenceFragment system = openHeader(openSettings(), "System");
        assertEquals(BuildConfig.VERSION_NAME, summary(system, R.string.pref_key_build_version));
        assertEquals(state().getStorageFolder(), summary(system, R.string.pref_key_storage_folder));
        // Only the start of the profile summary is fixed; the rest is left unchecked.
        assertTrue(summary(system, R.string.pref_key_profile).startsWith("Managed Profile: false"));

        click(system, R.string.pref_key_start_backup);

        // The backup runs off the main thread and reports its end only through this toast.
        TestApp.waitFor(() -> "The database has been backed up".equals(ShadowToast.getTextOfLatestToast()));
        File[] copies = new File(state().getStorageFolder(), "databases").listFiles();
        assertEquals(1, copies.length);
        // The copy's name has a four-digit group, five two-digit groups and a three-digit group
        // joined by underscores, then .db.
        assertTrue(copies[0].getName(), copies[0].getName().matches("\\d{4}(_\\d\\d){5}_\\d{3}\\.db"));
        // The copy must match the live database file byte for byte.
        assertArrayEquals(Files.readAllBytes(App.getInstance().getDatabasePath("inspectionApp.db").toPath()),
                Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void languageChoiceRestartsTheInspectionListInIt() {
        PreferenceFragment system = openHeader(openSettings(), "System");

        pick(system, R.string.pref_key_language_field, 2); // Deutsch

        Intent home = TestApp.nextStartedActivity();
        assertEquals(SelectInspectionActivity.class.getName(), home.getComponent().getClassName());
        // Both flags are required and nothing else; the restart clears the task stack above the
        // list.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, home).setup().get();
        // German strings on the freshly built list prove that the new locale is applied to screens
        // started after the change.
        assertEquals("Suchen", ((EditText) list.findViewById(R.id.et_search)).getHint().toString());
        assertEquals("Einstellungen", menu(list).findItem(R.id.action_setting).getTitle().toString());
    }

    @Test
    public void storedLanguageIsAppliedAtStartAndDefaultFollowsTheDevice() {
        PreferenceFragment system = openHeader(openSettings(), "System");
        pick(system, R.string.pref_key_language_field, 2);
        // The preference stores the language's display name, not a locale code.
        assertEquals("Deutsch", PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getString(App.getInstance().getString(R.string.pref_key_language_field), null));
        // The app's own resources switch at once, not just those of newly created screens.
        assertEquals("Suchen", App.getInstance().getString(R.string.hint_enter_search_text));

        pick(system, R.string.pref_key_language_field, 0); // Default

        // With Default picked, the strings follow the device locale, which is English under
        // Robolectric here.
        assertEquals("Search", App.getInstance().getString(R.string.hint_enter_search_text));
    }

    @Test
    public void helpItemIsOnTheScreensTheHelpMappingNames() {
        PrefActivity settings = openSettings();
        openHeader(settings, "Photo");
        // The Photo header's screen has no Help item; only the screens the help mapping names add
        // it.
        assertNull(item(menu(settings), "Help"));

        openHeader(settings, "System");

        MenuItem help = item(menu(settings), "Help");
        // Help opens its page through a plain VIEW intent.
        assertEquals(Intent.ACTION_VIEW, help.getIntent().getAction());
        assertEquals("https://inspection.example/help/settings", help.getIntent().getDataString());
        assertNotNull(item(menu(settings), "Log out inspector"));
    }

    @Test
    public void changedSettingsAreWhatTheAppReads() {
        PrefActivity settings = openSettings();
        PreferenceFragment photo = openHeader(settings, "Photo");
        type(photo, R.string.pref_key_photo_preview_time, "3");
        click(photo, R.string.pref_key_send_resized_images);
        // The typed text is stored as a number and also shown as the preference's summary.
        assertEquals(3, state().getPhotoPreviewTime());
        assertEquals("3", summary(photo, R.string.pref_key_photo_preview_time));
        assertTrue(state().isSendResizedImages());

        PreferenceFragment qr = openHeader(settings, "QR / barcode reader");
        click(qr, R.string.pref_key_qr_reader);
        click(qr, R.string.pref_key_qr_reader_formats);
        // The formats preference is a multi-choice dialog: tapping item 0 toggles it, and OK
        // commits the set.
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(0);
        formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(openHeader(settings, "Bluetooth RFID reader"), R.string.pref_key_bluetooth_reader);
        // Toggling off the QR reader and saving the formats both reach State; the set holds the
        // format name as a string.
        assertFalse(state().isEnableQrReader());
        assertEquals(Collections.singleton("QR_CODE"), state().getQrCodeFormat());
        assertTrue(state().isEnableBluethoothReader());

        PreferenceFragment drawing = openHeader(settings, "Smart Drawing");
        pick(drawing, R.string.pref_key_sd_equipment_mapping, 0);
        // State holds the mapping's stored value, while the summary shows the entry's label.
        assertEquals("$_EQUIPMENT_EXTERNAL_ID", state().getSmartDrawingEquipmentMapping());
        assertEquals("Equipment External Id", summary(drawing, R.string.pref_key_sd_equipment_mapping));

        type(openHeader(settings, "Configuration"), R.string.pref_key_list_of_equipment_timeout, "10");
        assertEquals(10, state().getListOfEquipmentTimeout());
    }

    @Test
    public void showingSystemPropertiesStaysOnForTheNextStart() {
        // Turning on system properties is written to storage, since a fresh State reads it back.
        click(openHeader(openSettings(), "Configuration"), R.string.pref_key_show_system_properties);
        assertTrue(state().isShowSystemProperties());
        // the next start reads the stored choice
        assertTrue(new State().isShowSystemProperties());
    }

    @Test
    public void openingEveryScreenKeepsWhatTheAppReadsWhenNothingIsStored() {
        PrefActivity settings = openSettings();
        // The values State returns while nothing is stored yet.
        List<Object> before = readSettings();

        for (String header : HEADERS) {
            openHeader(settings, header);
        }

        // Opening the screens must not write any default that differs from what State falls back
        // to; equal lists mean every value stayed the same.
        assertEquals(before, readSettings());
    }

    private static List<Object> readSettings() {
        // Arrays.asList compares element by element, so a changed value anywhere in this list
        // fails the comparison.
        State s = state();
        return Arrays.asList(s.isAutomaticSync(), s.getSyncPeriodMinute(), s.isAutomaticLoadWorkpacks(),
                s.isRecieveImageThumbs(), s.getHighlightProperty(), s.getFixedDataProperty(),
                s.getListOfEquipmentTimeout(), s.getFeedbackEmail(), s.isEnableChecklistPropertyIntegration(),
                s.isHideEquipmentStatusProperty(), s.getDefaultInstectionType(), s.getDefaultEquipmentType(),
                s.getGroupEndOne(), s.getGroupEndTwo(), s.getGroupHose(), s.getHomeActivity(),
                s.getPhotoPreviewTime(), s.isGeotagging(), s.isCameraMultiShots(), s.isSendResizedImages(),
                s.isEnableQrReader(), s.getQrField(), s.getQrCodeFormat(), s.isEnableNfcReader(), s.getNfcField(),
                s.isEnableBluethoothReader(), s.getRfidField(), s.isEnableGpsLocation(), s.getGpsLocationField(),
                s.getSmartDrawingLocationMapping(), s.getSmartDrawingEquipmentMapping(), s.getStorageFolder());
    }

    /**
     * Logs in, then taps Settings in the inspection list's menu: the settings headers.
     */
    static PrefActivity openSettings() {
        // logIn returns the intent the inspection list is built from.
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class,
                TestApp.logIn("inspector", "secret1")).setup().get();
        list.onOptionsItemSelected(menu(list).findItem(R.id.action_setting));
        // The settings screen is built from the intent the menu item started.
        return Robolectric.buildActivity(PrefActivity.class, TestApp.nextStartedActivity()).setup().get();
    }

    /**
     * Taps a header: the settings screen shows the header's fragment in place of the headers.
     */
    static PreferenceFragment openHeader(PrefActivity settings, String title) {
        ListView headers = settings.findViewById(android.R.id.list);
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            // Titles are resolved through the screen's resources and compared exactly.
            if (title.equals(((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(settings.getResources()))) {
                // A null view is enough here, since the click only needs the position and the id.
                headers.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // After idling, the header's fragment is the only one in the fragment manager,
                // having replaced the header list.
                return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no header " + title);
    }

    /**
     * Taps the row of a preference.
     */
    static void click(PreferenceFragment screen, int key) {
        Preference preference = screen.findPreference(screen.getString(key));
        ListView rows = screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched to the preference by identity, not by key or title.
            if (rows.getAdapter().getItem(i) == preference) {
                rows.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + preference.getKey());
    }

    private static void type(PreferenceFragment screen, int key, String text) {
        // The click opens the preference's dialog; the text is set on its EditText and committed
        // with OK.
        click(screen, key);
        ((EditTextPreference) screen.findPreference(screen.getString(key))).getEditText().setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(PreferenceFragment screen, int key, int item) {
        click(screen, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping an entry of a single-choice list commits it and closes the dialog, so no OK
        // button is pressed.
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String summary(PreferenceFragment screen, int key) {
        // String.valueOf turns a null summary into the text "null" rather than throwing.
        return String.valueOf(screen.findPreference(screen.getString(key)).getSummary());
    }

    static android.view.Menu menu(android.app.Activity screen) {
        // Idling first lets the toolbar menu be inflated.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    private static MenuItem item(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        // null marks an absent item, as the Help check relies on.
        return null;
    }

    private static WorkInfo.State autoSyncWork() {
        try {
            // The auto sync is unique work named after the worker's class. get() blocks until
            // WorkManager answers, and the checked exceptions are rethrown unchecked.
            return WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(AutoSyncWorker.class.getName()).get().get(0).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static State state() {
        return App.getInstance().getState();
    }
}
