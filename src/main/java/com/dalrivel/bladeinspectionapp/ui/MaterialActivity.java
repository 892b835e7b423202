/*
 * Shows one Material through the pager base class and, depending on the catalog mode its caller
 * passes, offers a confirm button that returns the material's id as the activity result.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;

public final class MaterialActivity extends AbstractPagerActivity<Material> {

    private FloatingActionButton confirmSelection;

    private int selectionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmSelection = findViewById(R.id.activityMaterialConfirmSelection);

        Intent intent = getIntent();
        // A missing extra gives -1, which equals CATALOG_MODE_NONE and hides the confirm button.
        selectionMode = intent.getIntExtra(MaterialCatalogActivity.CATALOG_MODE, -1);
        updateControls();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_material;
    }

    @Override
    protected int getTitlesRes() {
        return R.array.materialActivityTitles;
    }

    @Override
    protected ChangedEntityManager<Material> getObjectManager() {
        return ManagerFactory.getMaterialManager();
    }

    @Override
    protected Material createNewInstanceData() {
        return null;
    }

    @Override
    protected int getFragmentsRes() {
        return R.array.materialActivityFragments;
    }

    /**
     * Needs object to be loaded by the base class. NONE hides the button, and a material that is
     * not fitting keeps it visible. A fitting material hides it in replace-master and
     * create-from-catalogue modes and keeps it in pick-material-id mode.
     */
    private void updateControls() {
        if (selectionMode == MaterialCatalogActivity.CATALOG_MODE_NONE) {
            confirmSelection.setVisibility(View.GONE);
            return;
        }

        if (!object.isFitting()) {
            return;
        }

        switch (selectionMode) {
            case MaterialCatalogActivity.CATALOG_MODE_REPLACE_MASTER:
            case MaterialCatalogActivity.CATALOG_MODE_CREATE_FROM_CATALUGUE:
                confirmSelection.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Returns the shown material's id under the "id" extra with RESULT_OK and closes.
     */
    public void confirmSelection(View v) {
        Intent data = new Intent();
        data.putExtra("id", object.getId());
        setResult(RESULT_OK, data);
        finish();
    }
}
