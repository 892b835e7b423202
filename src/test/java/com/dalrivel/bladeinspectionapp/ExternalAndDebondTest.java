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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.ToolsActivity;
import com.dalrivel.bladeinspectionapp.ui.TurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;

/**
 * The external blade inspection (J18) and the debond inspection (J19) from the app's start: log in,
 * the tools grid, the inspection list, the turbine list, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalAndDebondTest {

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

    // ---- plumbing: the way a user gets to the screen, and the camera ----

    /**
     * Logs in, lets the background sync bring the workpack, picks the tool in the tools grid, opens it in the inspection
     * list and taps its first turbine in the turbine list.
     */
    static <T extends Activity> ActivityController<T> openTurbine(int tool, Class<T> screen) {
        TestApp.logIn("inspector", "secret1");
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
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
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

    static String value(Equipment equipment, String name) {
        return PropertyUtils.getPropertyValue(name, ManagerFactory.getEquipmentManager().getById(equipment.getId()).getProperties());
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
