/*
 * Robolectric tests that walk the app from login through the tools grid, the inspection list and
 * the turbine list into the external finding screen and the debond screen, and then check what was
 * stored. Each test starts with openTurbine, which logs in, runs the sync and returns the
 * controller of the screen the chosen tool leads to; addFinding builds on selectSecondBlade to
 * open a new finding on blade B. Assertions read values back through ManagerFactory by id, so they
 * see what was saved rather than in-memory objects. The spinner property set before the class is
 * cleared after it.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.ui.DebondInspectionActivity;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.ToolsActivity;
import com.dalrivel.bladeinspectionapp.ui.TurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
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
        // Cleared after the last test so later test classes in the same JVM get Robolectric's
        // default spinner behaviour back.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void externalFindingWithAPhotoIsListedForItsBlade() throws Exception {
        // The controller is kept rather than just the activity, because the turbine screen is
        // paused and resumed later to show the new finding.
        ActivityController<TurbineDetailsActivity> screen = openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class);
        TurbineDetailsActivity turbine = screen.get();
        DefectDetailsActivity finding = addFinding(turbine);

        // Items are picked by their display label; select fails the test if the label is not in
        // the spinner.
        select(finding, R.id.spinnerSequence, "Suction Side");
        select(finding, R.id.spinnerEdge, "Leading Edge");
        ((TextView) finding.findViewById(R.id.distanceToRoot)).setText("12.5");
        ((TextView) finding.findViewById(R.id.distanceFrom)).setText("0.4");
        select(finding, R.id.spinnerFindingType, "Erosion");
        select(finding, R.id.spinnerLayer, "Laminate");
        ((TextView) finding.findViewById(R.id.widthTextView)).setText("20");
        ((TextView) finding.findViewById(R.id.heightTextView)).setText("30");
        ((TextView) finding.findViewById(R.id.commentsTextView)).setText("Chipped at the tip");
        // The photo is taken only after the fields are filled, since the add photo button stays
        // disabled until a distance to root is entered.
        finding.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(finding);
        // The equipment can still be null just after the picture, so the wait checks it before
        // reading its photos, which avoids a null pointer while polling.
        TestApp.waitFor(() -> finding.getEquipment() != null && finding.getEquipment().getPhotos().size() == 1);

        Equipment equipment = finding.getEquipment();
        // The finding belongs to blade B, the blade addFinding selected.
        assertEquals("B", PropertyUtils.getPropertyValue("Blade name", equipment.getLocation()));
        // Display labels are stored under server names without spaces, e.g. "Suction Side" becomes
        // "SuctionSide".
        assertEquals("SuctionSide", value(equipment, "SelectBladeSide"));
        assertEquals("LeadingEdge", value(equipment, "BladeSide"));
        // Distances are stored with two decimals: "12.5" becomes "12.50" and "0.4" becomes "0.40".
        assertEquals("12.50", value(equipment, "Distance to Root (meter)"));
        assertEquals("0.40", value(equipment, "Distance from Edge (meter)"));
        assertEquals("Laminate", value(equipment, "Layers"));
        // No severity was entered; the 4 follows from the layer chosen, by the rule tested further
        // down.
        assertEquals("4", value(equipment, "Severity"));
        assertEquals("20", value(equipment, "Width(mm)"));
        assertEquals("Chipped at the tip", value(equipment, "Comments"));

        finding.onBackPressed();
        assertTrue(finding.isFinishing());
        // Pausing and resuming stands in for coming back to the turbine screen; its list is then
        // awaited until the one finding appears.
        screen.pause().resume();
        RecyclerView findings = turbine.findViewById(R.id.rv_defects);
        TestApp.waitFor(() -> findings.getChildCount() == 1);
        assertEquals("1", text(turbine, R.id.tv_defects_count));
        // The list row shows the display labels, e.g. "Suction Side", not the stored server names.
        assertEquals("Erosion", text(findings.getChildAt(0), R.id.tv_defect));
        assertEquals("Suction Side", text(findings.getChildAt(0), R.id.tv_seq));
        assertEquals("4", text(findings.getChildAt(0), R.id.tv_sev));
    }

    @Test
    public void debondAreaAndErrorPhotosAndTheQaResultAreStoredShownAndDeleted() throws Exception {
        DebondInspectionActivity debond = openTurbine(R.string.text_debond_inspection, DebondInspectionActivity.class).get();
        // The returned blade is the owner of the area photos taken below.
        Location blade = selectSecondBlade(debond);

        // The area photo in img1 is attached to the blade location, so it is looked up through the
        // location attachment manager.
        debond.findViewById(R.id.img1).performClick();
        TestApp.takePicture(debond);
        TestApp.waitFor(() -> photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).size() == 1);
        // The file name prefix carries the inspection and the blade side of the slot.
        assertTrue(photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).get(0).getServerFilename().startsWith("photo_DebondInspection_UpperSuctionSide_"));

        // Choosing a QA result creates the blade's debond finding, which the error photo and check
        // box below are stored on.
        select(debond, R.id.spinner_ok, "QA NOT OK");
        ((CheckBox) debond.findViewById(R.id.ch_edge_debond)).setChecked(true);
        ((TextView) debond.findViewById(R.id.error_code)).setText("E-12");
        debond.findViewById(R.id.img_inspection2).performClick();
        TestApp.takePicture(debond);
        // get(0) is read once here, after the QA selection has created the finding.
        Equipment finding = debondFindings(blade).get(0);
        TestApp.waitFor(() -> photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getId()).size() == 1);
        // Error photos are attached to the finding's equipment, not to the location.
        assertTrue(photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getId()).get(0).getServerFilename().startsWith("photo_DebondInspection_Error2_"));
        assertEquals("Yes", value(finding, "EdgeDebond"));
        // Total debond was never ticked, so it keeps the "No" of the defaults.
        assertEquals("No", value(finding, "TotalDebond"));
        assertEquals("E-12", value(finding, "IdentifyErrorCode"));

        // opened again, the screen finds the finding and each photo in its slot
        DebondInspectionActivity again = Robolectric.buildActivity(DebondInspectionActivity.class, debond.getIntent()).setup().get();
        // A fresh screen must pick blade B again before its views show that blade's stored finding
        // and photos.
        selectSecondBlade(again);
        assertEquals("QA NOT OK", ((Spinner) again.findViewById(R.id.spinner_ok)).getSelectedItem());
        assertTrue(((CheckBox) again.findViewById(R.id.ch_edge_debond)).isChecked());
        again.findViewById(R.id.img_inspection2).performClick();
        // With a photo in the slot, a tap opens the preview instead of the camera.
        assertEquals(ImagePreviewActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        // A long click asks to delete the photo; the positive button confirms.
        again.findViewById(R.id.img1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> photos(ManagerFactory.getLocationAttachmentManager(), blade.getId()).isEmpty());
        again.findViewById(R.id.img1).performClick();
        // Once the photo is deleted, the empty slot starts the camera capture intent again.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
    }

    // ---- the rules these rest on ----

    /**
     * The finding types and their layers come from model.Layer; the type and two layers are
     * stored under server names; severity follows the layer, for Add-on and Surface also the type.
     */
    @Test
    public void severityFollowsLayerAndFindingTypeAndNamesAreStoredAsTheServerKnowsThem() throws Exception {
        DefectDetailsActivity finding = addFinding(openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class).get());
        // A trailing edge finding needs only the distance to root before the add photo button is
        // enabled.
        select(finding, R.id.spinnerSequence, "Trailing Edge");
        ((TextView) finding.findViewById(R.id.distanceToRoot)).setText("3");
        finding.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(finding);
        // The equipment is awaited so that value() below has an id to reload it by.
        TestApp.waitFor(() -> finding.getEquipment() != null);

        select(finding, R.id.spinnerFindingType, "Surface Voids");
        // The layer list is rebuilt for the chosen finding type; Surface Voids offers a blank
        // entry, Paint and Filler.
        assertEquals(Arrays.asList("", "Paint", "Filler"), items(finding.findViewById(R.id.spinnerLayer)));
        assertEquals("SurfaceVoids", value(finding.getEquipment(), "Finding Type"));
        // Columns: finding type label, layer label, stored layer name, expected severity. Severity
        // depends on the type for Add-on and Surface: LPS on Add-on gives 3, but Vortex Generator
        // on Add-on gives 1; Contamination on Surface gives 1, Previous repairs gives 0.
        String[][] cases = {
                {"Erosion", "Critical defects", "CriticalDefect", "5"},
                {"Erosion", "LEP", "LEP", "2"},
                {"Surface Voids", "Filler", "Filler", "3"},
                {"LPS", "Add-on", "AddOn", "3"},
                {"Drain Hole defects", "Add-on", "AddOn", "2"},
                {"Vortex Generator", "Add-on", "AddOn", "1"},
                {"Contamination", "Surface", "Surface", "1"},
                {"Previous repairs", "Surface", "Surface", "0"}};
        for (String[] c : cases) {
            // The type is selected before the layer because the layer list depends on the type;
            // the other order could make select fail with "not offered".
            select(finding, R.id.spinnerFindingType, c[0]);
            select(finding, R.id.spinnerLayer, c[1]);
            // The finding type is passed as the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], value(finding.getEquipment(), "Layers"));
            assertEquals(c[0] + " / " + c[1], c[3], value(finding.getEquipment(), "Severity"));
        }
    }

    /**
     * The photos tab of a finding (EquipmentImageGridFragment, shared with the internal finding
     * screen) takes and deletes photos here too; a trailing edge finding needs only the distance
     * to root before its first photo.
     */
    @Test
    public void photosTabOfAnExternalFindingTakesAndDeletesPhotos() throws Exception {
        DefectDetailsActivity finding = addFinding(openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class).get());
        select(finding, R.id.spinnerSequence, "Trailing Edge");
        // For a trailing edge the edge distance field is hidden.
        assertEquals(View.GONE, finding.findViewById(R.id.layout_edittext_seleted_edge).getVisibility());
        assertFalse(finding.findViewById(R.id.addPhoto).isEnabled());
        ((TextView) finding.findViewById(R.id.distanceToRoot)).setText("3");
        assertTrue(finding.findViewById(R.id.addPhoto).isEnabled());

        ((TabLayout) finding.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        View takePhoto = finding.findViewById(R.id.imageGrigTakePhoto);
        assertEquals(View.VISIBLE, takePhoto.getVisibility());
        takePhoto.performClick();
        TestApp.takePicture(finding);
        GridView grid = finding.findViewById(R.id.imageGridView);
        TestApp.waitFor(() -> grid.getCount() == 1);
        // Both the grid and the stored attachments are checked, so the count is known to come from
        // the store.
        assertEquals(1, photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getEquipment().getId()).size());

        // Checking an item and idling brings up the delete action used next.
        grid.setItemChecked(0, true);
        idle();
        finding.getWindow().getDecorView().findViewById(R.id.fragmentImageGridDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is awaited on the grid first, then confirmed in the store.
        TestApp.waitFor(() -> grid.getCount() == 0);
        assertTrue(photos(ManagerFactory.getEquipmentAttachmentManager(), finding.getEquipment().getId()).isEmpty());
    }

    /**
     * A finding listed for a blade already checked opens read-only: no fields, photos or actions,
     * and back leaves it.
     */
    @Test
    public void findingOfACheckedBladeOpensReadOnly() throws Exception {
        ActivityController<TurbineDetailsActivity> screen = openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class);
        TurbineDetailsActivity turbine = screen.get();
        // Right after openTurbine the last opened blade is Checked; no other blade is selected
        // here, so the finding below is added to that checked blade.
        assertEquals("Checked", PropertyUtils.getPropertyValue("Blade Status", ManagerFactory.getLocationManager().getById(App.getInstance().getState().getLastOpenLocationId())));
        turbine.findViewById(R.id.btn_add_defect).performClick();
        DefectDetailsActivity added = Robolectric.buildActivity(DefectDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
        select(added, R.id.spinnerSequence, "Trailing Edge");
        ((TextView) added.findViewById(R.id.distanceToRoot)).setText("3");
        added.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(added);
        TestApp.waitFor(() -> added.getEquipment() != null && added.getEquipment().getPhotos().size() == 1);
        added.onBackPressed();
        screen.pause().resume();
        RecyclerView findings = turbine.findViewById(R.id.rv_defects);
        TestApp.waitFor(() -> findings.getChildCount() == 1);

        // Tapping the listed row opens the existing finding in its own DefectDetailsActivity.
        findings.getChildAt(0).performClick();
        DefectDetailsActivity finding = Robolectric.buildActivity(DefectDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
        assertFalse(finding.isEditable());
        assertFalse(finding.findViewById(R.id.distanceToRoot).isEnabled());
        // onCreateOptionsMenu returning false means no options menu, so no send action.
        assertFalse(finding.onCreateOptionsMenu(new MenuBuilder(finding)));
        assertEquals(View.GONE, finding.findViewById(R.id.imageGrigTakePhoto).getVisibility());
        finding.onBackPressed();
        assertTrue(finding.isFinishing());
    }

    /**
     * A QA result creates the blade's debond finding once, from the debond defaults; only QA NOT OK
     * shows the error section; the empty entry saves nothing.
     */
    @Test
    public void qaResultCreatesTheDebondFindingOnce() throws Exception {
        DebondInspectionActivity debond = openTurbine(R.string.text_debond_inspection, DebondInspectionActivity.class).get();
        Location blade = selectSecondBlade(debond);
        // section3 holds the error fields shown only for QA NOT OK.
        View errors = debond.findViewById(R.id.section3);

        select(debond, R.id.spinner_ok, "QA OK");
        assertEquals(View.GONE, errors.getVisibility());
        // After the first QA result exactly this finding exists; its later values are reloaded by
        // id through value().
        Equipment finding = debondFindings(blade).get(0);
        assertEquals("QA OK", value(finding, "IdentifyIfResultOfSoftShellDebondInspectionIs"));
        assertEquals("No", value(finding, "DebondedShell"));

        select(debond, R.id.spinner_ok, "QA NOT OK");
        assertEquals(View.VISIBLE, errors.getVisibility());
        // The empty entry hides the error section again but writes nothing.
        select(debond, R.id.spinner_ok, "");
        assertEquals(View.GONE, errors.getVisibility());
        // Three selections still leave one debond finding, and the stored result stays at the last
        // non-empty choice.
        assertEquals(1, debondFindings(blade).size());
        assertEquals("QA NOT OK", value(finding, "IdentifyIfResultOfSoftShellDebondInspectionIs"));
    }

    /**
     * The finding's send action asks for recipient and subject (DialogPremiumNew) and queues the
     * share, which the sync it starts sends to the server (E21).
     */
    @Test
    public void externalFindingIsSharedByEmail() throws Exception {
        DefectDetailsActivity finding = addFinding(openTurbine(R.string.text_external_blade, TurbineDetailsActivity.class).get());
        select(finding, R.id.spinnerSequence, "Trailing Edge");
        ((TextView) finding.findViewById(R.id.distanceToRoot)).setText("3");
        finding.findViewById(R.id.addPhoto).performClick();
        TestApp.takePicture(finding);
        TestApp.waitFor(() -> finding.getEquipment() != null && finding.getEquipment().getPhotos().size() == 1);

        // A standalone menu is filled from the activity's options so the send action can be
        // triggered by its id.
        MenuBuilder menu = new MenuBuilder(finding);
        finding.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.action_send_email, 0);
        // The dialog's fields are found through its own window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.emailAddress)).setText("owner@example.com");
        ((TextView) dialog.findViewById(R.id.emailSubjectEditText)).setText("Trailing edge damage");
        dialog.findViewById(R.id.button).performClick();

        // The share is queued in the app state under the recipient before the sync sends it.
        assertTrue(App.getInstance().getState().getShareEquipments().contains("owner@example.com"));
        // The stub server records requests by name; the wait covers the sync running in the
        // background.
        TestApp.waitFor(() -> TestApp.server.requests("E21").size() == 1);
        // Jackson's path() returns a missing node instead of null, so a missing field fails the
        // comparison rather than throwing.
        assertEquals("owner@example.com", TestApp.server.requests("E21").get(0).path("body").path("recipient").asText());
    }

    // ---- plumbing: the way a user gets to the screens, and the camera ----

    /**
     * Logs in (camera allowed), runs the background sync the inspection list starts for the new
     * workpack, picks the tool in the tools grid, opens the workpack in the inspection list and taps its first turbine (HR-T01,
     * blades A, B, C) in the turbine list.
     */
    static <T extends Activity> ActivityController<T> openTurbine(int tool, Class<T> screen) {
        // This first inspection list is built only so that it starts the sync service for the new
        // workpack; the activity itself is not kept.
        Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.logIn("inspector", "secret1")).setup();
        // The camera permission is granted before any photo slot is tapped in the tests.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the lambda store the started service, since a lambda cannot
        // assign a local variable.
        Intent[] sync = new Intent[1];
        TestApp.waitFor(() -> (sync[0] = shadowOf(App.getInstance()).getNextStartedService()) != null);
        // The sync is run before the tools grid is opened, so the workpack and turbines exist when
        // the list is shown.
        TestApp.runBackgroundSync(sync[0]);
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        RecyclerView grid = tools.findViewById(R.id.rv_tools);
        // Only the grid's laid-out children are compared; each row whose name equals the tool's
        // string is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tools.getString(tool).equals(text(grid.getChildAt(i), R.id.tv_tool_name))) {
                grid.getChildAt(i).performClick();
            }
        }
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exactly one workpack row is expected from the stub server.
        TestApp.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.layout_main).performClick();
        SearchActivity turbines = Robolectric.buildActivity(SearchActivity.class, TestApp.nextStartedActivity()).setup().get();
        RecyclerView turbineRows = turbines.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> turbineRows.getChildCount() > 0);
        turbineRows.getChildAt(0).performClick();
        Intent next = TestApp.nextStartedActivity();
        // The turbine row must open the screen that matches the tool, e.g.
        // DebondInspectionActivity for the debond tool.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start and resume before the controller is
        // returned.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Picks blade B (not yet checked) in the screen's blade spinner.
     */
    static Location selectSecondBlade(Activity screen) {
        ((Spinner) screen.findViewById(R.id.spinner_blades)).setSelection(1);
        // idle lets the real spinner selection reach its listener, which updates the last opened
        // location.
        idle();
        // The blade is read back through the app state, so the returned location is the one the
        // screen recorded.
        Location blade = ManagerFactory.getLocationManager().getById(App.getInstance().getState().getLastOpenLocationId());
        assertEquals("B", PropertyUtils.getPropertyValue("Blade name", blade));
        return blade;
    }

    /**
     * Taps add finding on blade B: the new finding's screen.
     */
    static DefectDetailsActivity addFinding(TurbineDetailsActivity turbine) {
        selectSecondBlade(turbine);
        turbine.findViewById(R.id.btn_add_defect).performClick();
        return Robolectric.buildActivity(DefectDetailsActivity.class, TestApp.nextStartedActivity()).setup().get();
    }


    /**
     * Finds the item's position by label, selects it and idles so the screen's listener has
     * handled the change before the caller goes on.
     */
    static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        int position = items(spinner).indexOf(item);
        assertTrue(item + " not offered", position >= 0);
        spinner.setSelection(position);
        idle();
    }

    /**
     * Collects the toString of each adapter item in order, including a blank first entry where the
     * spinner has one.
     */
    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /**
     * Reloads the blade by id so its equipments reflect what is stored, then keeps those whose
     * inspection type is "Debond Inspection".
     */
    static List<Equipment> debondFindings(Location blade) {
        List<Equipment> findings = new ArrayList<>();
        for (Equipment equipment : ManagerFactory.getLocationManager().getById(blade.getId()).getEquipments()) {
            if ("Debond Inspection".equals(equipment.getInspectionType())) {
                findings.add(equipment);
            }
        }
        return findings;
    }

    /**
     * Returns the attachments stored for one owner id, typed by the manager's owner type, so
     * location and equipment photos share one helper.
     */
    static <O extends IServerEntity> List<IAttachment<O>> photos(AbstractAttachmentManager<O> manager, int owner) {
        return manager.getAttachmentByOwnerId(owner);
    }

    /**
     * Reloads the equipment by id on each call, so assertions see stored properties rather than
     * the caller's copy.
     */
    static String value(Equipment equipment, String name) {
        return PropertyUtils.getPropertyValue(name, ManagerFactory.getEquipmentManager().getById(equipment.getId()).getProperties());
    }

    /**
     * Accepts an Activity or a View as the parent; any other object fails with a
     * ClassCastException.
     */
    static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

}
