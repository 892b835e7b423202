/*
 * Shows one finding (an equipment record under the blade last opened) in a two-tab pager of
 * details and photos, either as a new finding or as an existing one passed by id. onCreate
 * resolves the blade and equipment, works out whether editing is allowed and sets the titles.
 * FindingEditEvent posts fill the properties map, which createFinding turns into a stored
 * equipment and which onBackPressed checks, together with the photo list, before letting the user
 * leave. The options menu deletes the finding or shares it by queueing a ShareDataLocal entry and
 * starting a sync of reports with local changes. The photo tab label is recounted from storage on
 * resume and whenever a photo is deleted.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.DeletePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.FindingEditEvent;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3Notifications;
import com.dalrivel.bladeinspectionapp.rest.dto.ShareDataLocal;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.dialog.DialogPremiumNew;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefectDetailsActivity extends AbstractKeelActivity {
    /**
     * Intent extra key for the finding's equipment id; when it is absent, onCreate reads -1 and
     * opens the screen in add mode.
     */
    private static final String EXTRA_EQUIPMENT_ID = "extraEquipmentId";
    /**
     * Data-URI prefix put in front of the Base64 JPEG bytes in prepareAvatarBase64.
     */
    private static final String BASE64_HEADER = "data:image/jpeg;base64,";
    public boolean canAddPhoto;
    /**
     * Location loaded from the state's last open location id; createFinding attaches new equipment
     * to it, and the header shows its serial number.
     */
    private Location blade;
    /**
     * Null in add mode until createFinding stores a new equipment; updateCounterOfPhoto reloads it
     * by equipmentId.
     */
    private Equipment equipment;
    /**
     * -1 when no id was passed; createFinding replaces it with the new equipment's id so later
     * reloads find the record.
     */
    private int equipmentId;
    /**
     * Decides whether the delete/send menu appears and which title is shown; createFinding forces
     * it to true.
     */
    private boolean editable;
    /**
     * Latest field values from a FindingEditEvent, keyed by property name; null until the first
     * event, which onBackPressed treats as nothing edited.
     */
    private Map<String, String> properties;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private TextView turbineTitle;
    private ViewGroup layout;
    private TextView textTest;

    public boolean isCanAddPhoto() {
        return canAddPhoto;
    }

    public void setCanAddPhoto(boolean canAddPhoto) {
        this.canAddPhoto = canAddPhoto;
    }

    /**
     * Passing a null id starts the screen in add-finding mode, because no extra is written and
     * onCreate falls back to -1.
     */
    public static void start(@NonNull Context context, @Nullable Integer equipmentId) {
        Intent intent = new Intent(context, DefectDetailsActivity.class);
        if (equipmentId != null) {
            intent.putExtra(EXTRA_EQUIPMENT_ID, equipmentId.intValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_defect_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        tabLayout = findViewById(R.id.tabs);

        // Every path without a resolvable blade finishes and returns before any view setup, since
        // the header and createFinding both need the blade.
        Integer lastOpenLocationId = App.getInstance().getState().getLastOpenLocationId();
        if (lastOpenLocationId != null
                && lastOpenLocationId != -1) {
            blade =
                    ManagerFactory.getLocationManager().getById(lastOpenLocationId);
            if (blade == null) {
                finish();
                return;
            }

        } else {
            // No blade is open, so there is nothing to show
            finish();
            return;
        }

        int actionBarTitleString = 0;
        // -1 means add mode and fixes the title to add_finding; any other id is looked up, and a
        // missing record still leaves equipment null.
        equipmentId = getIntent().getIntExtra(EXTRA_EQUIPMENT_ID, -1);
        if (equipmentId == -1) {
            actionBarTitleString = R.string.add_finding;
        } else {
            equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
        }

        // Stored even when it is -1, so the shared state always records the id this screen opened
        // with.
        App.getInstance().getState().setLastOpenEquipment(equipmentId);

        // New findings are editable, and existing ones only when their first type is
        // "InspectionApp". Example: equipment 42 with first type "InspectionApp" becomes editable,
        // but if its location's "Blade Status" is "Checked" the next block turns it read-only and
        // the title becomes view_finding.
        if (equipment == null) {
            editable = true;
        } else if (equipment.getTypes().size() > 0
                && equipment.getTypes().get(0).getType().equals("InspectionApp")) {
            editable = true;
        } else {
            editable = false;
        }

        if (equipment != null && equipment.getLocation() != null) {
            String bladeStatus = PropertyUtils.getPropertyValue("Blade Status", equipment.getLocation());
            if (bladeStatus != null && bladeStatus.equals("Checked")) {
                editable = false;
            }
        }

        // Still 0 only for an existing id, so the title follows the editable decision made above.
        if (actionBarTitleString == 0) {
            if (editable) {
                actionBarTitleString = R.string.edit_finding;
            } else {
                actionBarTitleString = R.string.view_finding;
            }
        }

        BladeInspectorToolbar toolbar = findViewById(R.id.blade_inspector_toolbar);
        toolbar.setTitle(actionBarTitleString);
        toolbar.setOnBackClickListener(v -> onBackPressed());

        turbineTitle = findViewById(R.id.turbineTitle);
        turbineTitle
                .setText(getString(R.string.spinner_text_name_and_serial, state.getSelectedTurbine().getId(),
                        PropertyUtils.getPropertyValue("Blade Serial Number",blade)));

        viewPager = findViewById(R.id.pager);

        // This initial label counts every attached photo; updateCounterOfPhoto, run from onResume,
        // replaces it with a count of the non-deleted ones.
        String titlePhotoTab;
        if (equipment == null) {
            titlePhotoTab = getString(R.string.equipment_screen_photo_title);
        } else {
            titlePhotoTab = getString(R.string.equipment_screen_photo_title)
                    + " (" + equipment.getPhotos().size() + ")";
        }

        // The fragment array resource supplies two pages whose titles are given here in order, so
        // tab index 1 is the photo tab that updateCounterOfPhoto relabels.
        FragmentPagerAdapter adapter =
                new FragmentPagerAdapter(this, getSupportFragmentManager(),
                        R.array.defectDetailsFragments,
                        new String[]{getString(R.string.check_list_screen_details_title),
                                titlePhotoTab}, null, null, null);
        viewPager.setAdapter(adapter);

        // Looks up the same tabs view as the field set earlier; the listener keeps the pager in
        // step with taps.
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.DKGRAY);
        tabLayout.addOnTabSelectedListener(createOnTabSelectedListener());
        tabLayout.setupWithViewPager(viewPager);

        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);

        // The header turns one color and the test label is hidden only when the configured server
        // URL exactly matches this fixed address; any other server gets the other color and a
        // visible test label.
        String url = PrefUtils.getInstance().getServerUrl();
        if (url.equals("https://production.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private TabLayout.OnTabSelectedListener createOnTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Besides moving the pager, this closes the keyboard and posts OnTabSelectEvent so
                // other components can react to the tab change.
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

    @Nullable
    public Equipment getEquipment() {
        return equipment;
    }

    public boolean isEditable() {
        return editable;
    }

    private void hideSoftKeyboard() {
        // Falls back to a new View when nothing has focus, so there is always a view to read a
        // window token from.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps Android from showing the menu, so read-only findings get neither
        // delete nor send.
        if (editable == false) return false;
        getMenuInflater().inflate(R.menu.action_bar_defect_activity_with_send, menu);
        menu.findItem(R.id.action_delete).setOnMenuItemClickListener(item -> {
            // With no equipment yet there is nothing stored to remove, so the screen just closes;
            // otherwise the removal is tracked and the report is flagged as locally changed so a
            // later sync picks it up.
            if (equipment != null) {

                ManagerFactory.getEquipmentManager().removeWithTracking(equipment);
                ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
            }
            finish();
            return true;
        });
        menu.findItem(R.id.action_send_email).setOnMenuItemClickListener(item -> {
            // Sharing needs a stored equipment id, so a finding not yet created only gets an error
            // toast.
            if (equipment != null) {
                DialogPremiumNew dialog = new DialogPremiumNew(this, (recipient, subjectEmail) -> {
                    share(recipient, subjectEmail);
                });
                dialog.show();
            } else {
                Toast.makeText(DefectDetailsActivity.this, R.string.error_finish_creating_finding, Toast.LENGTH_SHORT)
                        .show();
            }
            return true;
        });
        return true;
    }

    /**
     * Appends one share request to a JSON list held in preferences, then flags the finding's
     * report and syncs every loaded report of the current user that has local changes. An
     * equipment never sent to the server is queued with equipment id -1 and is identified by its
     * local id.
     */
    private void share(String recipient, String subjectEmail) {

        ShareDataLocal equipmentLocal = new ShareDataLocal();
        equipmentLocal.setRecipient(recipient);
        equipmentLocal.setSubject(subjectEmail);
        equipmentLocal.setInternalEquipmentId(equipment.getId());
        if (equipment.getMiddleServerId() != null) {
            equipmentLocal.setEquipmentId(equipment.getMiddleServerId());
        } else equipmentLocal.setEquipmentId(-1);

        Gson gson = new Gson();
        String share = App.getInstance().getState().getShareEquipments();
        ArrayList<ShareDataLocal> list;
        // An empty or missing stored value starts a fresh list; otherwise earlier requests are
        // parsed and kept, so repeated shares pile up.
        if (TextUtils.isEmpty(share)) {
            list = new ArrayList<>();
        } else
            list = gson.fromJson(share, new TypeToken<ArrayList<ShareDataLocal>>() {
            }.getType());
        list.add(equipmentLocal);
        ManagerFactory.getPrefManager().setShareEquipments(gson.toJson(list));

        // Flagging the report first guarantees the filter below finds at least this report, so the
        // sync task starts.
        ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
        List<Report> reportsUpdated = ManagerFactory.getReportManager().getLoadedByUserName(state.getUserName());
        List<Report> reportNewLocalChanges = new ArrayList<>();
        for (Report reportIterate : reportsUpdated) {
            if (reportIterate.hasLocalChanges())
                reportNewLocalChanges.add(reportIterate);
        }
        if (!reportNewLocalChanges.isEmpty()) {
            new SyncTaskV3Notifications(
                    App.getInstance(), reportNewLocalChanges, false, true, true).execute();
        }
    }

    /**
     * Builds an HTML table summarising the finding from its properties, the location's Site and
     * Inspection ID, and one block per photo that is not deleted. Missing property values print as
     * empty text, except distance to root, which prints "0".
     */
    private String createHtmlWithoutSpaces() {
        Map<String, String> props = new HashMap<>();
        for (EquipmentProperty equipmentProperty : equipment.getProperties()) {
            props.put(equipmentProperty.getName(), equipmentProperty.getValue());
        }

        List<EquipmentAttachment> atts = equipment.getPhotos();
        String width = props.get("Width(mm)");
        String heigh = props.get("Height(mm)");
        String area = "";
        // Area is filled only when both sizes are present, as the integer product of the two
        // strings; for example "20" and "30" give "600". Non-numeric text makes parseInt throw.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(heigh))
            area = String.valueOf(Integer.parseInt(width) * Integer.parseInt(heigh));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(new Date());
        StringBuilder strBuil = new StringBuilder();
        strBuil.append("<!DOCTYPE html><html><body><table text-align: center;  \n" +
                "  width: 90%;  \n" +
                "  background: red;  \n" +
                "  margin: 0 auto;");
        strBuil.append("  border=1 width=568 cellspacing=0 cellpadding=1><tbody>\n" +
                "<tr><td style=\"width: 559.2px;\" colspan=\"2\"><p>Dear recipient,</p><p>This email is sent by the External Inspection App on ").append(date).append(" by ")
                .append(equipment.getCreatedBy() != null ? equipment.getCreatedBy() : "")
                .append(".</p></td></tr>")
                .append("<tr><td style=\"width: 559.2px;\" colspan=\"2\"><p>")
                .append("<strong>Site:</strong> ").append(PropertyUtils.getPropertyValue("Site", equipment.getLocation()))
                .append(";</p></td></tr>")
                .append("<tr><td style=\"width: 559.2px;\" colspan=\"2\"><p>")
                .append("<strong>Inspection ID: </strong>")
                .append(PropertyUtils.getPropertyValue("Inspection ID", equipment.getLocation()))
                .append(";</p></td></tr>")

                .append("<tr><td style=\"width: 559.2px; height: 20px;\"><p><strong>Created by:</strong> ")
                .append(equipment.getCreatedBy() != null ? equipment.getCreatedBy() : "")
                .append(";</p></td>")
                .append("<td style=\"width: 559.2px; text-align: right; vertical-align: middle; height: 20px;\">" +
                        "<strong>Date: </strong>")
                .append(sdf.format(equipment.getCreationDate())).append(";</td></tr>")

                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p>")
                .append("<strong>Blade side: </strong>").append(props.get("SelectBladeSide") != null ? props.get("SelectBladeSide") : "")
                .append(";</p></td></tr>")

                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Finding Type: </strong>")
                .append(props.get("Finding Type") != null ? props.get("Finding Type") : "").append(";</p>")
                .append("</td></tr>")
                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Layer: </strong></strong>")
                .append(props.get("Layers") != null ? props.get("Layers") : "").append("; </p>")
                .append("</td></tr>")
                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Distance to Root (DtR): </strong> ")
                .append(props.get("Distance to Root (meter)") != null ? props.get("Distance to Root (meter)") : "0").append(" mm;</p>")
                .append("</td></tr>")
                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Distance from Trailing Edge: </strong> ")
                .append(props.get("Distance from Edge (meter)") != null ? props.get("Distance from Edge (meter)") : "").append(";</p>")
                .append("</td></tr>")
                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Area: </strong> ").append(area)
                .append("m<sup>2</sup>;</p>")
                .append("</td></tr>")
                .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><p><strong>Comment: </strong>")
                .append(props.get("Comments") != null ? props.get("Comments") : "").append(";");
        // Each non-deleted photo adds its server file name and its note; deleted photos leave no
        // trace in the HTML.
        for (EquipmentAttachment attachment : atts) {
            if (!attachment.isDeleted())
                strBuil.append("</p></td></tr><tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"><strong> ")
                        .append(attachment.getServerFilename() != null ? attachment.getServerFilename() : "")
                        .append("</strong></td></tr>")
                        .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"></td></tr><p>")
                        .append("<tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\"></td></tr>")
                        .append("</p></td></tr><tr><td style=\"width: 559.2px; height: 20px;\" colspan=\"2\">")
                        .append("<strong>Comment: </strong>")
                        .append(attachment.getNote() != null ? attachment.getNote() : "").append(";");
        }
        strBuil.append("</td></tr></tbody></table></body></html>");
        Log.e("&Html", strBuil.toString());
        return strBuil.toString();
    }


    /**
     * Loads the image at the URI, writes it as JPEG at quality 100, and returns the data-URI
     * string. On an IOException it logs the error and returns an empty string.
     */
    private String prepareAvatarBase64(Uri filePath) {
        String base64Encoded = "";

        Bitmap bm;

        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();

            base64Encoded = BASE64_HEADER + Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e("%TAG", e.getLocalizedMessage());
        }

        return base64Encoded;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so photos added or removed elsewhere are reflected
        // in the tab label.
        updateCounterOfPhoto();
    }

    /**
     * Does nothing once an equipment exists, so repeated calls never create duplicates. Otherwise
     * it creates equipment with default properties under the blade, reloads it by id, copies each
     * non-empty edited value onto the property of the same name and saves it with tracking. Names
     * in the map that match no property are ignored.
     */
    public void createFinding() {
        if (equipment != null) {
            return;
        }

        // At first, we need to create equipment for save properties.
        equipment = ManagerFactory.getEquipmentManager().createNewInstanceWithDefaultProperies(blade);
        equipmentId = equipment.getId();
        equipment = ManagerFactory.getEquipmentManager().getById(equipment.getId());

        if (properties != null) {
            for (EquipmentProperty property : equipment.getProperties()) {
                String value = properties.get(property.getName());

                if (!TextUtils.isEmpty(value)) {
                    property.setValue(value);
                    ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
                }
            }
        }

        editable = true;
    }

    private void updateCounterOfPhoto() {
        if (tabLayout == null) {
            return;
        }

        // Reloaded from storage each time, which also refreshes the equipment field used by the
        // back-press photo check.
        equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
        if (equipment == null) {
            // A finding that is not stored yet has no photos, so the label carries no count.
            tabLayout.getTabAt(1).setText(getString(R.string.equipment_screen_photo_title));
            return;
        }

        // Count only photos that are not marked as deleted
        int counter = 0;
        for (EquipmentAttachment attach : equipment.getPhotos()) {
            if (!attach.isDeleted()) {
                counter++;
            }
        }

        tabLayout.getTabAt(1).
                setText(getString(R.string.equipment_screen_photo_title) + " (" + counter + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDeleted(DeletePhotoEvent e) {
        updateCounterOfPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindingUpdated(FindingEditEvent e) {
        // Replaces the whole map rather than merging, so the latest event alone decides what
        // createFinding saves and what onBackPressed checks.
        properties = e.getProperties();
    }

    @Override
    public void onBackPressed() {

        // Leaving is allowed only when the required fields are filled and at least one non-deleted
        // photo exists. Example: side "TrailingEdge" with distance to root "12" passes the field
        // check, so with no photo the user gets a dialog with only OK and stays.
        boolean exit = false;

        // A read-only finding posts no edits, so there is nothing to check.
        if (properties == null) {
            finish();
            return;
        }

        String typeNDT = properties.get("SelectBladeSide");
        String distanceFromTrailingEdge = properties.get("Distance from Edge (meter)");
        String distanceToRoot = properties.get("Distance to Root (meter)");
        String layers = properties.get("BladeSide");

        // The trailing-edge side needs only the side and the distance to root; every other side
        // also needs the distance from edge and the value stored under "BladeSide".
        if (typeNDT.equals("TrailingEdge")) {
            if (TextUtils.isEmpty(typeNDT) || TextUtils.isEmpty(distanceToRoot)) {
                exit = false;
            } else {
                exit = true;
            }
        } else {
            if (TextUtils.isEmpty(typeNDT) || TextUtils.isEmpty(distanceFromTrailingEdge) ||
                    TextUtils.isEmpty(distanceToRoot) || TextUtils.isEmpty(layers)) {
                exit = false;
            } else {
                exit = true;
            }
        }

        if (exit) {
            if (!isExistAtLeastOnePhoto()) {
                new AlertDialog.Builder(this)
                        .setMessage("Please add at least one photo to create a finding")
                        .setPositiveButton(R.string.dialog_ok, null)
                        .show();
            } else {
                finish();
            }
        } else {
            // For incomplete fields, a stored finding without photos and a finding never created
            // both get an Exit button that finishes anyway; a stored finding that has photos gets
            // only OK, so the user must fill in the fields.
            if (equipment != null) {
                if (!isExistAtLeastOnePhoto()) {
                    new AlertDialog.Builder(this)
                            .setMessage("Please add at least one photo to create a finding")
                            .setPositiveButton(R.string.dialog_ok, null)
                            .setNegativeButton(R.string.exit, (dialog, which) -> {
                                finish();
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("Please fill in the required fields")
                            .setPositiveButton(R.string.dialog_ok, null)
                            .show();
                }

            } else {
                new AlertDialog.Builder(this)
                        .setMessage("Please fill in the required fields")
                        .setPositiveButton(R.string.dialog_ok, null)
                        .setNegativeButton(R.string.exit, (dialog, which) -> {
                            finish();
                        })
                        .show();
            }
        }
    }

    /**
     * True as soon as one photo is not marked deleted; a null equipment or a null photo list
     * counts as no photos.
     */
    private boolean isExistAtLeastOnePhoto() {
        boolean isExist = false;
        if (equipment != null && equipment.getPhotos() != null) {
            for (EquipmentAttachment attach : equipment.getPhotos()) {
                if (!attach.isDeleted()) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Receives RefreshImageGridEvent on the main thread without doing anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent e) {

    }
}
