package com.dalrivel.bladeinspectionapp.ui;

/**
 * The equipment pager opened on its inspection (checklist) tab, unless "tabId" says otherwise.
 * EquipmentCheckListFragment only works inside an EquipmentActivity, hence the subclass.
 */
public final class EquipmentCheckListActivity extends EquipmentActivity {

    private static final int INSPECTION_TAB = 2;

    @Override
    protected void getDefaultTab() {
        defaultTabId = getIntent().getIntExtra("tabId", INSPECTION_TAB);
    }
}
