/*
 * Specialises the generic record cursor adapter for equipment. It supplies the equipment manager,
 * the activity class used to open a record, and the ID of the equipment last opened, read from the
 * app-wide state.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentManager;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;

/**
 * Cursor adapter for equipment records, opening them in {@link EquipmentActivity}.
 */
public class EquipmentCursorAdapter extends AbstractRecordCursorAdapter<Equipment> {

    public EquipmentCursorAdapter(Context context) {
        super(context);
    }

    @Override
    protected EquipmentManager getObjectManager() {
        return ManagerFactory.getEquipmentManager();
    }

    @Override
    protected Class<? extends AbstractKeelActivity> getActivityClass() {
        return EquipmentActivity.class;
    }

    /**
     * Read from App state at call time, so it reflects the latest open equipment rather than a
     * value fixed when the adapter was built.
     */
    @Override
    protected Integer getLastOpenObjectId() {
        return App.getInstance().getState().getLastOpenEquipmentId();
    }

}
