package com.dalrivel.bladeinspectionapp.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentManager;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Detail pager for one equipment (tabs 0 master data, 1 documents, 2 inspection, 3 feedback),
 * loaded from the "objectId" extra; "tabId" picks the first tab shown. The equipment's summary
 * and the current tab's name are shown above the pager.
 */
public class EquipmentActivity extends AbstractPagerActivity<Equipment> {

    private DisplayConfigUtils<Equipment> displayConfigUtils;
    private TextView selectedEquipment;
    private TextView tabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayConfigUtils = new DisplayConfigUtils<Equipment>(getObjectManager());
        selectedEquipment = findViewById(R.id.selected_equipment);
        tabName = findViewById(R.id.tab_name);
        updateSelectedEquipment();
        // Stores the shown equipment as the last one opened.
        state.setLastOpenEquipment(object.getId());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabName();
            }
        });
        updateTabName();
    }

    private void updateSelectedEquipment() {
        selectedEquipment.setText(displayConfigUtils.getSummaryValue(object));
    }

    private void updateTabName() {
        tabName.setText(viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()));
    }

    @Subscribe
    public void onPropertyChanged(PropertyChangedEvent e) {
        // The summary is derived from properties, so it is recomputed on each change.
        updateSelectedEquipment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getResources().getBoolean(R.bool.hide_settings)) {
            return false;
        }
        getMenuInflater().inflate(R.menu.action_bar_equipment_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected EquipmentManager getObjectManager() {
        return ManagerFactory.getEquipmentManager();
    }

    @Override
    protected int getTitlesRes() {
        return R.array.equipmentActivityTitles;
    }

    @Override
    protected int getFragmentsRes() {
        return R.array.equipmentActivityFragments;
    }

    @Override
    protected Integer getTabColors() {
        return R.array.tab_colors;
    }

    @Override
    protected Integer getFabColors() {
        return R.array.fab_colors;
    }

    @Override
    protected Integer getFabColorsPressed() {
        return R.array.fab_colors_pressed;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_equipment;
    }

    @Override
    protected Equipment createNewInstanceData() {
        // Equipment is created through CreateEquipmentWizardActivity, so this pager always gets an
        // id.
        throw new UnsupportedOperationException("Operation is not supported");
    }
}
