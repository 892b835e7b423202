/*
 * Robolectric tests that drive the inspection app's equipment, location and material screens end
 * to end and then check both the views and the stored records through the ManagerFactory managers.
 * Each test starts with home(): it logs the inspector in, runs one sync pass against the stub
 * server held by TestApp, and opens the list home with the workpack chosen. Activity starts are
 * never followed automatically. openNext reads the intent the app last started and builds that
 * screen itself. Every controller goes into a static map, so that stopFinished and returnResult
 * can later drive the lifecycle of finished screens. The sync tests compare the stub server's
 * stored JSON and the local change tracking before and after a second sync pass.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static com.dalrivel.bladeinspectionapp.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentCheckListAudioCommentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyManager;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.CreateEquipmentWizardActivity;
import com.dalrivel.bladeinspectionapp.ui.CreateMaterialWizardActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentCheckListActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentConfigActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentPhotoActivity;
import com.dalrivel.bladeinspectionapp.ui.GridUiActivity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;
import com.dalrivel.bladeinspectionapp.ui.MaterialCatalogActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentDocumentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentDrawingListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.MaterialListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.MaterialListWithFilterFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.MostRecentEquipmentListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.MostRecentMaterialListFragment;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.MaterialItem;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Equipment, location and material records (J28 - J37), from a logged-in inspector whose workpack
 * came down through the sync, on the list home with that workpack chosen in its spinner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: the property lists lay out all their rows
public class RecordsTest {

    // ---------------------------------------------------------------- plumbing

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Spinner.setSelection selects as on a device (after layout), which tells its listener. */
    @BeforeClass
    public static void realSpinners() {
        // Set once for the whole class, so that the workpack pick in home() and the status spinner
        // in the status test reach their item-selected listeners. Without it the selection would
        // not reach the listener, and the workpack would stay unchosen.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Cleared after the class, so that other test classes in the same JVM get Robolectric's
     * default spinner behaviour back.
     */
    @AfterClass
    public static void fakeSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The list home (as Settings -> UI -> home screen opens it, without extras; EquipmentHomesTest
     * walks that way) of the inspector, once the sync has brought workpack 1101 down, with 1101
     * chosen in its spinner.
     */
    static ListUiActivity home() {
        // Drops the controllers of the previous test's screens, so home() must run before any
        // open() in a test. Otherwise stopFinished on a screen opened earlier would get null from
        // the map and fail.
        controllers.clear();
        TestApp.logIn("inspector", "secret1");
        // The sync pass needs the login just made, since the sync is what brings the inspector's
        // workpack down before the home screen reads it.
        sync();
        ListUiActivity home = open(ListUiActivity.class, new Intent(App.getInstance(), ListUiActivity.class));
        ((Spinner) home.findViewById(R.id.report_spinner)).setSelection(1);
        idle();
        return home;
    }

    /** One pass of the sync that the background sync (AutoSyncWorker) runs. */
    static void sync() {
        // A one-element array, because the lambda may only capture an effectively final local. The
        // finish listener flips element 0, and waitFor polls the same element.
        boolean[] done = {false};
        SyncUtil sync = new SyncUtil();
        // The listener is registered before syncReports starts, so a sync that finishes at once
        // still flips the flag.
        sync.setOnFinishListener(() -> done[0] = true);
        sync.syncReports(App.getInstance());
        // The end of the sync is only observable through the finish callback, so this blocks until
        // the callback has set the flag.
        TestApp.waitFor(() -> done[0]);
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are attached when it is returned.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        // Keyed by the activity instance, so stopFinished can later find the controller that owns
        // that screen's lifecycle.
        controllers.put(controller.get(), controller);
        // Lets work the new screen queued during setup run before the caller reads its views.
        idle();
        return controller.get();
    }

    /** What the system does once a screen has finished itself: it stops it. */
    static void stopFinished(Activity activity) {
        // Only a screen that called finish() may be torn down here. A screen that did not finish
        // itself fails this assertion instead of being stopped silently.
        assertTrue(activity.isFinishing());
        // Pause, stop and destroy run in lifecycle order. An activity not opened through open()
        // since the last home() has no entry in the map, so get() returns null and this line
        // throws.
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /** Opens the screen the app started last (asserting its class). */
    static <A extends Activity> A openNext(Class<A> type) {
        // Takes the intent the app most recently asked to start. The class check fails before any
        // activity is built if the app started a different screen.
        Intent next = TestApp.nextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The same intent is passed on, so the new screen sees the extras the app put in it, for
        // example the objectId read back in the catalogue filter test.
        return open(type, next);
    }



    /**
     * Tab numbers are page positions in the screen's ViewPager. For example, 2 is the location's
     * equipment page in the first test and 5 the drawings page of the equipment.
     */
    static void showTab(Activity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        idle();
    }

    static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        // fragment() finds the attached fragment of that class. Its view is either the ListView
        // itself or a layout that holds one under R.id.listView.
        View root = fragment(activity, type).getView();
        // a fragment declared in a layout without an id gives its root view no id
        return root instanceof ListView ? (ListView) root : root.findViewById(R.id.listView);
    }

    /** Taps row `position` of the list shown by the fragment of that type. */
    static void clickRow(FragmentActivity activity, Class<? extends Fragment> type, int position) {
        ListView list = list(activity, type);
        // populateItems makes the ListView build its row views, so the click below finds a row at
        // that position.
        shadowOf(list).populateItems();
        // Goes through the list's item click listener, the same path a tap takes.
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
        // A view that is not VISIBLE is skipped together with all its children, so texts on hidden
        // parts of the screen are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the texts come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first field on screen whose text contains the value. findViewsWithText matches
     * case-insensitively on contained text, so the value "Cat 3" would also match a field reading
     * "Cat 30".
     */
    static EditText editTextShowing(Activity activity, String value) {
        List<View> found = new ArrayList<>();
        // The double cast is needed because findViewsWithText takes an ArrayList<View>, while
        // found is declared as a List<View>.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, value, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // isShown requires the view and all its ancestors to be visible, so a matching field
            // inside a hidden container is passed over.
            if (v instanceof EditText && v.isShown()) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field showing " + value);
    }

    /** The equipment the workpack's server id names, as the sync stored it. */
    static Equipment equipment(int serverId) {
        // Looks the equipment up by the id the stub server's workpack gives it, not the local id.
        // Tests can therefore name records as the server does, such as 3001.
        return ManagerFactory.getEquipmentManager().getByMiddleServerId(serverId);
    }

    static Report report() {
        // The report held in the app state. All change lookups in these tests are scoped by its
        // id.
        return App.getInstance().getState().getReport();
    }

    /** Picks the menu item as a user does: through the toolbar's own menu. */
    static void pickMenuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fails on a hidden item instead of firing it, because performIdentifierAction would run
        // the action of an invisible item too.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // Flags 0 make the menu run the item's action through its callback, which reaches the
        // activity's options-item handling as a tap would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void confirmLatestDialog() {
        // The dialog Robolectric saw created most recently. Callers must call this right after the
        // action that shows the dialog they mean.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The stub server's stored property of a workpack object ("locations" / "equipment"). */
    static JsonNode serverProperty(String kind, int id, String name) {
        // path() never returns null. A missing key gives a missing node that iterates as empty, so
        // an absent workpack, kind or property list leads to the null result below rather than an
        // exception.
        for (JsonNode o : TestApp.server.state().path("workpacks").path(0).path(kind)) {
            for (JsonNode p : o.path("properties")) {
                // The id check sits inside the property loop, so every property of every object is
                // visited. The first property whose owner id and name both match is returned.
                if (o.path("id").asInt() == id && p.path("name").asText().equals(name)) {
                    return p;
                }
            }
        }
        return null;
    }

    static IProperty<Equipment> equipmentProperty(int serverId, String name) {
        // The null group selects only ungrouped properties. As
        // propertyLookupsMatchGroupAndNameExactly shows, a grouped property of the same name is
        // not returned.
        return ManagerFactory.getEquipmentPropertyManager().getFromOwnerByGroupAndName(equipment(serverId), null, name);
    }

    /** The row of the property list that shows this property name. */
    static View row(Activity screen, String name) {
        // views() lists the whole tree, hidden views included, in depth-first order. The first
        // name label that matches wins, and the name must match exactly, unlike in
        // editTextShowing.
        for (View v : views(screen.getWindow().getDecorView())) {
            if (v.getId() == R.id.dynamicItemAbstractrRecordPropertyTextViewName && name.equals(((TextView) v).getText().toString())) {
                View row = v;
                // Walks up from the name label to the first ancestor that contains a status
                // spinner. That ancestor is the row, so the value, status and GPS controls the
                // tests read all lie inside the returned view.
                while (row.findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerStatus) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<View> views(View view) {
        // A pre-order list: the view itself comes first, then each child's subtree in child order.
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    static void setting(int key, Object value) {
        // The key is the string the resource id names, written to the app's default
        // SharedPreferences.
        android.content.SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        // Only Boolean and String values are handled; any other type fails at the String cast.
        if (value instanceof Boolean) {
            editor.putBoolean(App.getInstance().getString(key), (Boolean) value);
        } else {
            editor.putString(App.getInstance().getString(key), (String) value);
        }
        // commit() writes synchronously, so the value is stored before the next step opens a
        // screen that reads it.
        editor.commit();
    }

    /** Opens the equipment from the home's equipment page and then its tile (0 - 3). */
    static EquipmentActivity openEquipmentByTile(ListUiActivity home, int row, int tileId) {
        // The equipment page of the home must be showing before its list rows can be clicked.
        showTab(home, ListUiActivity.EQUIPMENT_TAB);
        clickRow(home, EquipmentListFragment.class, row);
        // The tile is looked up on the home after the row click, so the click must have put the
        // tile menu on the home. tileId is one of the four fragment_menu_ui buttons.
        home.findViewById(tileId).performClick();
        return openNext(EquipmentActivity.class);
    }

    /** Takes a photo with the grid's camera button: the camera writes a JPEG behind the URI it got. */
    static void takePhoto(Activity screen) throws Exception {
        // The permission is granted on the application, so the camera button goes straight on to
        // start the capture intent.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.imageGrigTakePhoto).performClick();
        // The intent comes back together with its request code, and the same intent is handed back
        // to receiveResult below so the screen can match the result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must carry the app's FileProvider authority, since the path mapping below
        // relies on it.
        assertEquals(screen.getString(R.string.file_provider), output.getAuthority());
        // Maps the URI back to the file the provider exposes: the "/files/" prefix is cut off and
        // the rest is resolved under getFilesDir(). For example, "/files/photos/a.jpg" becomes
        // filesDir/photos/a.jpg.
        File file = new File(screen.getFilesDir(), output.getPath().substring("/files/".length()));
        // Writes the stub server's attachment 5001 bytes, just as the camera writes its JPEG
        // before it returns.
        Files.write(file.toPath(), TestApp.server.attachmentContent(5001));
        // RESULT_OK with no data, as a camera given EXTRA_OUTPUT returns. The screen then reads
        // the file it named itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Long-presses a grid item (which starts its selection bar) and picks an item of that bar. */
    static void pickSelectionItem(AbsListView grid, int position, int itemId) throws Exception {
        // Checking an item of a list in modal multi-choice mode starts the selection action mode,
        // as a long press does.
        grid.setItemChecked(position, true);
        // The action mode and its callback are private fields of AbsListView, so they are read by
        // reflection.
        ActionMode mode = (ActionMode) hidden(grid, "mChoiceActionMode");
        ((ActionMode.Callback) hidden(grid, "mMultiChoiceModeCallback")).onActionItemClicked(mode, mode.getMenu().findItem(itemId));
        idle();
    }

    /** A field the class keeps to itself (the first one of that name up its class chain). */
    static Object hidden(Object owner, String name) {
        try {
            // The loop has no exit condition of its own. It ends either by returning the field
            // found or by rethrowing once the top of the class chain has been searched.
            for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
                try {
                    java.lang.reflect.Field field = type.getDeclaredField(name);
                    // setAccessible lets a private field be read from outside its class.
                    field.setAccessible(true);
                    return field.get(owner);
                } catch (NoSuchFieldException e) {
                    // Only a miss at the top class is rethrown; a miss lower in the chain moves on
                    // to the superclass.
                    if (type.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Checked reflection errors are wrapped as unchecked ones, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    static LocationActivity openLocation(ListUiActivity home, int row) {
        // The row is a position in the home's location list.
        showTab(home, ListUiActivity.LOCATION_TAB);
        clickRow(home, LocationListFragment.class, row);
        return openNext(LocationActivity.class);
    }

    /** Hands the result of a screen that finished itself back to the screen that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // stopFinished also asserts that the screen finished itself, so a screen that never called
        // finish fails here.
        stopFinished(finished);
        // The caller gets back the intent it started, which carries the request code, together
        // with whatever code and data the finished screen passed to setResult.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The material catalogue as the equipment wizard of the first location opens it. */
    static MaterialCatalogActivity openCatalog(ListUiActivity home) {
        // The add action of the first location opens the equipment wizard. Its catalogue button
        // then starts the catalogue.
        pickMenuItem(openLocation(home, 0), R.id.action_add);
        CreateEquipmentWizardActivity wizard = openNext(CreateEquipmentWizardActivity.class);
        wizard.findViewById(R.id.create_from_catalog_button).performClick();
        return openNext(MaterialCatalogActivity.class);
    }

    /** A material made as CreateMaterialWizardActivity makes one, named by its Name property. */
    static Material material(String name) {
        // Created with the current report and the given name. refresh reloads the entity from the
        // store before it is returned.
        Material material = ManagerFactory.getMaterialManager().createNewInstanceWithDefaultProperies(report(), name);
        ManagerFactory.getMaterialManager().refresh(material);
        return material;
    }

    static List<String> catalogueNames(MaterialCatalogActivity catalog) {
        ListView list = list(catalog, MaterialListWithFilterFragment.class);
        List<String> names = new ArrayList<>();
        // The adapter is read afresh on each call, so waitFor polls see the list's current
        // content.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // material rows, each followed by rows of its BOM
            if (list.getAdapter().getItem(i) instanceof MaterialItem) {
                // Only MaterialItem rows count. Each one contributes the value of its material's
                // Name property.
                names.add(ManagerFactory.getMaterialManager().getNameProperty(((MaterialItem) list.getAdapter().getItem(i)).getMaterial()).getValue());
            }
        }
        return names;
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void locationScreenShowsTitlePropertiesAndEquipmentOfTheLocation() {
        // The first location row. Its title, subtitle and texts below belong to that location, and
        // only its own equipment appears on its equipment page.
        LocationActivity location = openLocation(home(), 0);
        // title and subtitle from the workpack's display fields (E7): turbine + blade, status + progress
        assertEquals("HR-T01A", location.getSupportActionBar().getTitle());
        // Two display values joined without a separator: "Checked" and "0%".
        assertEquals("Checked0%", location.getSupportActionBar().getSubtitle());
        assertTrue(texts(location).contains("Hollow Ridge"));
        // Page 2 lists this location's equipment, so a finding of equipment at another location is
        // not among the texts.
        showTab(location, 2);
        assertTrue(texts(location).contains("Leading edge erosion"));
        assertFalse(texts(location).contains("Lightning receptor damage"));
    }

    @Test
    public void photoTakenWithTheCameraIsShownPreviewedCopiedPastedAndDeleted() throws Exception {
        ListUiActivity home = home();
        LocationActivity location = openLocation(home, 0);
        // Page 1 holds the location's photo grid and its camera button.
        showTab(location, 1);
        takePhoto(location);
        GridView grid = location.findViewById(R.id.imageGridView);
        // The grid fills in the background, so its count is polled instead of read at once.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1);
        // The stored URI is kept for the preview extra check and for the file check after the
        // delete.
        String uri = ManagerFactory.getLocationAttachmentManager().getPhotoByOwnerId(location.getObject().getId()).get(0).getUri();

        // Tapping a photo starts the preview with the photo's URI in the "url" extra. Only the
        // intent is checked; no preview screen is built.
        shadowOf(grid).performItemClick(0);
        Intent preview = TestApp.nextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(uri, preview.getStringExtra("url"));

        // Copies the location's photo, for the paste on the equipment further down.
        pickSelectionItem(grid, 0, R.id.fragmentImageGridCopy);
        // The location screen is never stopped, so its grid can still be used again after the
        // equipment screen opens.
        EquipmentActivity equipment = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        showTab(equipment, 4);
        pickMenuItem(equipment, R.id.action_paste);
        // Two photos: the one equipment 3001 already had from the sync, plus the pasted copy.
        assertEquals(2, ManagerFactory.getEquipmentAttachmentManager().getPhotoByOwnerId(equipment(3001).getId()).size());

        // Position 0 is still the location's only photo.
        pickSelectionItem(grid, 0, R.id.fragmentImageGridDelete);
        // Delete asks for confirmation before it acts.
        confirmLatestDialog();
        // the delete task empties the table, then the grid on the main thread
        TestApp.waitFor(() -> ManagerFactory.getLocationAttachmentManager().getPhotoByOwnerId(location.getObject().getId()).isEmpty()
                && grid.getAdapter().getCount() == 0);
        // The photo's file on disk is removed as well, not only its table row.
        assertFalse(new File(uri).exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void menuTilesOpenTheEquipmentOnTheirTabs() {
        ListUiActivity home = home();
        int[] tiles = {R.id.fragment_menu_ui_master_data_button, R.id.fragment_menu_ui_documents_button,
                R.id.fragment_menu_ui_inspection_button, R.id.fragment_menu_ui_feedback_button};
        // Expected tab labels, in the same order as the tiles above.
        String[] tabs = {"Master data", "Documents", "Inspection", "Feedback"};
        for (int i = 0; i < tiles.length; i++) {
            // Each pass opens another EquipmentActivity on row 0 from the same home. Screens from
            // earlier passes stay open.
            EquipmentActivity equipment = openEquipmentByTile(home, 0, tiles[i]);
            assertEquals(equipment(3001).getId(), equipment.getObject().getId());
            assertEquals(tabs[i], ((TextView) equipment.findViewById(R.id.tab_name)).getText().toString());
            // The equipment header joins two values without a separator: "41.5 m" and "Cat 3".
            assertEquals("41.5 mCat 3", ((TextView) equipment.findViewById(R.id.selected_equipment)).getText().toString());
        }
    }

    @Test
    public void gridCellsOpenTheEquipmentsPhotosAndItsInspection() {
        home();
        // The grid columns are stored in the preferences before the grid opens, so the grid builds
        // exactly two cells a row: photo first, progress second.
        List<GridDisplayField> columns = new ArrayList<>();
        for (GridDisplayField.Type type : new GridDisplayField.Type[]{GridDisplayField.Type.PHOTO, GridDisplayField.Type.PROGRESS}) {
            GridDisplayField column = new GridDisplayField();
            column.setType(type);
            columns.add(column);
        }
        ManagerFactory.getPrefManager().setGridViewConfig(columns);
        GridUiActivity grid = open(GridUiActivity.class, new Intent(App.getInstance(), GridUiActivity.class));
        // The grid shows a dialog while it loads, and polling until that dialog no longer shows
        // waits for the rows.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView table = grid.findViewById(R.id.recyclerView);
        int row = -1;
        for (int i = 0; i < table.getChildCount(); i++) {
            // Finds the row whose photo cell reads "1". If several rows matched, the last one
            // would win.
            if ("1".equals(((TextView) ((ViewGroup) table.getChildAt(i)).getChildAt(0)).getText().toString())) {
                row = i; // 3001, the one with a photo
            }
        }
        ViewGroup cells = (ViewGroup) table.getChildAt(row);

        // The photo cell opens the equipment's photo screen.
        cells.getChildAt(0).performClick();
        EquipmentPhotoActivity photos = openNext(EquipmentPhotoActivity.class);
        GridView photoGrid = photos.findViewById(R.id.imageGridView);
        assertEquals(3, photoGrid.getAdapter().getCount()); // the photo, the document, the drawing
        // The camera button is hidden on this screen, so photos can only be viewed here.
        assertEquals(View.GONE, photos.findViewById(R.id.imageGrigTakePhoto).getVisibility());

        // The progress cell opens the equipment's inspection checklist.
        cells.getChildAt(1).performClick();
        EquipmentCheckListActivity inspection = openNext(EquipmentCheckListActivity.class);
        assertEquals(equipment(3001).getId(), inspection.getObject().getId());
        assertEquals("Inspection", ((TextView) inspection.findViewById(R.id.tab_name)).getText().toString());
        assertTrue(texts(inspection).contains("Leading edge free of erosion"));
    }

    @Test
    public void editedPropertyIsTrackedAndTheNextSyncUploadsIt() {
        ListUiActivity home = home();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        // The field showing the finding is retyped. The app saves only after typing pauses, so the
        // stored value is polled below.
        editTextShowing(screen, "Leading edge erosion").setText("Leading edge erosion, 30 cm");
        IProperty<Equipment> findingType = ManagerFactory.getEquipmentPropertyManager()
                .getFromOwnerByGroupAndName(equipment(3001), null, "Finding Type");
        // The id is taken once and the property is re-read by it on every poll, so the poll sees
        // the stored value rather than a cached object.
        TestApp.waitFor(() -> "Leading edge erosion, 30 cm".equals(ManagerFactory.getEquipmentPropertyManager().getById(findingType.getId()).getValue()));
        // One edit is tracked in two places: a property change row, and a local-changes flag on
        // the report.
        assertFalse(ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report().getId()).isEmpty());
        assertTrue(ManagerFactory.getReportManager().getById(report().getId()).hasLocalChanges());

        sync();
        // The stub server counts its requests by kind. The upload must go out as exactly one E11
        // request.
        assertEquals(1, TestApp.server.requests("E11").size());
        assertEquals("Leading edge erosion, 30 cm", serverProperty("equipment", 3001, "Finding Type").path("value").asText());
        // After the sync both traces of the edit are cleared: the report's flag and the property
        // change rows.
        assertFalse(ManagerFactory.getReportManager().getById(report().getId()).hasLocalChanges());
        assertTrue(ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report().getId()).isEmpty());
    }

    @Test
    public void documentsAndDrawingsOpenInAViewerThroughTheFileProvider() throws Exception {
        ListUiActivity home = home();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_documents_button);
        // A document row joins file name and description with ", ".
        assertTrue(texts(screen).contains("LEP-repair-procedure.pdf, Repair procedure"));
        clickRow(screen, EquipmentDocumentListFragment.class, 0);
        // Attachment 5002 is the first document, and 5003 the first drawing on page 5.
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
        // The viewer may read the file only through this grant, since the data is a content URI of
        // the app's provider.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(ManagerFactory.getEquipmentAttachmentManager().getByMiddleServerId(attachmentId).getUri());
        // The URI names the downloaded file by its file name as the last path segment.
        assertEquals(file.getName(), view.getData().getLastPathSegment());
        // The bytes on disk must equal what the stub server serves for that attachment, compared
        // as strings.
        assertEquals(new String(TestApp.server.attachmentContent(attachmentId)), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void equipmentCreatedWithoutReferenceGetsDefaultPropertiesThenItsConfigAndScreen() throws Exception {
        ListUiActivity home = home();
        // The second location row gets the new equipment.
        LocationActivity location = openLocation(home, 1);
        pickMenuItem(location, R.id.action_add);
        CreateEquipmentWizardActivity wizard = openNext(CreateEquipmentWizardActivity.class);
        // Without a reference, the wizard goes on to the config screen, where a template is
        // confirmed.
        wizard.findViewById(R.id.create_without_reference_button).performClick();
        EquipmentConfigActivity config = openNext(EquipmentConfigActivity.class);
        assertTrue(texts(config).contains("General Blade Inspection"));
        config.findViewById(R.id.fragment_eq_config_ok).performClick();
        // OK finishes the config screen itself, and it is stopped before the equipment screen is
        // opened.
        stopFinished(config);

        EquipmentActivity equipment = openNext(EquipmentActivity.class);
        Equipment created = equipment.getObject();
        assertEquals(location.getObject().getId(), created.getLocation().getId());
        // those of R.raw.default_equipment_properties, then User and Date
        List<String> expected = new ArrayList<>();
        // The raw resource is a JSON array. Each element gives a group and a name, and the
        // expected list keeps the file's order.
        for (JsonNode p : new com.fasterxml.jackson.databind.ObjectMapper().readTree(equipment.getResources().openRawResource(R.raw.default_equipment_properties))) {
            expected.add(p.path("group").asText() + "." + p.path("name").asText());
        }
        // String concatenation turns a null group into "null", which is how the ungrouped User and
        // Date properties appear.
        expected.add("null.User");
        expected.add("null.Date");
        List<String> names = new ArrayList<>();
        for (IProperty<Equipment> p : ManagerFactory.getEquipmentPropertyManager().getByOwnerId(created.getId())) {
            names.add(p.getGroup() + "." + p.getName());
        }
        // List equality also checks order: the stored properties must come back in the resource's
        // order, followed by User and Date.
        assertEquals(expected, names);
        assertTrue(texts(equipment).contains("SelectBladeSide"));
        // Creating the equipment counts as a tracked change of the report.
        assertTrue(ManagerFactory.getEquipmentManager().getChangesByReportId(report().getId()).size() > 0);
    }

    @Test
    public void materialIsCreatedNewOrClonedFromTheCatalogue() {
        ListUiActivity home = home();
        MaterialCatalogActivity catalog = openCatalog(home);
        // The catalogue's add button opens the material wizard.
        catalog.findViewById(R.id.catalogActivityAddMaster).performClick();
        CreateMaterialWizardActivity wizard = openNext(CreateMaterialWizardActivity.class);
        wizard.findViewById(R.id.create_without_reference_button).performClick();
        assertEquals(wizard.getString(R.string.activity_material_wizard_title), wizard.getSupportActionBar().getTitle());
        MaterialActivity created = openNext(MaterialActivity.class);
        // The wizard finishes itself once it has started the new material's screen.
        assertTrue(wizard.isFinishing());
        // Reads the label of the pager's current tab.
        assertEquals("Material", ((TabLayout) created.findViewById(R.id.tabs)).getTabAt(((ViewPager) created.findViewById(R.id.pager)).getCurrentItem()).getText());
        assertTrue(texts(created).contains("New Material"));

        // The catalogue is still open, so a second wizard is started from it, this time to clone.
        catalog.findViewById(R.id.catalogActivityAddMaster).performClick();
        wizard = openNext(CreateMaterialWizardActivity.class);
        wizard.findViewById(R.id.create_from_catalog_button).performClick();
        // The catalogue intent is kept: it opens the picker and later returns the picker's result
        // to the wizard.
        Intent toCatalog = TestApp.nextStartedActivity();
        MaterialCatalogActivity picker = open(MaterialCatalogActivity.class, toCatalog);
        // In picking mode the catalogue hides its add button.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.catalogActivityAddMaster).getVisibility());
        clickRow(picker, MaterialListWithFilterFragment.class, 0);
        Intent toMaterial = TestApp.nextStartedActivity();
        MaterialActivity picked = open(MaterialActivity.class, toMaterial);
        // Confirming the selection sets the result and finishes the material screen.
        picked.findViewById(R.id.activityMaterialConfirmSelection).performClick();
        // Results are passed back innermost first: from the picked material to the picker, then
        // from the picker to the wizard. stopFinished asserts that each one finished itself.
        returnResult(picker, toMaterial, picked);
        returnResult(wizard, toCatalog, picker);

        MaterialActivity clone = openNext(MaterialActivity.class);
        // The clone is stored after the material created in the first round, so it has the higher
        // id.
        assertTrue(clone.getObject().getId() > created.getObject().getId());
        assertTrue(texts(clone).contains("New Material"));
        // Exactly two materials were created: the new one and its clone.
        assertEquals(2, ManagerFactory.getMaterialManager().getLastCreated(10).size());
    }

    @Test
    public void catalogueFiltersNarrowTheListAndItsPickBecomesTheNewEquipmentsMaterial() {
        ListUiActivity home = home();
        // Two materials stored directly, so the catalogue starts with exactly these two names.
        material("Leading edge protection tape");
        material("Epoxy filler");
        pickMenuItem(openLocation(home, 0), R.id.action_add);
        CreateEquipmentWizardActivity wizard = openNext(CreateEquipmentWizardActivity.class);
        wizard.findViewById(R.id.create_from_catalog_button).performClick();
        Intent toCatalog = TestApp.nextStartedActivity();
        MaterialCatalogActivity catalog = open(MaterialCatalogActivity.class, toCatalog);
        // The catalogue fills in the background, so its names are polled.
        TestApp.waitFor(() -> catalogueNames(catalog).size() == 2);

        ((EditText) catalog.findViewById(R.id.material_filter_filter_edit_text)).setText("TAPE");
        // Adding the filter turns the text into one chip. "TAPE" matches "tape", so the match
        // ignores case.
        catalog.findViewById(R.id.material_filter_add_filter_button).performClick();
        TestApp.waitFor(() -> catalogueNames(catalog).equals(Arrays.asList("Leading edge protection tape")));
        ViewGroup chips = catalog.findViewById(R.id.material_filter_filter_values_container);
        assertEquals(1, chips.getChildCount());
        // Clicking the chip removes it, and the full list comes back.
        catalog.findViewById(R.id.filter_item).performClick();
        TestApp.waitFor(() -> catalogueNames(catalog).size() == 2);
        assertEquals(0, chips.getChildCount());

        // The name index equals the row position only because no material here has BOM rows
        // between the material rows.
        clickRow(catalog, MaterialListWithFilterFragment.class, catalogueNames(catalog).indexOf("Leading edge protection tape"));
        Intent toMaterial = TestApp.nextStartedActivity();
        MaterialActivity picked = open(MaterialActivity.class, toMaterial);
        picked.findViewById(R.id.activityMaterialConfirmSelection).performClick();
        returnResult(catalog, toMaterial, picked);
        returnResult(wizard, toCatalog, catalog);

        EquipmentConfigActivity config = openNext(EquipmentConfigActivity.class);
        // The config screen's objectId extra names the new equipment.
        Equipment created = ManagerFactory.getEquipmentManager().getById(config.getIntent().getIntExtra("objectId", -1));
        // The picked material becomes the material of the new equipment.
        assertEquals("Leading edge protection tape", ManagerFactory.getMaterialManager().getNameProperty(created.getMaterial()).getValue());
    }

    @Test
    public void materialScreenListsItsBomAndOpensAPart() {
        ListUiActivity home = home();
        Material assembly = material("Hose assembly");
        Material part = material("Epoxy filler");
        MaterialBomItem item = new MaterialBomItem();
        item.setOwner(assembly);
        item.setMaterial(part);
        // The BOM item makes the part a component of the assembly.
        ManagerFactory.getMaterialBomManager().create(item);

        // Opened directly with the assembly's id in the objectId extra.
        MaterialActivity screen = open(MaterialActivity.class, new Intent(home, MaterialActivity.class).putExtra("objectId", assembly.getId()));
        assertTrue(texts(screen).contains("Hose assembly"));
        // Page 2 lists the BOM, and it fills in the background.
        showTab(screen, 2);
        TestApp.waitFor(() -> texts(screen).contains("Epoxy filler"));
        clickRow(screen, MaterialListFragment.class, 0);
        // A BOM row opens the part's material screen by its id.
        assertEquals(part.getId(), (Integer) TestApp.nextStartedActivity().getIntExtra("objectId", -1));
    }

    @Test
    public void recentEquipmentIsClonedWithItsPhotosIntoTheLocation() {
        ListUiActivity home = home();
        // The clone goes into the fourth location row.
        LocationActivity location = openLocation(home, 3);
        pickMenuItem(location, R.id.action_add);
        CreateEquipmentWizardActivity wizard = openNext(CreateEquipmentWizardActivity.class);
        // the newest first: 3002, then 3001 (with a photo)
        clickRow(wizard, MostRecentEquipmentListFragment.class, 1);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).populateItems();
        // Ticks option 1 only: the photos, without the checklist. The last two assertions check
        // exactly that.
        shadowOf(dialog.getListView()).performItemClick(1);
        confirmLatestDialog();

        EquipmentActivity clone = openNext(EquipmentActivity.class);
        assertTrue(wizard.isFinishing());
        Equipment source = equipment(3001);
        assertEquals(location.getObject().getId(), clone.getObject().getLocation().getId());
        // The clone's properties match those of the source equipment.
        assertTrue(ManagerFactory.getEquipmentPropertyManager().arePropertiesEquials(source, clone.getObject()));
        assertEquals(1, ManagerFactory.getEquipmentAttachmentManager().getPhotoByOwnerId(clone.getObject().getId()).size());
        assertTrue(clone.getObject().getCheckLists().isEmpty());
    }

    @Test
    public void recentMaterialIsClonedFromTheMaterialWizard() {
        ListUiActivity home = home();
        Material source = material("Epoxy filler");
        MaterialCatalogActivity catalog = openCatalog(home);
        catalog.findViewById(R.id.catalogActivityAddMaster).performClick();
        CreateMaterialWizardActivity wizard = openNext(CreateMaterialWizardActivity.class);
        // The most recent material row 0 is the one just created here.
        clickRow(wizard, MostRecentMaterialListFragment.class, 0);
        MaterialActivity clone = openNext(MaterialActivity.class);
        assertTrue(wizard.isFinishing());
        assertTrue(clone.getObject().getId() > source.getId());
        assertTrue(ManagerFactory.getMaterialPropertyManager().arePropertiesEquials(source, clone.getObject()));
    }

    // ---------------------------------------------------------------- the rules these rest on

    @Test
    public void locationValueAndEquipmentStatusEditsGoUpWithTheNextSyncThenNoChangesRemain() {
        setting(R.string.pref_key_hide_equipment_status_property, false); // statuses are hidden by default
        ListUiActivity home = home();
        LocationActivity location = openLocation(home, 0);
        // The location field showing "Released" is its Status property.
        editTextShowing(location, "Released").setText("Closed");
        TestApp.waitFor(() -> "Closed".equals(ManagerFactory.getLocationPropertyManager()
                .getFromOwnerByGroupAndName(ManagerFactory.getLocationManager().getByMiddleServerId(1001), null, "Status").getValue()));
        EquipmentActivity equipment = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        ((Spinner) row(equipment, "Severity").findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerStatus)).setSelection(IProperty.Status.FAILED.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the spinner out
        // The status set on the spinner is stored on the property, while its value is untouched.
        assertEquals(IProperty.Status.FAILED, equipmentProperty(3001, "Severity").getStatus());

        sync();
        assertEquals("Closed", serverProperty("locations", 1001, "Status").path("value").asText());
        // The sync uploads the status FAILED while the value stays "Cat 3".
        assertEquals("FAILED", serverProperty("equipment", 3001, "Severity").path("status").asText());
        assertEquals("Cat 3", serverProperty("equipment", 3001, "Severity").path("value").asText());
        // After the sync no tracked change remains, neither for the location value nor for the
        // equipment status.
        assertTrue(ManagerFactory.getLocationPropertyManager().getChangesByReportId(report().getId()).isEmpty());
        assertTrue(ManagerFactory.getEquipmentPropertyStatusManager().getChangesByReportId(report().getId()).isEmpty());
    }

    @Test
    public void retypingTheStoredValueRecordsNoChange() throws Exception {
        ListUiActivity home = home();
        EquipmentActivity equipment = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        // Types exactly the value already stored.
        editTextShowing(equipment, "Cat 3").setText("Cat 3");
        Thread.sleep(800); // a value is saved once typing pauses for 500 ms
        idle();
        // A save of an unchanged value records no property change and leaves the report's flag
        // unset.
        assertTrue(ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report().getId()).isEmpty());
        assertFalse(ManagerFactory.getReportManager().getById(report().getId()).hasLocalChanges());
    }

    @Test
    public void readOnlyAndUnlistedOptionValuesStayAsStored() {
        ListUiActivity home = home();
        // The stored "Cat 3" is not among the new options, so the spinner could not show it as one
        // of them.
        IProperty<Equipment> severity = equipmentProperty(3001, "Severity");
        severity.setOptions("[\"Cat 1\", \"Cat 2\"]"); // the stored Cat 3 is none of them
        ManagerFactory.getEquipmentPropertyManager().update(severity);
        // the master's properties are shown read-only; these two are in conflict
        Equipment withMaster = equipment(3001);
        // Gives equipment 3001 a material, whose properties the equipment screen then shows.
        withMaster.setMaterial(material("Leading edge protection tape"));
        ManagerFactory.getEquipmentManager().update(withMaster);
        MaterialProperty unit = new MaterialProperty("Unit", null, "roll", null);
        unit.setOptions("[\"kg\", \"m\"]");
        MaterialProperty partNumber = new MaterialProperty("Part Number", null, "LEP-W8607", null);
        // Both material properties are stored with the conflict flag set.
        for (MaterialProperty inConflict : Arrays.asList(unit, partNumber)) {
            inConflict.setOwner(withMaster.getMaterial());
            inConflict.setConflict(true);
            ManagerFactory.getMaterialPropertyManager().createOrUpdate(inConflict);
        }

        EquipmentActivity equipment = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the spinners out
        // The equipment's own Severity stays editable even though its value is not among its
        // options.
        assertTrue(row(equipment, "Severity").findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerValue).isEnabled());
        // The material's properties are disabled: Unit as an options spinner, Part Number as a
        // text field.
        assertFalse(row(equipment, "Unit").findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerValue).isEnabled());
        assertFalse(row(equipment, "Part Number").findViewById(R.id.dynamicItemAbstractrRecordPropertyEditTextValue).isEnabled());
        // Laying out the spinners wrote nothing back: Severity keeps "Cat 3", not the first
        // option, and Unit keeps "roll".
        assertEquals("Cat 3", equipmentProperty(3001, "Severity").getValue());
        assertEquals("roll", ManagerFactory.getMaterialPropertyManager().getById(unit.getId()).getValue());
        // No change is recorded for any of this.
        assertTrue(ManagerFactory.getEquipmentPropertyManager().getChangesByReportId(report().getId()).isEmpty());
    }

    @Test
    public void gpsButtonOfTheConfiguredPropertyFillsItFromTheNextFix() {
        // GPS filling is switched on for one property, the one named "Comments".
        setting(R.string.pref_key_gps_location, true);
        setting(R.string.pref_key_gps_location_field, "Comments");
        // With the permission granted, the GPS button asks for a fix without a prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListUiActivity home = home();
        EquipmentActivity equipment = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        // The GPS button shows only on the configured property's row.
        assertEquals(View.GONE, row(equipment, "Severity").findViewById(R.id.updateLocation).getVisibility());
        row(equipment, "Comments").findViewById(R.id.updateLocation).performClick();
        idle();
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(56.1);
        fix.setLongitude(9.5);
        ((com.google.android.gms.location.LocationListener) hidden(ManagerFactory.getGpsManager(), "innerLocationListener")).onLocationChanged(fix);
        // The value is stored as "latitude,longitude": 56.1 and 9.5 give "56.1,9.5".
        TestApp.waitFor(() -> "56.1,9.5".equals(equipmentProperty(3001, "Comments").getValue()));
        // The dialog shown while waiting for the fix is gone once the fix arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cloneWithTheChecklistOptionCopiesTheChecklistButNoPhotos() {
        // Option 0 alone: copy the checklist.
        Equipment clone = cloneIntoTheFirstLocation(home(), 0);
        assertEquals(1, clone.getCheckLists().size());
        // The checklist answer's note is copied over as well.
        assertEquals(equipment(3001).getCheckLists().get(0).getNote(), clone.getCheckLists().get(0).getNote());
        assertTrue(ManagerFactory.getEquipmentAttachmentManager().getPhotoByOwnerId(clone.getId()).isEmpty());
    }

    @Test
    public void cloneWithChecklistAndPhotosLeavesTheDeletedAudioCommentsBehind() throws Exception {
        ListUiActivity home = home();
        EquipmentChecklist answer = equipment(3001).getCheckLists().get(0);
        EquipmentCheckListAudioCommentManager audio = ManagerFactory.getEquipmentCheckListAudioCommentManager();
        for (String name : new String[]{"kept", "deleted"}) {
            // Each comment gets its own file under the storage folder's audio directory, holding
            // its own name as text.
            File file = new File(App.getInstance().getState().getStorageFolder(), "audio/" + name + "_1.arm");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes());
            EquipmentCheckListAudioComment comment = audio.createNewInstanceWithOutChanges(null, file.getPath());
            comment.setOwner(answer);
            // Saved with tracking, as the app saves a recorded comment.
            audio.saveWithTracking(comment);
        }
        // Position 1 is taken to be the second comment saved, "deleted". The check at the end that
        // the copy reads "kept" depends on that order.
        audio.removeWithTracking(audio.getByOwnerId(answer.getId()).get(1)); // as the comment list deletes it

        // Options 0 and 1: the checklist and the photos.
        Equipment clone = cloneIntoTheFirstLocation(home, 0, 1);
        List<EquipmentCheckListAudioComment> copied = audio.getByOwnerId(clone.getCheckLists().get(0).getId());
        assertEquals(1, copied.size());
        // Only the kept comment was copied, and its copy holds the kept file's content.
        assertEquals("kept", Files.readString(new File(copied.get(0).getUri()).toPath()));
    }

    /** Clones 3001 from the first location's wizard, the clone dialog's options at these positions ticked. */
    private static Equipment cloneIntoTheFirstLocation(ListUiActivity home, int... options) {
        pickMenuItem(openLocation(home, 0), R.id.action_add);
        CreateEquipmentWizardActivity wizard = openNext(CreateEquipmentWizardActivity.class);
        // Row 1 is 3001 in the newest-first list.
        clickRow(wizard, MostRecentEquipmentListFragment.class, 1);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).populateItems();
        // Each click toggles the tick of the option at that position.
        for (int option : options) {
            shadowOf(dialog.getListView()).performItemClick(option);
        }
        confirmLatestDialog();
        return openNext(EquipmentActivity.class).getObject();
    }

    @Test
    public void manufacturerFilterMatchesAnAssemblyThroughTheHoseInItsBom() {
        ListUiActivity home = home();
        Material assembly = material("Hose assembly 12 m");
        Material hose = material("Hose DN25");
        material("Epoxy filler");
        // The maker and model properties sit on the first hose only, in the "Manufacturer" group.
        MaterialProperty maker = new MaterialProperty("Manufacturer Name", "Manufacturer", "Parker", null);
        maker.setOwner(hose);
        ManagerFactory.getMaterialPropertyManager().saveWithTracking(maker);
        MaterialProperty model = new MaterialProperty("Model Number", "Manufacturer", "PX-25", null);
        model.setOwner(hose);
        ManagerFactory.getMaterialPropertyManager().saveWithTracking(model);
        // the matching hose comes first in the BOM, a hose of no maker after it
        for (Material inBom : Arrays.asList(hose, material("Hose DN25"))) {
            MaterialBomItem item = new MaterialBomItem();
            item.setOwner(assembly);
            item.setMaterial(inBom);
            ManagerFactory.getMaterialBomManager().create(item);
        }

        // The manufacturer filter and the model filter run through the same scenario.
        for (int filter : new int[]{R.id.filter_button_hose_manufacturer, R.id.filter_button_hose_model}) {
            MaterialCatalogActivity catalog = openCatalog(home);
            // Three material rows before filtering.
            TestApp.waitFor(() -> catalogueNames(catalog).size() == 3);
            // Lower-case text is used, so the filter must match "Parker" and "PX-25" regardless of
            // case.
            addFilter(catalog, filter, filter == R.id.filter_button_hose_model ? "px-25" : "parker");
            // The filtered list names only the assembly, matched through the hose in its BOM.
            TestApp.waitFor(() -> catalogueNames(catalog).equals(Arrays.asList("Hose assembly 12 m")));
            // The catalogue is finished before the next pass opens a fresh one.
            catalog.finish();
            // the chosen filters are kept app-wide
            App.getInstance().getState().getSelectedFilters().clear();
        }

        // a search text keeps the materials with a property value that holds it
        assertEquals(Arrays.asList(assembly.getId()), ManagerFactory.getMaterialManager().search("assembly 12", null, null).stream()
                .map(Material::getId).collect(Collectors.toList()));
    }

    private static void addFilter(MaterialCatalogActivity catalog, int type, String text) {
        // The type button offers the filter types, and the next click picks one before the text is
        // added.
        catalog.findViewById(R.id.material_filter_filter_type_button).performClick();
        catalog.findViewById(type).performClick();
        ((EditText) catalog.findViewById(R.id.material_filter_filter_edit_text)).setText(text);
        catalog.findViewById(R.id.material_filter_add_filter_button).performClick();
    }

    @Test
    public void propertyLookupsMatchGroupAndNameExactly() {
        home();
        // Created with default properties at location 1001.
        Equipment created = ManagerFactory.getEquipmentManager().createNewInstanceWithDefaultProperies(ManagerFactory.getLocationManager().getByMiddleServerId(1001));
        ManagerFactory.getEquipmentManager().refresh(created);
        EquipmentPropertyManager properties = ManagerFactory.getEquipmentPropertyManager();
        // the defaults are grouped ("External Finding"), User and Date are not
        assertNull(properties.getFromOwnerByGroupAndName(created, null, "Severity"));
        assertNull(properties.getFromOwnerByGroupAndName(created, "", "User"));
        assertEquals("External Finding", properties.getFromOwnerByGroupAndName(created, "External Finding", "Severity").getGroup());
        assertEquals("inspector", properties.getFromOwnerByGroupAndName(created, null, "User").getValue());
        // This lookup takes the name before the group, the reverse of getFromOwnerByGroupAndName,
        // and it too fails with a null group.
        assertEquals("Severity", properties.getFirstByOwnerIdNameAndGroup(created.getId(), "Severity", "External Finding").getName());
        assertNull(properties.getFirstByOwnerIdNameAndGroup(created.getId(), "Severity", null));
        // Two properties have no group: User and Date.
        assertEquals(2, properties.getByOwnerIdNameAndGroup(created.getId(), null, null).size());
        // the equipment list's title field is the ungrouped "Finding Type": none here
        assertEquals("", new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager()).getTitleValue(created));
        assertEquals("Leading edge erosion", new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager()).getTitleValue(equipment(3001)));
    }
}
