/*
 * A tabbed pager screen for an existing equipment checklist. The checklist manager supplies the
 * data, and resource arrays list the tab fragments and titles. The header shows the equipment
 * summary. Creating a new checklist here is rejected.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentChecklistManager;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;

public final class CheckListActivity extends AbstractPagerActivity<EquipmentChecklist> {

    @Override
    protected EquipmentChecklistManager getObjectManager() {
        return ManagerFactory.getEquipmentCheckListManager();
    }

    /**
     * Checklists cannot be created from this screen; this always throws.
     */
    @Override
    protected EquipmentChecklist createNewInstanceData() {
        throw new UnsupportedOperationException("Operation is not supported");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads object only after super.onCreate, and fills the header with the equipment's
        // display-config summary.
        TextView selectedEquipment = (TextView) findViewById(R.id.selected_equipment);
        String summaryValue = new DisplayConfigUtils(ManagerFactory.getEquipmentManager())
                .getSummaryValue(object.getEquipment());
        selectedEquipment.setText(summaryValue);
        // Removes the toolbar's navigation (up) icon.
        toolbar.setNavigationIcon(null);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setTabTextColors(Color.LTGRAY, Color.WHITE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list;
    }

    @Override
    protected int getFragmentsRes() {
        return R.array.checklistActivityFragments;
    }

    @Override
    protected int getTitlesRes() {
        return R.array.checklistActivityTitles;
    }

    /**
     * Sets the title to the location name and the subtitle to the equipment name, skipping either
     * when the manager returns no name property and showing null values as empty text.
     */
    private void updateActionBarTitle() {
        IProperty<Location> locationNameProperty = ManagerFactory.getLocationManager()
                .getNameProperty(object.getEquipment().getLocation());
        if (locationNameProperty != null) {
            getSupportActionBar().setTitle(StringUtils.nullToEmpty(locationNameProperty.getValue()));
        }
        IProperty<Equipment> equipmentNameProperty = ManagerFactory.getEquipmentManager()
                .getNameProperty(object.getEquipment());
        if (equipmentNameProperty != null) {
            getSupportActionBar().setSubtitle(StringUtils.nullToEmpty(equipmentNameProperty.getValue()));
        }
    }
}
