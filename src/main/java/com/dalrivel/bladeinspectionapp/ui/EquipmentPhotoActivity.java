package com.dalrivel.bladeinspectionapp.ui;

import com.dalrivel.bladeinspectionapp.R;

/**
 * Photos of one equipment. The layout's EquipmentImageGridFragment reads the equipment from the
 * "objectId" extra.
 */
public final class EquipmentPhotoActivity extends AbstractKeelActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_equipment_photo;
    }
}
