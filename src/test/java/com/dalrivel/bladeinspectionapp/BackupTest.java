/*
 * Robolectric tests that each log in (or reuse a finding from InternalInspectionTest) and drive
 * real screens through the UI. Backup zips are found again through the MediaStore Downloads
 * collection and unpacked into a name-to-bytes map. Image services started by the preview are not
 * run by Robolectric, so run() takes their queued intents and starts them by hand, then waits for
 * the file each one writes. Saving documents goes through an ACTION_CREATE_DOCUMENT picker whose
 * result the test feeds back. All file paths come from the App singleton's State storage folder.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.activity.BackupActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.BackupImageService;
import com.dalrivel.bladeinspectionapp.service.ResizeImageService;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.ImagePreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Photo backup zip (J49), the photo preview's original and resized copies (J50) and the user
 * manual / request form saved from the menu (J51), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Each asset name serves both as the picker's suggested title and as the asset that is opened
     * to compare the saved bytes.
     */
    private static final String MANUAL = "SGRE_Internal_Inspection_Mobile_App_v_1_0_40.pdf";
    private static final String FORM = "Inspection_request_form.xlsx";

    @Test
    public void sortedBackupZipsTheWorkpackPhotosIntoDownloads() throws Exception {
        Intent start = TestApp.logIn("inspector", "secret1");
        // The sync loads the equipment and attachments from server data; the lookup by middle
        // server id 3001 below depends on it.
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        // This picks that equipment's attachment with the given server file name; get() fails the
        // test if there is none.
        IAttachment<Equipment> photo = ManagerFactory.getEquipmentAttachmentManager().getAttachmentByOwnerId(
                ManagerFactory.getEquipmentManager().getFirstByMiddleServerId(3001).getId()).stream()
                .filter(a -> "HR-T01-A-erosion.jpg".equals(a.getServerFilename())).findFirst().get();

        BackupActivity backup = openBackup(start);
        backup.findViewById(R.id.sorted_backup_btn).performClick();
        // The progress bar going to GONE marks the end of the background zip.
        TestApp.waitFor(() -> backup.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        assertTrue(text(backup).startsWith("Backup saved as Backup_inspector"));
        Map<String, byte[]> zip = downloaded("Backup_inspector.zip");
        String entry = zip.keySet().stream().filter(n -> n.endsWith("/HR-T01-A-erosion.jpg")).findFirst().get();
        // The expected path is the backup folder, then the site name and date, a number in
        // parentheses and (1101), then equipment, one folder segment, and the file name.
        assertTrue(entry, entry.matches("/Backup_inspector/Hollow Ridge 2024-05-06\\(\\d+\\)\\(1101\\)/equipment/[^/]+/HR-T01-A-erosion.jpg"));
        // The zipped bytes equal the stored file, so the photo is copied unchanged.
        assertArrayEquals(Files.readAllBytes(new File(photo.getUri()).toPath()), zip.get(entry));
        // The temporary folder the zip was built from is removed once the zip is saved.
        assertFalse(new File(state().getStorageFolder(), "Backup_inspector").exists());
    }

    @Test
    public void sortedBackupKeepsTheChecklistPhotoOfEquipmentWithoutAttachments() throws Exception {
        Intent start = TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        // 3002 has no photo of its own; its checklist answer gets one
        EquipmentChecklist answer = ManagerFactory.getEquipmentCheckListManager().createOrUpdateEquipmentCheckList(
                ManagerFactory.getEquipmentManager().getFirstByMiddleServerId(3002), DaoFactory.getCheckListDao().getByMiddleServerId(9001),
                null, "", false, false);
        // The photo file is written under attachment/taken and saved with tracking, so the backup
        // finds it through the checklist answer.
        IAttachment<EquipmentChecklist> photo = ManagerFactory.getEquipmentCheckListAttachmentManager().createNewPhotoInstance();
        photo.setOwner(answer);
        photo.setUri(write(state().getStorageFolder() + "/attachment/taken/check.jpg", "check").getPath());
        ManagerFactory.getEquipmentCheckListAttachmentManager().saveWithTracking(photo);

        BackupActivity backup = openBackup(start);
        backup.findViewById(R.id.sorted_backup_btn).performClick();
        TestApp.waitFor(() -> backup.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        Map<String, byte[]> zip = downloaded("Backup_inspector.zip");
        String entry = zip.keySet().stream().filter(n -> n.endsWith("/check.jpg")).findFirst().orElse(null);
        assertNotNull(zip.keySet().toString(), entry);
        // The checklist photo lands one folder deeper than equipment photos, in a folder named
        // after the checklist item.
        assertTrue(entry, entry.matches("/Backup_inspector/Hollow Ridge 2024-05-06\\(\\d+\\)\\(1101\\)/equipment/[^/]+/Leading edge free of/check.jpg"));
        assertEquals("check", new String(zip.get(entry)));
    }

    @Test
    public void rawBackupZipsEveryStoredFileIntoRawByItsFolder() throws Exception {
        Intent start = TestApp.logIn("inspector", "secret1");
        // Three files sit in three storage subfolders; the raw zip must hold these and nothing
        // else, each under Raw with its path relative to the storage folder.
        File taken = write(state().getStorageFolder() + "/attachment/taken/a.jpg", "photo");
        File generated = write(state().getStorageFolder() + "/attachment/generated/a.jpg", "drawing");
        File audio = write(state().getStorageFolder() + "/audio/b.arm", "note");

        BackupActivity backup = openBackup(start);
        backup.findViewById(R.id.raw_backup_btn).performClick();
        TestApp.waitFor(() -> backup.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        Map<String, byte[]> zip = downloaded("rawBackup_inspector.zip");
        assertEquals(3, zip.size());
        assertEquals("photo", new String(zip.get("/rawBackup_inspector/Raw/attachment/taken/a.jpg")));
        assertEquals("drawing", new String(zip.get("/rawBackup_inspector/Raw/attachment/generated/a.jpg")));
        assertEquals("note", new String(zip.get("/rawBackup_inspector/Raw/audio/b.arm")));
        // the stored files stay; the folder the zip was made from is gone
        assertTrue(taken.exists() && generated.exists() && audio.exists());
        assertFalse(new File(state().getStorageFolder(), "rawBackup_inspector").exists());
    }

    @Test
    public void photoPreviewKeepsTheOriginalAndMakesTheResizedCopy() throws Exception {
        // findingWithPhoto leaves the preview's intent as the next started activity, and the
        // buildActivity call below consumes it.
        InternalDefectDetailsActivity finding = InternalInspectionTest.findingWithPhoto();
        IAttachment<Equipment> photo = InternalInspectionTest.photos(finding.getEquipment()).get(0);
        File file = new File(photo.getUri());
        File resized = new File(photo.getResizedUri());
        // The resized copy is deleted so that the check proves the service writes a new one.
        resized.delete();

        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                TestApp.nextStartedActivity()).setup();
        // run() fails unless the preview's setup queued a BackupImageService intent for this file.
        run(BackupImageService.class, file);
        // back to the laid-out preview (e.g. from another app)
        preview.pause().resume();
        // This passes only if the pause and resume queued a ResizeImageService intent for the same
        // file.
        run(ResizeImageService.class, file);

        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(photo.getOriginalUri()).toPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resized.getPath(), bounds);
        // Decoding with inJustDecodeBounds reads only the size, so this checks the resized width
        // without loading the bitmap.
        assertEquals(64, bounds.outWidth);
    }

    @Test
    public void originalIsKeptOnlyOnceAndChangesShowTheRestore() throws Exception {
        InternalDefectDetailsActivity finding = InternalInspectionTest.findingWithPhoto();
        Intent open = TestApp.nextStartedActivity();
        IAttachment<Equipment> photo = InternalInspectionTest.photos(finding.getEquipment()).get(0);
        // The first preview goes all the way to destroy, so the second open is a fresh activity.
        Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().pause().stop().destroy();
        run(BackupImageService.class, new File(photo.getUri()));
        byte[] original = Files.readAllBytes(new File(photo.getOriginalUri()).toPath());
        // Overwriting the photo in place makes it differ from the kept original.
        write(photo.getUri(), "changed in place");

        ImagePreviewActivity again = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();

        // The second open must queue no new backup; if it did, the original would be overwritten
        // with the changed file.
        assertNull(next(BackupImageService.class));
        assertArrayEquals(original, Files.readAllBytes(new File(photo.getOriginalUri()).toPath()));
        // The restore control is visible because the photo now differs from its original.
        View restore = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePreviewFragment).findFirst().get().getView().findViewById(R.id.imagePreviewRestore);
        assertEquals(View.VISIBLE, restore.getVisibility());
    }

    @Test
    public void manualAndRequestFormAreSavedWhereTheUserPicksAndOpened() throws Exception {
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class,
                TestApp.logIn("inspector", "secret1")).setup().get();
        // Each row holds the asset name, the expected MIME type and the expected toast, at the
        // same index as its menu item.
        String[][] documents = {{MANUAL, "application/pdf", "The user manual has been saved"},
                {FORM, "application/xlsx", "The inspection request form has been saved"}};
        int[] items = {R.id.action_documentation, R.id.action_inspection_request};

        for (int i = 0; i < items.length; i++) {
            list.onOptionsItemSelected(SettingsTest.menu(list).findItem(items[i]));
            Intent picker = nextPicker(list);
            assertEquals(documents[i][1], picker.getType());
            assertEquals(documents[i][0], picker.getStringExtra(Intent.EXTRA_TITLE));
            // The picker's result points at a file under the cache dir; the activity writes the
            // asset to that URI.
            Uri picked = Uri.fromFile(new File(list.getCacheDir(), "picked-" + documents[i][0]));
            shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

            try (InputStream asset = list.getAssets().open(documents[i][0])) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(picked.getPath()).toPath()));
            }
            assertEquals(documents[i][2], ShadowToast.getTextOfLatestToast());
            // After saving, a view intent is started on the same URI the picker returned.
            Intent viewer = shadowOf(App.getInstance()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(picked, viewer.getData());
        }
    }

    @Test
    public void cancelledPickerSavesNothing() {
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class,
                TestApp.logIn("inspector", "secret1")).setup().get();
        list.onOptionsItemSelected(SettingsTest.menu(list).findItem(R.id.action_documentation));

        // A cancelled picker returns null data.
        shadowOf(list).receiveResult(nextPicker(list), Activity.RESULT_CANCELED, null);

        assertEquals("The document could not be saved", ShadowToast.getTextOfLatestToast());
        // This drains every started activity; none of them may be a viewer.
        for (Intent started; (started = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction())); // no viewer opened
        }
    }

    /**
     * The backup screen is reached through the list's menu item and built from the intent that
     * menu started.
     */
    private static BackupActivity openBackup(Intent start) {
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, start).setup().get();
        list.onOptionsItemSelected(SettingsTest.menu(list).findItem(R.id.action_backup_raw_file));
        return Robolectric.buildActivity(BackupActivity.class, TestApp.nextStartedActivity()).setup().get();
    }

    /**
     * The zip's entries as the Downloads collection holds it (name -> content).
     */
    private static Map<String, byte[]> downloaded(String name) throws Exception {
        // LinkedHashMap keeps the entries in zip order.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (Cursor row = App.getInstance().getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            // This queries the downloads row by display name and fails the test if there is none.
            assertTrue(row.moveToFirst());
            // The DATA column gives the file path of the saved zip.
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(row.getString(0)).toPath()))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    // readAllBytes reads only up to the end of the current entry, so each map
                    // value is one entry's content.
                    entries.put(entry.getName(), zip.readAllBytes());
                }
            }
        }
        return entries;
    }

    /**
     * Runs the next started service of that class as Android would, on the file it was given.
     */
    private static void run(Class<? extends Service> type, File file) {
        // Queued intents of other service classes that come before the matching one are consumed
        // and lost.
        Intent intent = next(type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(file, intent.getSerializableExtra("file"));
        // This is the file each service is expected to write, e.g. for photo.jpg
        // BackupImageService writes photo.jpg.orgin and ResizeImageService writes
        // photo.resized.jpg.
        File result = new File(type == BackupImageService.class ? file.getPath() + ".orgin" : file.getPath().replace(".jpg", ".resized.jpg"));
        // The service is created and given one start command with flags 0 and start id 1, as the
        // system would do.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // The service may do its work on another thread, so the test waits for the output file.
        TestApp.waitFor(result::exists);
    }

    private static Intent next(Class<? extends Service> type) {
        // Started services are read in order and each one read is removed; the result is null when
        // none of them is of the given class.
        for (Intent started; (started = shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static Intent nextPicker(Activity screen) {
        // The same draining applies to activities started for a result; the first
        // ACTION_CREATE_DOCUMENT intent wins, and the test fails if there is none.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_CREATE_DOCUMENT.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        throw new AssertionError("no document picker");
    }

    private static File write(String path, String content) throws Exception {
        File file = new File(path);
        // Parent folders are created first, because the storage subfolders may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String text(BackupActivity backup) {
        return ((TextView) backup.findViewById(R.id.info_tv)).getText().toString();
    }

    private static State state() {
        // The state of the logged-in user holds the storage folder that every path here is built
        // from.
        return App.getInstance().getState();
    }
}
