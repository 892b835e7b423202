package com.dalrivel.bladeinspectionapp.ui;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Inspection and equipment type choice for a new equipment. The layout's EquipmentConfigFragment
 * reads the equipment from the "objectId" extra and opens EquipmentActivity when it finishes.
 */
public final class EquipmentConfigActivity extends AbstractKeelActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_equipment_config;
    }
}
