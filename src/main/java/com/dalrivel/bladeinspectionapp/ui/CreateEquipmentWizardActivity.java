/*
 * A wizard that creates an equipment either from a material picked in a catalog screen or with
 * default properties only, then opens it for configuration. A chosen material comes back through
 * onActivityResult under GET_MATERIAL_ID. The location comes from the launching intent, or else
 * from the current report's default location. Each successful path ends in openEquipment, which
 * replaces the wizard with the configuration screen.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.exception.NoCreatedException;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.DefaultPropertyDto;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateEquipmentWizardActivity extends AbstractKeelActivity {

    private static final String TAG = "CreateEquipmentWizardActivity";

    /**
     * Request code used to match the catalog's result in onActivityResult.
     */
    private static final int GET_MATERIAL_ID = 78;
    /**
     * Id from the "locationId" intent extra; -1 when absent, which selects the report's default
     * location.
     */
    private int locationId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_equipment_wizard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class hides the toolbar title; this screen shows its own.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_equipment_wizard_title);
        Intent intent = getIntent();
        locationId = intent.getIntExtra("locationId", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a list-refresh event on every resume, including on return from the catalog.
        EventBus.getDefault().post(new RefreshObjectListEvent());
    }

    /**
     * Opens the catalog read-only under the wizard's title; the selected material id returns via
     * onActivityResult.
     */
    public void createFromCatalog(View view) {
        Intent intent = new Intent(this, getCatalogActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("catalogMode", 1);
        intent.putExtra("catalogTitle",
                getString(R.string.activity_equipment_wizard_title));
        intent.putExtra("isEditable", false);
        startActivityForResult(intent, GET_MATERIAL_ID);
    }

    /**
     * Overridable so that a subclass can use a different catalog screen.
     */
    protected Class<?> getCatalogActivityClass() {
        return MaterialCatalogActivity.class;
    }

    public void createWithoutReference(View view) {
        // Uses locationId as is; unlike createAndShowEquipment, there is no default-location
        // fallback.
        Location location = ManagerFactory.getLocationManager().getById(locationId);
        Equipment equip = createEquipmentWithoutRef(location);
        openEquipment(equip);
    }

    private Equipment createEquipmentWithoutRef(Location location) {
        return ManagerFactory.getEquipmentManager().createNewInstanceWithDefaultProperies(location);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful catalog pick proceeds; a missing "id" extra becomes -1, which the
        // material lookup then reports as not found.
        if (requestCode == GET_MATERIAL_ID && resultCode == RESULT_OK) {
            createAndShowEquipment(data.getIntExtra("id", -1));
        }
    }

    public void createAndShowEquipment(int materialId) {
        Material material = ManagerFactory.getMaterialManager().getById(materialId);
        if (material == null) {
            App.getInstance().toast("Can't find material with Local Id: " + materialId);
            return;
        }

        Location location = null;
        if (locationId != -1) {
            location = ManagerFactory.getLocationManager().getById(locationId);
        } else { // no location passed in: fall back to the report's default location
            // With no location in the intent, the report's default location is used, and creation
            // stops with a toast if none exists.
            location = ManagerFactory.getLocationManager().getDefaultLocation(state.getReport().getId());
            if (location == null) {
                App.getInstance().toast(R.string.toast_create_eq_wo_def_location);
                return;
            }
        }
        try {
            List<DefaultPropertyDto> defaultDtos = ManagerFactory.getEquipmentPropertyManager()
                    .getNewDefaultPropertiesData();
            Equipment equipment = ManagerFactory.getEquipmentManager().createNewInstanceWithMaterial(
                    state.getReport().getId(), location, defaultDtos, null, material);
            openEquipment(equipment);
        } catch (NoCreatedException e) {
            App.getInstance().toast(e.getMessage());
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    protected void openEquipment(Equipment newInstance) {
        Intent intent = new Intent(CreateEquipmentWizardActivity.this, EquipmentConfigActivity.class);
        intent.putExtra("objectId", newInstance.getId());
        // FLAG_ACTIVITY_CLEAR_TOP plus finish() means Back from the configuration screen does not
        // return to this wizard.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
