package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.DebondInspectionActivity;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.ToolsActivity;
import com.dalrivel.bladeinspectionapp.ui.TurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

/**
 * The external blade inspection (J18) and the debond inspection (J19) from the app's start: log in,
 * the tools grid, the inspection list, the turbine list, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalAndDebondTest {

    /**
     * Spinners select as on a device (after layout, and never on an empty list); Robolectric's
     * default calls the listener at once from setSelection.
     */
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void fakeSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void externalFindingWithAPhotoIsListedForItsBlade() throws Exception {
        ActivityController<TurbineDetailsActivity> screen = openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class);
        TurbineDetailsActivity turbine = screen.get();
        ((Spinner) turbine.findViewById(R.id.spinner_blades)).setSelection(1);
        idle();
        turbine.findViewById(R.id.btn_add_defect).performClick();
        ActivityController<DefectDetailsActivity> details = Robolectric.buildActivity(DefectDetailsActivity.class, TestApp.nextStartedActivity()).setup();
        DefectDetailsActivity finding = details.get();

        select(finding, R.id.spinnerSequence, "Suction Side");
        select(finding, R.id.spinnerEdge, "Leading Edge");
        ((TextView) finding.findViewById(R.id.distanceToRoot)).setText("12.5");
        ((TextView) finding.findViewById(R.id.distanceFrom)).setText("0.4");
        select(finding, R.id.spinnerFindingType, "Erosion");
        select(finding, R.id.spinnerLayer, "Laminate");
        finding.findViewById(R.id.addPhoto).performClick();
        takePhoto(finding);
        TestApp.waitFor(() -> finding.getEquipment() != null && finding.getEquipment().getPhotos().size() == 1);

        Equipment equipment = finding.getEquipment();
        assertEquals("B", PropertyUtils.getPropertyValue("Blade name", equipment.getLocation()));
        assertEquals("Erosion", value(equipment, "Finding Type"));
        assertEquals("Laminate", value(equipment, "Layers"));
        assertEquals("4", value(equipment, "Severity"));
        assertEquals("SuctionSide", value(equipment, "SelectBladeSide"));
        assertEquals("LeadingEdge", value(equipment, "BladeSide"));
        assertEquals("12.50", value(equipment, "Distance to Root (meter)"));

        finding.onBackPressed();
        assertTrue(finding.isFinishing());
        screen.pause().resume();
        RecyclerView findings = turbine.findViewById(R.id.rv_defects);
        idle();
        assertEquals(1, findings.getAdapter().getItemCount());
        assertEquals("1", ((TextView) turbine.findViewById(R.id.tv_defects_count)).getText().toString());
    }

    @Test
    public void debondAreaAndErrorPhotosAndTheQaResultAreStoredShownAndDeleted() throws Exception {
        ActivityController<DebondInspectionActivity> screen = openTurbine(R.string.text_debond_inspection, DebondInspectionActivity.class);
        DebondInspectionActivity debond = screen.get();
        ((Spinner) debond.findViewById(R.id.spinner_blades)).setSelection(1);
        idle();
        Location blade = ManagerFactory.getLocationManager().getById(App.getInstance().getState().getLastOpenLocationId());
        assertEquals("B", PropertyUtils.getPropertyValue("Blade name", blade));

        debond.findViewById(R.id.img1).performClick();
        takePhoto(debond);
        TestApp.waitFor(() -> photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).size() == 1);
        assertTrue(photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).get(0).getServerFilename().startsWith("photo_DebondInspection_UpperSuctionSide_"));

        select(debond, R.id.spinner_ok, "QA NOT OK");
        assertEquals(View.VISIBLE, debond.findViewById(R.id.section3).getVisibility());
        ((CheckBox) debond.findViewById(R.id.ch_edge_debond)).setChecked(true);
        ((TextView) debond.findViewById(R.id.error_code)).setText("E-12");
        debond.findViewById(R.id.img_inspection2).performClick();
        takePhoto(debond);
        Equipment finding = debondFinding(blade);
        TestApp.waitFor(() -> photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getId()).size() == 1);
        assertTrue(photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getId()).get(0).getServerFilename().startsWith("photo_DebondInspection_Error2_"));
        assertEquals("QA NOT OK", value(finding, "IdentifyIfResultOfSoftShellDebondInspectionIs"));
        assertEquals("Yes", value(finding, "EdgeDebond"));
        assertEquals("No", value(finding, "TotalDebond"));
        assertEquals("E-12", value(finding, "IdentifyErrorCode"));

        // opened again, the screen finds the finding and puts each photo back into its slot
        DebondInspectionActivity again = Robolectric.buildActivity(DebondInspectionActivity.class, debond.getIntent()).setup().get();
        ((Spinner) again.findViewById(R.id.spinner_blades)).setSelection(1);
        idle();
        assertEquals("QA NOT OK", ((Spinner) again.findViewById(R.id.spinner_ok)).getSelectedItem());
        assertTrue(((CheckBox) again.findViewById(R.id.ch_edge_debond)).isChecked());
        again.findViewById(R.id.img_inspection2).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.img1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).get(0).isDeleted());
        again.findViewById(R.id.img1).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
    }

    // ---- plumbing: the way a user gets to the screen, and the camera ----

    /**
     * Logs in (camera allowed), lets the background sync bring the workpack, picks the tool in the tools grid, opens it in the inspection
     * list and taps its first turbine in the turbine list.
     */
    static <T extends Activity> ActivityController<T> openTurbine(int tool, Class<T> screen) {
        TestApp.logIn("inspector", "secret1");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        ServiceController<SyncForegroundService> sync = Robolectric.buildService(SyncForegroundService.class).create().startCommand(0, 1);
        TestApp.waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        RecyclerView grid = tools.findViewById(R.id.rv_tools);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tools.getString(tool).equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_tool_name)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.layout_main).performClick();
        SearchActivity turbines = Robolectric.buildActivity(SearchActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView turbineRows = turbines.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> turbineRows.getChildCount() > 0);
        turbineRows.getChildAt(0).performClick();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Answers the capture intent the screen started as the camera does: a JPEG written to the
     * EXTRA_OUTPUT URI, then RESULT_OK.
     */
    static void takePhoto(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = App.getInstance().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    static Equipment debondFinding(Location blade) {
        for (Equipment equipment : ManagerFactory.getLocationManager().getById(blade.getId()).getEquipments()) {
            if ("Debond Inspection".equals(equipment.getInspectionType())) {
                return equipment;
            }
        }
        throw new AssertionError("no debond finding");
    }

    static <O extends IServerEntity> List<IAttachment<O>> photos(AbstractAttachmentManager<O> manager, int owner) {
        return manager.getAttachmentByOwnerId(owner);
    }

    static String value(Equipment equipment, String name) {
        return PropertyUtils.getPropertyValue(name, ManagerFactory.getEquipmentManager().getById(equipment.getId()).getProperties());
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
