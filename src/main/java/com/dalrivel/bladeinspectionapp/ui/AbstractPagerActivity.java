/*
 * A base for screens that show one entity in tabbed fragments. onCreate first loads or creates the
 * entity and reads the starting tab from the intent. It then builds a pager adapter from resources
 * the subclass supplies and ties a TabLayout to the pager. Selecting a tab hides the keyboard and
 * posts OnTabSelectEvent, and hardware camera keys post TakePhotoEvent. The layout needs
 * R.id.pager and R.id.tabs, so subclasses must override getLayoutResId.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.eventbus.OnTabSelectEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractPagerActivity<O extends IEntity> extends AbstractKeelActivity {

    protected O object;
    protected ViewPager viewPager;
    protected Integer defaultTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is loaded before the adapter is built, so fragments created by the pager find
        // it; the return value is not needed here.
        getObject();
        getDefaultTab();
        viewPager = (ViewPager) findViewById(R.id.pager);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(this, getSupportFragmentManager(),
                getFragmentsRes(), getTitlesRes(),
                getTabColors(), getFabColors(), getFabColorsPressed());
        viewPager.setAdapter(fragmentPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(createOnTabSelectedListener());
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the tab from the intent, which is the second tab when none was given.
        viewPager.setCurrentItem(defaultTabId);
    }

    private TabLayout.OnTabSelectedListener createOnTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
                hideSoftKeyboard();
                EventBus.getDefault().post(new OnTabSelectEvent());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private void hideSoftKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }


    /**
     * The first call resolves the entity from the intent's objectId extra. If that extra is
     * absent, a new entity is created and its id is written back into the intent, so a recreated
     * activity loads the same entity instead of creating another. Later calls refresh the cached
     * entity through the manager.
     */
    public O getObject() {
        if (this.object == null) {
            Bundle extras = this.getIntent().getExtras();
            Integer oId = null;
            if (extras != null) {
                // The extra is cast to Integer, so callers must put objectId as an int or Integer.
                oId = (Integer) extras.get("objectId");
            }
            if (oId == null) {
                this.object = createNewInstanceData();
                getIntent().putExtra("objectId", this.object.getId());
            } else {
                this.object = getObjectManager().getById(oId);
            }
        } else {
            getObjectManager().refresh(this.object);
        }
        return this.object;
    }

    protected void getDefaultTab() {
        defaultTabId = this.getIntent().getIntExtra("tabId", 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS ||
                keyCode == KeyEvent.KEYCODE_CAMERA ||
                keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // Camera-style keys are turned into TakePhotoEvent and consumed here.
            EventBus.getDefault().post(new TakePhotoEvent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract O createNewInstanceData();

    protected abstract int getFragmentsRes();

    protected abstract ChangedEntityManager<O> getObjectManager();

    protected abstract int getTitlesRes();

    /**
     * The three color hooks return null in this base; subclasses may override them to pass colors
     * to the adapter.
     */
    protected Integer getTabColors() {
        return null;
    }

    protected Integer getFabColors() {
        return null;
    }

    protected Integer getFabColorsPressed() {
        return null;
    }

    /**
     * Returns true, after a toast, when there is no current report or it is marked deleted;
     * callers treat true as a reason to stop.
     */
    boolean reportIsNotSelectedOrDeleted() {
        if (state.getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            return true;
        }
        if (state.getReport().isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }
        return false;
    }
}
