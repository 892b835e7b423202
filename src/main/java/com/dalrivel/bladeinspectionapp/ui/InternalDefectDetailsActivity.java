/*
 * Shows one internal blade finding for the blade last opened in the app state, either creating a
 * new one or opening an existing one, in a two-tab pager of details and photos. onCreate decides
 * from the stored equipment whether the screen is editable and which title to show. Field values
 * arrive through FindingEditEvent and are kept in a map so that createFinding can copy them onto a
 * newly created equipment. Later photo and back-navigation logic depends on that equipment and its
 * photos. Saving a finding or sharing it marks its report as locally changed, and sharing also
 * starts a sync of every such report for the current user.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.DeletePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.FindingEditEvent;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.eventbus.SetTurbineStatusEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3Notifications;
import com.dalrivel.bladeinspectionapp.rest.dto.ShareDataLocal;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.dialog.DialogPremiumNew;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InternalDefectDetailsActivity extends AbstractKeelActivity {

    private static final String EXTRA_EQUIPMENT_ID = "extraEquipmentId";

    /**
     * A null id adds no extra, so onCreate reads the default -1 and treats the screen as a new,
     * not yet created finding.
     */
    public static void start(Context context, Integer equipmentId) {
        Intent starter = new Intent(context, InternalDefectDetailsActivity.class);

        if (equipmentId != null) {
            starter.putExtra(EXTRA_EQUIPMENT_ID, equipmentId.intValue());
        }

        context.startActivity(starter);
    }

    /**
     * Stays -1 until createFinding assigns the id of the newly created equipment.
     */
    private int equipmentId;
    private Equipment equipment;
    private Location blade;
    /**
     * True for a new finding or one whose first type is "InspectionApp"; it controls whether
     * onCreateOptionsMenu shows any actions.
     */
    private boolean editable;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private TextView turbineTitle;
    /**
     * Latest field values from FindingEditEvent, keyed by property name; they are applied in
     * createFinding and checked on back press while no equipment exists.
     */
    private Map<String,String> properties;
    /**
     * Counts back presses so that a second press after the discard warning leaves without asking
     * again; the "stay" button resets it to 0.
     */
    int exitCounter = 0;

    private ViewGroup layout;

    private TextView textTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSoftKeyboard();

        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        tabLayout = (TabLayout) this.findViewById(R.id.tabs);

        // The blade comes from the app state, not from the intent; without a valid id or a
        // matching location the screen closes at once, and the return stops the rest of the setup.
        Integer localId = App.getInstance().getState().getLastOpenLocationId();
        if (localId == null || localId == -1) {
            finish();
            return;
        }

        blade = ManagerFactory.getLocationManager().getById(localId);
        if (blade == null) {
            finish();
            return;
        }

        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);

        // Only the fixed production server address gets the normal background; any other server
        // gets the orange background and a visible test label.
        if (PrefUtils.getInstance().getServerUrl().equals("https://production.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        int title = 0;
        // Example: start(context, null) gives -1 here, so the title becomes add_finding and no
        // equipment is loaded.
        equipmentId = getIntent().getIntExtra(EXTRA_EQUIPMENT_ID, -1);
        if (equipmentId == -1) {
            title = R.string.add_finding;
        } else {
            equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
        }

        // Stored even when it is -1, so the state reflects that a new finding is open.
        App.getInstance().getState().setLastOpenEquipment(equipmentId);

        if (equipment == null) {
            editable = true;
        } else {
            // An existing finding is editable only when it has at least one type and the first one
            // is "InspectionApp"; an empty type list makes it read-only.
            if (equipment.getTypes().size() > 0 && equipment.getTypes().get(0).getType().equals("InspectionApp")) {
                editable = true;
            } else {
                editable = false;
            }
        }

        // Title rules: new gives add_finding; editable with blade status "Checked" gives
        // view_finding; editable otherwise gives edit_finding; read-only gives view_finding.
        if (title == 0) {
            if (editable) {
                String isChecked = PropertyUtils.getPropertyValue("Blade Status", blade);
                if (isChecked != null && isChecked.equals("Checked")) {
                    title = R.string.view_finding;
                } else {
                    title = R.string.edit_finding;
                }
            } else {
                title = R.string.view_finding;
            }
        }

        BladeInspectorToolbar toolbar = (BladeInspectorToolbar) findViewById(R.id.blade_inspector_toolbar);
        toolbar.setTitle(title);
        toolbar.setOnBackClickListener(v -> {
            onBackPressed();
        });

        turbineTitle = (TextView) findViewById(R.id.turbineTitle);
        turbineTitle.setText(getString(R.string.spinner_text_name_and_serial, state.getSelectedTurbine().getId(), PropertyUtils.getPropertyValue("Blade Serial Number", blade)));

        viewPager = (ViewPager) findViewById(R.id.pager);
        String[] fragmentTitles = new String[2];
        fragmentTitles[0] = getString(R.string.check_list_screen_details_title);
        if (equipment == null) {
            fragmentTitles[1] = getString(R.string.equipment_screen_photo_title);
        } else {
            // This first count uses every photo, including ones marked deleted; onResume then
            // replaces it via updateCounterOfPhoto, which skips deleted photos.
            fragmentTitles[1] = getString(R.string.equipment_screen_photo_title) + " (" + equipment.getPhotos().size() + ")";
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this, getSupportFragmentManager(), R.array.internalDefectDetailsFragments, fragmentTitles, null, null, null);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.DKGRAY);
        tabLayout.addOnTabSelectedListener(createOnTabSelectedListener());
        tabLayout.setupWithViewPager(viewPager);
    }

    private TabLayout.OnTabSelectedListener createOnTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager with a smooth scroll and lets other screens react to the tab
                // change through OnTabSelectEvent.
                viewPager.setCurrentItem(tab.getPosition(), true);
                hideSoftKeyboard();
                EventBus.getDefault().post(new OnTabSelectEvent());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public boolean isEditable() {
        return editable;
    }

    private void hideSoftKeyboard() {
        // When nothing has focus, a new View is used so the call still has a view to ask for a
        // window token.
        View focus = this.getCurrentFocus();
        if (focus == null) {
            focus = new View(this);
        }
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu from being shown, so read-only findings get neither
        // delete nor send.
        if (!editable) {
            return false;
        }

        getMenuInflater().inflate(R.menu.action_bar_defect_activity_with_send, menu);

        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (equipment != null) {
                    // The status is read from the equipment's own location; deletion only happens
                    // while that blade is "Not Checked", otherwise the tap does nothing and the
                    // screen stays open.
                    String isChecked = PropertyUtils.getPropertyValue("Blade Status", equipment.getLocation());
                    if (isChecked != null && isChecked.equals("Not Checked")) {
                        ManagerFactory.getEquipmentManager().removeWithTracking(equipment);
                        ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
                        finish();
                    }
                } else {
                    // nothing has been created yet, so there is nothing to remove
                    finish();
                }
                return true;
            }
        });

        MenuItem sendMenuItem = menu.findItem(R.id.action_send_email);
        sendMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Sharing needs a stored finding, so a new finding that has not been created yet
                // only gets an error toast.
                if (equipment != null) {
                    new DialogPremiumNew(InternalDefectDetailsActivity.this,
                            (recipient, subject) -> share(recipient, subject)).show();
                } else {
                    Toast.makeText(InternalDefectDetailsActivity.this, R.string.error_finish_creating_finding, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        return true;
    }

    /**
     * Appends one share request to the JSON list kept in the app state and writes the list back
     * through the pref manager. It marks the finding's report as changed, then syncs every loaded
     * report of the current user that has local changes, including that one.
     */
    private void share(String recipient, String subject) {
        ShareDataLocal shareDataLocal = new ShareDataLocal();
        shareDataLocal.setRecipient(recipient);
        shareDataLocal.setSubject(subject);
        shareDataLocal.setInternalEquipmentId(equipment.getId());
        // -1 stands for a finding that has no middle-server id yet.
        if (equipment.getMiddleServerId() != null) {
            shareDataLocal.setEquipmentId(equipment.getMiddleServerId());
        } else {
            shareDataLocal.setEquipmentId(-1);
        }
        Gson gson = new Gson();
        ArrayList<ShareDataLocal> list;
        String shareEquipments = App.getInstance().getState().getShareEquipments();
        // An empty or missing stored list starts a fresh list instead of parsing.
        if (TextUtils.isEmpty(shareEquipments)) {
            list = new ArrayList<>();
        } else {
            list = gson.fromJson(shareEquipments, new TypeToken<ArrayList<ShareDataLocal>>() {
            }.getType());
        }
        list.add(shareDataLocal);
        ManagerFactory.getPrefManager().setShareEquipments(gson.toJson(list));
        ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
        List<Report> reports = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        List<Report> localReports = new ArrayList<>();
        for (Report report : reports) {
            if (report.hasLocalChanges()) {
                localReports.add(report);
            }
        }
        // The sync task is only started when at least one report has local changes.
        if (!localReports.isEmpty()) {
            new SyncTaskV3Notifications(App.getInstance(), localReports, false, true, true).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCounterOfPhoto();
    }

    /**
     * Does nothing once equipment exists, so repeated calls cannot create duplicates. It creates
     * the equipment with default internal properties on the current blade, reloads it by id, and
     * saves every captured non-empty field value onto the property with the same name.
     */
    public void createFinding() {
        if (equipment != null) {
            return;
        }

        equipment = ManagerFactory.getEquipmentManager().createNewInstanceWithDefaultInternalProperies(blade);
        equipmentId = equipment.getId();
        equipment = ManagerFactory.getEquipmentManager().getById(equipment.getId());
        if (properties != null) {
            List<EquipmentProperty> list = equipment.getProperties();
            for (EquipmentProperty p : list) {
                String value = properties.get(p.getName());
                // Empty or missing values keep the default property value and cause no save.
                if (!TextUtils.isEmpty(value)) {
                    p.setValue(value);
                    ManagerFactory.getEquipmentPropertyManager().saveWithTracking(p);
                    ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
                }
            }
        }
        // Creating a finding moves the turbine to "In progress" unless it is already "Completed".
        changeTurbineStatus(equipment.getLocation());

        editable = true;
    }

    /**
     * Reads the turbine status from the given blade only; a missing value changes nothing, and any
     * value other than "Completed" sets "In progress" on all blades of the selected turbine.
     */
    private void changeTurbineStatus(Location blade) {
        String propertyName = "Turbine Status";
        if (state.getSelectedTurbine() != null) {
            String value = PropertyUtils.getPropertyValue(propertyName, blade);
            if (value != null) {
                if (!value.equals("Completed")) {
                    savePropertyValueForTurbine(propertyName, "In progress");
                }
            }
        }
    }

    /**
     * Reloads the equipment by the current id and labels the photo tab with the number of photos
     * not marked deleted; for example, three photos with one deleted give "(2)".
     */
    private void updateCounterOfPhoto() {
        if (tabLayout != null) {
            equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
            if (equipment == null) {
                tabLayout.getTabAt(1).setText(getString(R.string.equipment_screen_photo_title));
            } else {
                int count = 0;

                List<EquipmentAttachment> photos = equipment.getPhotos();
                for (EquipmentAttachment photo : photos) {
                    if (!photo.isDeleted()) {
                        count++;
                    }
                }

                tabLayout.getTabAt(1).setText(getString(R.string.equipment_screen_photo_title) + " (" + count + ")");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDeleted(DeletePhotoEvent event) {
        updateCounterOfPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindingUpdated(FindingEditEvent event) {
        // Only keeps the values; nothing is saved until createFinding runs.
        properties = event.getProperties();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
    }

    @Override
    public void onBackPressed() {
        // Trace without photos: the first press makes the counter 1 and shows the warning; "OK"
        // removes the finding and calls this again, the counter reaches 2 and the screen closes.
        exitCounter++;
        if(equipment != null) {
            // An existing finding with at least one live photo leaves without a prompt.
            if (isAbleToSave()) {
                super.onBackPressed();
            } else {
                if (exitCounter > 1){
                    super.onBackPressed();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.are_you_sure)
                            .setMessage(R.string.finding_will_not_save)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    ManagerFactory.getEquipmentManager().removeWithTracking(equipment);
                                    ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
                                    dialogInterface.dismiss();
                                    InternalDefectDetailsActivity.this.onBackPressed();
                                }
                            })
                            .setNegativeButton(R.string.dialog_stay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    exitCounter = 0;
                                }
                            }).show();
                }
            }
        } else {
            // No captured field values means nothing was entered, so the screen simply closes.
            if (properties == null) {
                super.onBackPressed();
                return;
            }
            String quadrantStr = properties.get("Quadrant");
            String surfaceStr = properties.get("Surface");
            String webLocationStr = properties.get("Web Location");
            String distancyRootStr = properties.get("Distance to Root (meter)");
            // If quadrant, surface and web location are all empty, nothing worth keeping was
            // entered.
            if (TextUtils.isEmpty(quadrantStr) && TextUtils.isEmpty(surfaceStr) && TextUtils.isEmpty(webLocationStr)) {
                super.onBackPressed();
            } else {
                // web location is only required for these two surfaces
                if (DataUtils.SURFACES[3].equals(surfaceStr) || DataUtils.SURFACES[4].equals(surfaceStr)) {
                } else {
                    // Any other surface counts as having a web location, so only quadrant and
                    // surface decide which message appears.
                    webLocationStr = "ok";
                }
                // With all required fields present the finding still needs a photo; otherwise the
                // user is asked to fill the fields. Either dialog lets the user exit without
                // saving.
                if (!TextUtils.isEmpty(quadrantStr) && !TextUtils.isEmpty(surfaceStr) && !TextUtils.isEmpty(webLocationStr)) {
                    new AlertDialog.Builder(this)
                            .setMessage("Please add at least one photo to create a finding")
                            .setPositiveButton(R.string.dialog_ok, null)
                            .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("Please fill in the required fields")
                            .setPositiveButton(R.string.dialog_ok, null)
                            .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                            .show();
                }
            }
        }
    }

    /**
     * True when at least one photo is not marked deleted; an empty photo list gives false.
     */
    private boolean isAbleToSave() {
        int count = 0;
        List<EquipmentAttachment> photos = equipment.getPhotos();
        for (EquipmentAttachment photo : photos) {
            if (!photo.isDeleted()) {
                count++;
            }
        }

        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the named property on every blade of the selected turbine, saving it and posting a
     * PropertyChangedEvent for each property that actually changes. With no selected turbine
     * nothing happens.
     */
    protected void savePropertyValueForTurbine(String name, String value) {
        Turbine turbine = state.getSelectedTurbine();
        if (turbine != null) {
            List<Location> blades = turbine.getBlades();
            for (Location blade : blades) {
                List<LocationProperty> properties = blade.getProperties();
                for (LocationProperty property : properties) {
                    if (name.equals(property.getName())) {
                        if (needPersistValue(property, value)) {
                            property.setValue(value);
                            ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                            EventBus.getDefault().post(new PropertyChangedEvent());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void checkTurbineStatus(SetTurbineStatusEvent event){
        savePropertyValueForTurbine("Turbine Status", "In progress");
    }

    /**
     * Skips null values and values already stored, so an unchanged "In progress" causes no save
     * and no event.
     */
    protected boolean needPersistValue(LocationProperty property, String value) {
        return value != null && !value.equals(property.getValue());
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_defect_details;
    }
}
