/*
 * Walks the internal blade inspection end to end under Robolectric. Each test reaches
 * InternalTurbineDetailsActivity through login, sync, the inspection list and the turbine list
 * (openTurbineScreen), then drives its three pager tabs and the finding and preview screens they
 * start. The camera is simulated by takePicture, which answers the capture intent with a generated
 * JPEG, so photo counts read back through the attachment managers are the main proof that a step
 * took effect. Stored values are read through ManagerFactory and PropertyUtils rather than from
 * the views. Nearly every check polls with TestApp.waitFor, and the photos helpers drop
 * attachments flagged deleted.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.ViewPhotoEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.BackupImageService;
import com.dalrivel.bladeinspectionapp.service.ResizeImageService;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.AreaSelectView;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.dialog.DialogPremiumNew;
import com.dalrivel.bladeinspectionapp.ui.fragment.ImageCommentFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.ImagePreviewFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.InternalBladeImageGridFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.InternalDefectDetailsFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.InternalFindingListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.UpdateWorkpackFragment;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The internal blade inspection from the app's start against the stub server: the blade screen
 * (J16), an internal finding (J17), the photo preview (J20) and sharing a finding (J21), then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalInspectionTest {

    @Test
    public void bladeIsInspectedAndCompleted() throws Exception {
        // HR-T03 has one blade, not checked, in an open turbine
        InternalTurbineDetailsActivity screen = openTurbine(1);
        // Three tabs: serial data at index 0, the overview grid at 1 and the findings at 2. The
        // overview title must sit at index 1.
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(screen.getString(R.string.overview), pager.getAdapter().getPageTitle(1));
        Location blade = screen.getSelectedBlade();

        View serial = fragment(screen, UpdateWorkpackFragment.class).getView();
        ((EditText) serial.findViewById(R.id.et_turbine_number)).setText("WTG-99");
        ((EditText) serial.findViewById(R.id.et_blade)).setText("BL-99-A");
        // The serial data tab's photo button starts the capture, and the helper answers it. The
        // resulting photo is the blade's first attachment, named with the photo_serial_number_
        // prefix.
        serial.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(screen);
        TestApp.waitFor(() -> photos(blade).size() == 1);
        assertTrue(photos(blade).get(0).getServerFilename().startsWith("photo_serial_number_"));

        pager.setCurrentItem(1);
        RecyclerView grid = fragment(screen, InternalBladeImageGridFragment.class).getView().findViewById(R.id.recyclerView);
        // The first 17 overview slots, plus the serial photo, make the 18 attachments counted
        // next.
        for (int slot : overviewSlots(grid, 17)) {
            shoot(screen, grid, slot);
        }
        assertEquals(18, photos(blade).size());

        ((CheckBox) screen.findViewById(R.id.checkmark)).performClick();

        // The blade is re-read from storage. Because HR-T03 has only this blade, checking it marks
        // the blade Checked and the turbine Completed, and the typed serials are stored as
        // properties.
        Location stored = ManagerFactory.getLocationManager().getById(blade.getId());
        assertEquals("Checked", PropertyUtils.getPropertyValue("Blade Status", stored));
        assertEquals("Completed", PropertyUtils.getPropertyValue("Turbine Status", stored));
        assertEquals("WTG-99", PropertyUtils.getPropertyValue("Turbine Serial number", stored));
        assertEquals("BL-99-A", PropertyUtils.getPropertyValue("Blade Serial Number", stored));
    }

    @Test
    public void findingIsCreatedByItsFirstPhotoListedAndDeleted() throws Exception {
        ActivityController<InternalTurbineDetailsActivity> turbine = openTurbineScreen(1);
        InternalDefectDetailsActivity added = addFinding(turbine.get());
        // The turbine screen is paused while the finding screen is in front and resumed after it
        // closes, before its findings list is read.
        turbine.pause();
        View form = fragment(added, InternalDefectDetailsFragment.class).getView();
        ((Spinner) form.findViewById(R.id.spinnerQuadrant)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinnerSurface)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerFindingType)).setSelection(2);
        ((EditText) form.findViewById(R.id.distanceToRoot)).setText("12.3456");
        // No equipment exists yet; the first photo creates the finding.
        assertNull(added.getEquipment());

        form.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(added);

        TestApp.waitFor(() -> added.getEquipment() != null && photos(added.getEquipment()).size() == 1);
        Equipment stored = ManagerFactory.getEquipmentManager().getById(added.getEquipment().getId());
        assertEquals(turbine.get().getSelectedBlade().getId(), stored.getLocation().getId());
        assertEquals(DataUtils.QUADRANTS[2], PropertyUtils.getPropertyValue("Quadrant", stored.getProperties()));
        assertEquals(DataUtils.SURFACES[1], PropertyUtils.getPropertyValue("Surface", stored.getProperties()));
        assertEquals(DataUtils.FINDING_TYPES_INTERNAL[2], PropertyUtils.getPropertyValue("Finding Type", stored.getProperties()));
        // 12.3456 is stored rounded to two decimals: 12.35.
        assertEquals("12.35", PropertyUtils.getPropertyValue("Distance to Root (meter)", stored.getProperties()));
        // the new photo opens in the preview
        assertEquals(ImagePreviewActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());

        added.onBackPressed();
        // Back on a finding that has a photo closes the screen without a warning dialog.
        assertTrue(added.isFinishing());
        turbine.resume();
        View list = fragment(turbine.get(), InternalFindingListFragment.class).getView();
        // The findings tab counts the one new finding.
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_defects_count)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rv_defects);
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        // a section header, then the finding
        rows.getChildAt(1).performClick();
        InternalDefectDetailsActivity opened = Robolectric.buildActivity(InternalDefectDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
        assertEquals(stored.getId(), opened.getEquipment().getId());

        // Deletion from the toolbar closes the screen. It flags the equipment as deleted, since
        // getById still returns it afterwards.
        menu(opened).performIdentifierAction(R.id.action_delete, 0);

        assertTrue(opened.isFinishing());
        assertTrue(ManagerFactory.getEquipmentManager().getById(stored.getId()).isDeleted());
    }

    @Test
    public void previewMarksAnAreaAndKeepsANote() throws Exception {
        InternalDefectDetailsActivity finding = findingWithPhoto();
        // The preview started by the first photo is built here, and its area view waits for the
        // image.
        AreaSelectView area = area(TestApp.nextStartedActivity());
        ImagePreviewActivity preview = (ImagePreviewActivity) area.getContext();

        // A tap at the centre draws an area on this photo. The equipment then records the photo's
        // server file name and the shape.
        tap(area, area.getWidth() / 2f, area.getHeight() / 2f);

        Equipment stored = ManagerFactory.getEquipmentManager().getById(finding.getEquipment().getId());
        IAttachment<Equipment> photo = photos(stored).get(0);
        assertEquals(photo.getServerFilename(), PropertyUtils.getPropertyValue("Image File Name", stored.getProperties()));
        // The shape is stored as a JSON list, parsed here with Gson.
        List<?> shape = new Gson().fromJson(PropertyUtils.getPropertyValue("Shape", stored.getProperties()), List.class);
        // four corners and the first again, in pixels of the photo
        assertEquals(5, shape.size());
        assertEquals(shape.get(0), shape.get(4));

        ((ViewPager) preview.findViewById(R.id.pager)).setCurrentItem(1);
        ((EditText) fragment(preview, ImageCommentFragment.class).getView().findViewById(R.id.fragmentImageCommentComment)).setText("Dry glass near the web");

        // The comment tab's text becomes the photo's note. The test waits because the note is not
        // read back at once.
        TestApp.waitFor(() -> "Dry glass near the web".equals(photos(finding.getEquipment()).get(0).getNote()));
    }

    @Test
    public void findingIsSharedByEmailThroughTheServer() throws Exception {
        InternalDefectDetailsActivity finding = findingWithPhoto();

        Dialog share = openShare(finding);
        ((EditText) share.findViewById(R.id.emailAddress)).setText("owner@windpark.example");
        ((EditText) share.findViewById(R.id.emailSubjectEditText)).setText("Delamination on HR-T03 A");
        // Sending closes the dialog straight away.
        share.findViewById(R.id.button).performClick();

        assertFalse(share.isShowing());
        // the share waits for the new finding's upload, which the sync it starts does first
        TestApp.waitFor(() -> TestApp.server.requests("E21").size() == 1);
        JsonNode sent = TestApp.server.requests("E21").get(0).get("body");
        assertEquals("owner@windpark.example", sent.get("recipient").asText());
        assertEquals("Delamination on HR-T03 A", sent.get("subject").asText());
        // The request names the finding by its middle-server id.
        assertEquals(ManagerFactory.getEquipmentManager().getById(finding.getEquipment().getId()).getMiddleServerId().intValue(), sent.get("equipmentId").asInt());
        // The pending share list in the app state returns to an empty JSON array once the share
        // has been sent.
        TestApp.waitFor(() -> "[]".equals(App.getInstance().getState().getShareEquipments()));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void bladeCompleteNeedsTheSerialPhotoAndSeventeenOverviewPhotos() throws Exception {
        // With nothing done, the first click shows the fill-data dialog and leaves the box
        // unchecked.
        InternalTurbineDetailsActivity screen = openTurbine(1);
        CheckBox complete = screen.findViewById(R.id.checkmark);

        complete.performClick();
        assertIncomplete(complete, R.string.inpection_fill_data);

        fragment(screen, UpdateWorkpackFragment.class).getView().findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(screen);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = fragment(screen, InternalBladeImageGridFragment.class).getView().findViewById(R.id.recyclerView);
        List<Integer> slots = overviewSlots(grid, 19);
        // 16 overview photos and the two of the SWT-108 group, which do not count
        for (int slot : slots.subList(0, 16)) {
            shoot(screen, grid, slot);
        }
        // Index 16 is skipped, so the counted overview photos stop at 16, one short of 17,
        // although 19 photos are stored with the serial one.
        shoot(screen, grid, slots.get(17));
        shoot(screen, grid, slots.get(18));
        complete.performClick();

        assertIncomplete(complete, R.string.inspection_incomplete_description);
        // A refused completion leaves the stored status Not Checked.
        assertEquals("Not Checked", PropertyUtils.getPropertyValue("Blade Status",
                ManagerFactory.getLocationManager().getById(screen.getSelectedBlade().getId())));
    }

    @Test
    public void uncheckingACheckedBladeIsConfirmedAndReopensIt() {
        // HR-T01 blade A is checked
        InternalTurbineDetailsActivity screen = openTurbine(0);
        CheckBox complete = screen.findViewById(R.id.checkmark);
        assertTrue(complete.isChecked());
        // A checked blade locks its serial field and hides the add-finding button.
        assertFalse(fragment(screen, UpdateWorkpackFragment.class).getView().findViewById(R.id.et_blade).isEnabled());
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        View add = fragment(screen, InternalFindingListFragment.class).getView().findViewById(R.id.btn_add_defect);
        assertEquals(View.GONE, add.getVisibility());

        complete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unchecking asks for confirmation with the data-was-sent message. Confirming and idling
        // reopens the blade: status Not Checked, with the button and field enabled again.
        assertEquals(screen.getString(R.string.data_was_send), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(complete.isChecked());
        assertEquals("Not Checked", PropertyUtils.getPropertyValue("Blade Status",
                ManagerFactory.getLocationManager().getById(screen.getSelectedBlade().getId())));
        assertEquals(View.VISIBLE, add.getVisibility());
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(0);
        assertTrue(fragment(screen, UpdateWorkpackFragment.class).getView().findViewById(R.id.et_blade).isEnabled());
    }

    @Test
    public void turbineDataGoesToEveryBladeAndTheBladeSerialToOne() {
        InternalTurbineDetailsActivity screen = openTurbine(0);
        ((Spinner) screen.findViewById(R.id.spinner_blades)).setSelection(1);
        // Spinner index 1 selects blade B. The serial field is then polled until it shows B's
        // stored serial, so the edits below go to B.
        TestApp.waitFor(() -> "B".equals(PropertyUtils.getPropertyValue("Blade name", screen.getSelectedBlade())));
        View serial = fragment(screen, UpdateWorkpackFragment.class).getView();
        TestApp.waitFor(() -> ((EditText) serial.findViewById(R.id.et_blade)).getText().toString().equals("BL-48211-B"));

        ((EditText) serial.findViewById(R.id.et_turbine_name)).setText("HR-T01X");
        ((EditText) serial.findViewById(R.id.et_blade)).setText("BL-1B");

        // Every blade of the selected turbine is re-read. All of them get the new turbine name,
        // while only B gets the new blade serial; the others keep BL-48211- followed by their
        // name.
        for (Location blade : App.getInstance().getState().getSelectedTurbine().getBlades()) {
            Location stored = ManagerFactory.getLocationManager().getById(blade.getId());
            String name = PropertyUtils.getPropertyValue("Blade name", stored);
            assertEquals("HR-T01X", PropertyUtils.getPropertyValue("Turbine name", stored));
            assertEquals("B".equals(name) ? "BL-1B" : "BL-48211-" + name, PropertyUtils.getPropertyValue("Blade Serial Number", stored));
        }
    }

    @Test
    public void overviewPhotoIsStoredUprightInItsSlotForTheSideAndALongPressDeletesIt() throws Exception {
        InternalTurbineDetailsActivity screen = openTurbine(1);
        Location blade = screen.getSelectedBlade();
        CheckBox side = screen.findViewById(R.id.left_right_chb);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = fragment(screen, InternalBladeImageGridFragment.class).getView().findViewById(R.id.recyclerView);
        // The side checkbox is toggled before any photo, which changes the quadrant the slot is
        // saved under.
        side.performClick();
        // the first root-to-tip slot is Q2 with the leading edge on the left, Q4 on the right
        int slot = overviewSlots(grid, 2).get(1);

        // a photo taken with the camera turned sideways
        holder(grid, slot).itemView.performClick();
        // EXIF rotate-90 on the 64 wide by 48 high capture: stored upright, it is 48 wide and 64
        // high.
        takePicture(screen, ExifInterface.ORIENTATION_ROTATE_90);
        TestApp.waitFor(() -> holder(grid, slot).itemView.findViewById(R.id.shadow).getVisibility() == View.GONE);

        IAttachment<Location> photo = photos(blade).get(0);
        assertTrue(photo.getServerFilename(), photo.getServerFilename().startsWith("photo_ShellsurfacefromRoottowardsTip_Q4_"));
        BufferedImage stored = ImageIO.read(new File(photo.getUri()));
        assertEquals(48, stored.getWidth());
        assertEquals(64, stored.getHeight());
        // Storing the photo also makes a resized copy, flags the report as locally changed, sets
        // the turbine In progress, and locks the side checkbox while the blade has photos.
        assertTrue(photo.hasResizedUri());
        assertTrue(ManagerFactory.getReportManager().getById(blade.getReport().getId()).hasLocalChanges());
        assertEquals("In progress", PropertyUtils.getPropertyValue("Turbine Status", ManagerFactory.getLocationManager().getById(blade.getId())));
        assertFalse(side.isClickable());

        // A long press asks to delete. Confirming removes the photo, frees the side checkbox and
        // shows the slot's shadow again.
        holder(grid, slot).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestApp.waitFor(() -> photos(blade).isEmpty());
        TestApp.waitFor(side::isClickable);
        assertEquals(View.VISIBLE, holder(grid, slot).itemView.findViewById(R.id.shadow).getVisibility());
    }

    @Test
    public void aSlotHoldingADocumentOpensItInAViewerThroughTheFileProvider() throws Exception {
        InternalTurbineDetailsActivity screen = openTurbine(1);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = fragment(screen, InternalBladeImageGridFragment.class).getView().findViewById(R.id.recyclerView);
        // One real photo is taken so an attachment with a stored file exists.
        shoot(screen, grid, overviewSlots(grid, 1).get(0));
        IAttachment<Location> document = photos(screen.getSelectedBlade()).get(0);
        // The attachment is retyped in memory only, as a PDF document; the posted event carries
        // this same object.
        document.setType(IAttachment.Type.DOCUMENT);
        document.setMimeType("application/pdf");

        EventBus.getDefault().post(new ViewPhotoEvent(document)); // what a tap on its slot posts
        Intent view;
        // Skips other started activities until the ACTION_VIEW one.
        do {
            view = shadowOf(screen).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(view.getAction()));
        // The file is handed out through a content URI of the app's file-provider authority,
        // keeping the file name and the PDF type. Read permission is granted on the intent.
        assertEquals("content", view.getData().getScheme());
        assertEquals(screen.getString(R.string.file_provider), view.getData().getAuthority());
        assertEquals(new File(document.getUri()).getName(), view.getData().getLastPathSegment());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void newFindingNeedsItsPlaceAndAPhoto() {
        InternalTurbineDetailsActivity screen = openTurbine(1);
        InternalDefectDetailsActivity finding = addFinding(screen);
        View form = fragment(finding, InternalDefectDetailsFragment.class).getView();
        View addPhoto = form.findViewById(R.id.addPhoto);
        // The photo button stays disabled until the place is complete. A quadrant and a surface
        // are needed, and the web location as well when the surface is index 3.
        assertFalse(addPhoto.isEnabled());

        ((Spinner) form.findViewById(R.id.spinnerQuadrant)).setSelection(1);
        // a web start surface also needs the web location
        ((Spinner) form.findViewById(R.id.spinnerSurface)).setSelection(3);
        assertFalse(addPhoto.isEnabled());
        ((Spinner) form.findViewById(R.id.spinnerWeb)).setSelection(1);
        assertTrue(addPhoto.isEnabled());

        finding.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        // Leaving without a photo warns first. The negative button leaves anyway, closing the
        // screen and creating no equipment on the blade.
        assertEquals("Please add at least one photo to create a finding", message(leave));
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finding.isFinishing());
        assertTrue(ManagerFactory.getLocationManager().getById(screen.getSelectedBlade().getId()).getEquipments().isEmpty());
    }

    @Test
    public void areaBelongsToOnePhotoAndItsHandleDeletesIt() throws Exception {
        InternalDefectDetailsActivity finding = findingWithPhoto();
        AreaSelectView area = area(TestApp.nextStartedActivity());
        float x = area.getWidth() / 2f;
        float y = area.getHeight() / 2f;
        // Handle offset of 32 dp in pixels: at density 2 that is 64 px, so the tap lands 64 px
        // right of and 64 px above the centre.
        float corner = 32 * area.getResources().getDisplayMetrics().density;
        tap(area, x, y);
        String first = photos(finding.getEquipment()).get(0).getServerFilename();
        assertEquals(first, property(finding, "Image File Name"));

        // the delete handle at the right top corner
        tap(area, x + corner, y - corner);
        // The handle clears both Shape and Image File Name to empty strings.
        assertEquals("", property(finding, "Shape"));
        assertEquals("", property(finding, "Image File Name"));

        // The area is redrawn on the first photo and its shape kept for comparison.
        tap(area, x, y);
        String shape = property(finding, "Shape");
        fragment(finding, InternalDefectDetailsFragment.class).getView().findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(finding);
        TestApp.waitFor(() -> photos(finding.getEquipment()).size() == 2);
        AreaSelectView second = area(TestApp.nextStartedActivity());
        // A tap on the second photo's preview must not move the area: Shape and Image File Name
        // still refer to the first photo.
        tap(second, x, y);

        assertEquals(shape, property(finding, "Shape"));
        assertEquals(first, property(finding, "Image File Name"));
    }

    @Test
    public void restoreBringsBackTheOriginalPhoto() throws Exception {
        InternalDefectDetailsActivity finding = findingWithPhoto();
        // The preview's controller is kept so it can be paused and resumed.
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, TestApp.nextStartedActivity()).setup();
        File photo = new File(photos(finding.getEquipment()).get(0).getUri());
        byte[] taken = Files.readAllBytes(photo.toPath());
        // the preview keeps the original as it is opened
        runService(BackupImageService.class);
        // the photo is then changed by another app
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 32x32 image replaces the 64x48 capture, so the bytes differ from the backup.
            ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // A pause and a resume make the preview detect the change and show the restore button.
        preview.pause().resume();
        View restore = preview.get().findViewById(R.id.imagePreviewRestore);
        assertEquals(View.VISIBLE, restore.getVisibility());

        restore.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The file's bytes match the original capture again, and the button hides.
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
        assertEquals("Image changes reverted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, restore.getVisibility());
        // Restoring starts ResizeImageService for the same file.
        assertEquals(photo, nextService(ResizeImageService.class).getSerializableExtra(ResizeImageService.FILE_EXTRA));
    }

    @Test
    public void shareNeedsAFindingAValidAddressAndASubject() throws Exception {
        InternalDefectDetailsActivity finding = addFinding(openTurbine(1));
        // Before the finding has a photo, the send action shows a toast.
        menu(finding).performIdentifierAction(R.id.action_send_email, 0);
        assertEquals(finding.getString(R.string.error_finish_creating_finding), ShadowToast.getTextOfLatestToast());
        withPhoto(finding);
        Dialog share = openShare(finding);
        EditText address = share.findViewById(R.id.emailAddress);
        EditText subject = share.findViewById(R.id.emailSubjectEditText);

        // "owner@windpark" is rejected as an address. Next, a subject of only a space is rejected.
        // Each error keeps the dialog open and queues nothing for sharing.
        address.setText("owner@windpark");
        subject.setText("Delamination");
        share.findViewById(R.id.button).performClick();
        assertEquals(finding.getString(R.string.valid_email), address.getError().toString());

        address.setText("owner@windpark.example");
        subject.setText(" ");
        share.findViewById(R.id.button).performClick();
        assertEquals(finding.getString(R.string.valid_subject), subject.getError().toString());

        assertTrue(share.isShowing());
        assertTrue(TextUtils.isEmpty(App.getInstance().getState().getShareEquipments()));
    }

    // ---------------------------------------------------------------- plumbing

    /**
     * Logs in, lets the background sync bring the workpack, taps it in the inspection list and
     * the given turbine in its turbine list: the blade screen of that turbine.
     */
    static InternalTurbineDetailsActivity openTurbine(int row) {
        // Only the activity is needed here; the controller is dropped.
        return openTurbineScreen(row).get();
    }

    /**
     * Grants CAMERA first so the photo taps reach the capture intent. The controller is returned
     * so callers can pause and resume the screen.
     */
    static ActivityController<InternalTurbineDetailsActivity> openTurbineScreen(int row) {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Intent listIntent = TestApp.logIn("inspector", "secret1");
        TestApp.runBackgroundSync(new Intent(App.getInstance(), SyncForegroundService.class));
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, listIntent).setup().get();
        RecyclerView inspections = list.findViewById(R.id.recyclerView);
        // Both conditions are waited for: the list's progress hidden and its single workpack row
        // bound.
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE && inspections.getChildCount() == 1);
        inspections.getChildAt(0).findViewById(R.id.layout_main).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView turbines = search.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> turbines.getChildCount() == 2);
        // Row 0 is HR-T01 and row 1 is HR-T03.
        turbines.getChildAt(row).performClick();
        return Robolectric.buildActivity(InternalTurbineDetailsActivity.class, TestApp.nextStartedActivity()).setup();
    }


    /**
     * Plays the camera: writes a 64x48 JPEG with the given EXIF orientation to the file behind
     * the capture intent's output URI and returns RESULT_OK to the app.
     */
    static void takePicture(Activity activity, int orientation) throws Exception {
        // A one-element array lets the lambda hand the found intent out; waitFor repeats until the
        // activity has started one for a result.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        Intent capture = started[0].intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture must carry an output URI; the photo is written there.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        File jpeg = File.createTempFile("camera", ".jpg");
        // 64 wide by 48 high, before any EXIF rotation the app applies.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // Writes through the content resolver to the URI the app supplied rather than to a file
        // path.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(jpeg.toPath(), out);
        }
        jpeg.delete();
        // Delivers RESULT_OK with no data intent, so the app must find the photo at its output
        // URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /**
     * Taps the overview slot at the adapter position and takes its photo, which the slot then
     * shows.
     */
    static void shoot(Activity activity, RecyclerView grid, int position) throws Exception {
        // Counts the live photos before the tap, so the wait expects exactly one more.
        int before = photos(((InternalTurbineDetailsActivity) activity).getSelectedBlade()).size();
        holder(grid, position).itemView.performClick();
        TestApp.takePicture(activity);
        TestApp.waitFor(() -> photos(((InternalTurbineDetailsActivity) activity).getSelectedBlade()).size() == before + 1);
        // the grid shows it in its slot
        TestApp.waitFor(() -> holder(grid, position).itemView.findViewById(R.id.shadow).getVisibility() == View.GONE);
    }

    static RecyclerView.ViewHolder holder(RecyclerView grid, int position) {
        // Scrolls first so the position is laid out; the holder is then polled until it exists.
        grid.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        TestApp.waitFor(() -> (holder[0] = grid.findViewHolderForAdapterPosition(position)) != null);
        return holder[0];
    }

    /**
     * Adapter positions of the first photo slots (not titles) of the overview grid.
     */
    static List<Integer> overviewSlots(RecyclerView grid, int count) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount() && slots.size() < count; i++) {
            // View type 1 marks a photo slot; titles and other types are skipped. Fewer than count
            // positions come back if the grid holds fewer slots.
            if (grid.getAdapter().getItemViewType(i) == 1) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * A new finding on the open blade of HR-T03, created by its first photo.
     */
    static InternalDefectDetailsActivity findingWithPhoto() throws Exception {
        return withPhoto(addFinding(openTurbine(1)));
    }

    /**
     * Fills in the place of the new finding and takes its first photo, which creates it.
     */
    static InternalDefectDetailsActivity withPhoto(InternalDefectDetailsActivity finding) throws Exception {
        View form = fragment(finding, InternalDefectDetailsFragment.class).getView();
        ((Spinner) form.findViewById(R.id.spinnerQuadrant)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerSurface)).setSelection(1);
        form.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(finding);
        // Waits for both the equipment and its one photo; the equipment is created with that
        // photo.
        TestApp.waitFor(() -> finding.getEquipment() != null && photos(finding.getEquipment()).size() == 1);
        return finding;
    }

    /**
     * Opens the photo preview the app started and waits for its image: the area view.
     */
    static AreaSelectView area(Intent previewIntent) {
        // The preview is built from the intent the app started when the photo was added.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        AreaSelectView area = fragment(preview, ImagePreviewFragment.class).getView().findViewById(R.id.areaSelectView);
        // Picasso hands decoded images on in batches 200 ms apart: the clock must run for them
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The private mainBitmap field is read by reflection; a non-null value is taken as the
            // sign that the image reached the view.
            return ReflectionHelpers.getField(area, "mainBitmap") != null;
        });
        return area;
    }

    /**
     * A down and an up at the same point, with no move between them: a single tap.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static String property(InternalDefectDetailsActivity finding, String name) {
        // Reads the equipment again from storage, so the value is the saved one, not the screen's
        // copy.
        return PropertyUtils.getPropertyValue(name, ManagerFactory.getEquipmentManager().getById(finding.getEquipment().getId()).getProperties());
    }

    /**
     * The next service the app started of the given class (others are passed over).
     */
    static Intent nextService(Class<?> type) {
        Intent[] next = new Intent[1];
        // Each poll takes one started service off the queue. Services of other classes are
        // dropped, not kept for later calls.
        TestApp.waitFor(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedService()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /**
     * Runs the next started service of the given class as Android would, until it has handled
     * its intent.
     */
    static <S extends android.app.IntentService> void runService(Class<S> type) {
        // startCommand(0, 1) passes flags 0 and start id 1. The wait ends once the service reports
        // it stopped itself, after handling the intent.
        ServiceController<S> service = Robolectric.buildService(type, nextService(type)).create().startCommand(0, 1);
        TestApp.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch
        // because obtain draws from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps the finding's send action: the share dialog.
     */
    static Dialog openShare(InternalDefectDetailsActivity finding) {
        menu(finding).performIdentifierAction(R.id.action_send_email, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The share dialog must be a DialogPremiumNew and already showing.
        assertTrue(dialog instanceof DialogPremiumNew && dialog.isShowing());
        return dialog;
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void assertIncomplete(CheckBox complete, int message) {
        // Checks that the latest dialog is showing with the given message, dismisses it with its
        // positive button, and requires the checkbox to be reverted to unchecked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(complete.getContext().getString(message), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(complete.isChecked());
    }

    /**
     * Opens the findings tab and taps its add button: the new finding's screen.
     */
    static InternalDefectDetailsActivity addFinding(InternalTurbineDetailsActivity screen) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        fragment(screen, InternalFindingListFragment.class).getView().findViewById(R.id.btn_add_defect).performClick();
        // The add button starts the finding screen, which is built from that intent.
        return Robolectric.buildActivity(InternalDefectDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
    }

    /**
     * The options menu as the toolbar shows it; performIdentifierAction is a tap on an item.
     */
    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static List<IAttachment<Equipment>> photos(Equipment finding) {
        // Keeps only attachments not flagged deleted, since deleted ones still come back from the
        // manager.
        List<IAttachment<Equipment>> live = new ArrayList<>();
        for (IAttachment<Equipment> photo : ManagerFactory.getEquipmentAttachmentManager().getAttachmentByOwnerId(finding.getId())) {
            if (!photo.isDeleted()) {
                live.add(photo);
            }
        }
        return live;
    }

    static List<IAttachment<Location>> photos(Location blade) {
        // Same filter for a blade's attachments: deleted records are skipped, not counted.
        List<IAttachment<Location>> live = new ArrayList<>();
        for (IAttachment<Location> photo : ManagerFactory.getLocationAttachmentManager().getAttachmentByOwnerId(blade.getId())) {
            if (!photo.isDeleted()) {
                live.add(photo);
            }
        }
        return live;
    }

}
