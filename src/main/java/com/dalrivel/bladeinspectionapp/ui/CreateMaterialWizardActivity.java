package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Add material activity
 * <p>
 * Lets the user create a new material either from the Catalog
 * or without a catalog reference
 */
public class CreateMaterialWizardActivity extends AbstractKeelActivity {
    /**
     * Request code that ties the catalog result back to onActivityResult; results under any other
     * code are ignored.
     */
    private static final int GET_MATERIAL_MIDDLE_SERVER_ID = 98;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class hides the toolbar title; this screen shows its own.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_material_wizard_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh materials list when coming back
        EventBus.getDefault().post(new RefreshObjectListEvent());
    }

    public void createFromCatalog(final View ignoredView) {
        final Intent intent = new Intent(this, getCatalogActivityClass());
        intent.putExtra("catalogMode", 1);
        intent.putExtra("catalogAddMaterial", false);
        intent.putExtra("catalogTitle",
                getString(R.string.activity_material_wizard_title));
        intent.putExtra("isEditable", false);
        startActivityForResult(intent, GET_MATERIAL_MIDDLE_SERVER_ID);
    }

    /**
     * Overridable so a subclass can open a different catalog screen with the same extras.
     */
    protected Class<?> getCatalogActivityClass() {
        return MaterialCatalogActivity.class;
    }

    public void createWithoutReference(final View ignoredView) {
        // Create new material
        final Material material = ManagerFactory.getMaterialManager().createNewInstanceWithDefaultProperies(
                state.getReport(), "New Material");

        // Open Material activity that manages it
        final Intent intent = new Intent(this, MaterialActivity.class);
        intent.putExtra("objectId", material.getId());
        intent.putExtra("tabId", 1);
        startActivity(intent);

        // Remove material creation from activity stack
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Only a confirmed catalog pick is handled; a cancelled pick leaves the wizard open. A
        // missing "id" extra reads as -1.
        if (requestCode == GET_MATERIAL_MIDDLE_SERVER_ID && resultCode == RESULT_OK) {
            // Create material and show it
            final int materialLocalId = data.getIntExtra("id", -1);
            createAndShowMaterial(materialLocalId);
            // Also closes the wizard when the lookup failed and only the toast was shown, so a
            // failed pick never returns the user to the wizard.
            finish();
        }
    }

    public void createAndShowMaterial(final int materialLocalId) {
        final Material material =
                ManagerFactory.getMaterialManager().getById(materialLocalId);
        // The catalog material is not opened directly; a transactional clone is created and
        // opened, so edits go to the copy.
        if (material != null) {
            // Create new wrapper material of material with selected id
            final Material createdMaterial =
                    ManagerFactory.getMaterialManager().cloneMaterialTransactional(material);

            final Intent intent = new Intent(this, MaterialActivity.class);
            intent.putExtra("objectId", createdMaterial.getId());
            intent.putExtra("tabId", 1);

            // MaterialActivity could be open, so we clear activity stack and add material activity
            // on top of it
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Removing material add activity from activity stack
            finish();
        } else {
            App.getInstance().toast("Can't find material with Local Id: " + materialLocalId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_material_wizard;
    }
}
