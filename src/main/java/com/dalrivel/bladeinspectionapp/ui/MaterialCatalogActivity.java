/*
 * Hosts a MaterialListWithFilterFragment, set up from intent extras that hide the add button or
 * set a toolbar title. It marks its own intent with "showMaterials" before adding the fragment. A
 * result for the catalog request code is handed on to this activity's caller. The constants are
 * the intent keys and the catalog modes that MaterialActivity reads.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.fragment.MaterialListWithFilterFragment;

public class MaterialCatalogActivity extends AbstractKeelActivity {

    /**
     * Only results carrying this request code are passed back to the caller in onActivityResult.
     */
    public static final int SELECT_MATERIAL_FROM_CATALOG_REQUEST_CODE = 137;
    public static final String CATALOG_ADD_MATERIAL = "catalogAddMaterial";
    public static final String CATALOG_TITLE = "catalogTitle";
    /**
     * Mode values are not in name order: CREATE_FROM_CATALUGUE is 1 and PICK_MATERIAL_ID is 2.
     */
    public final static int CATALOG_MODE_NONE = -1;
    public final static int CATALOG_MODE_REPLACE_MASTER = 0;
    public final static int CATALOG_MODE_PICK_MATERIAL_ID = 2;
    public final static int CATALOG_MODE_CREATE_FROM_CATALUGUE = 1;
    public final static String CATALOG_MODE = "catalogMode";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton addMaster = findViewById(R.id.catalogActivityAddMaster);
        // Defaults to true, so the add button shows unless the caller passes false; INVISIBLE
        // keeps the button's space in the layout.
        if (!getIntent().getBooleanExtra(CATALOG_ADD_MATERIAL, true)) {
            addMaster.setVisibility(View.INVISIBLE);
        }
        String title = getIntent().getStringExtra(CATALOG_TITLE);

        if (title != null) {
            // The base class hides the toolbar title; the caller's title is shown.
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        // Written onto this activity's own intent before the fragment is added.
        getIntent().putExtra("showMaterials", true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.activityCatalogFrame, createMaterialFragment());
        ft.commit();
    }

    /**
     * Protected so a subclass can supply a different fragment for the frame.
     */
    protected MaterialListWithFilterFragment createMaterialFragment() {
        return new MaterialListWithFilterFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the data unchanged as this activity's result and closes; other results are
        // ignored.
        if (requestCode == SELECT_MATERIAL_FROM_CATALOG_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }

    }

    /**
     * Opens the creation wizard without asking for a result.
     */
    public void createMaterial(View v) {
        startActivity(new Intent(this, CreateMaterialWizardActivity.class));
    }
}
