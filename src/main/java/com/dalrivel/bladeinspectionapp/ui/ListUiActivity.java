/*
 * Hosts the home screen: a swipeable pager of fragments whose classes and titles come from array
 * resources, plus a toolbar spinner for choosing which report the lists show. Choosing a spinner
 * entry stores that report's middle-server id in preferences and posts RefreshObjectListEvent; a
 * leading null entry stands for all reports. EventBus handlers react to equipment selection,
 * workpack list refreshes, tab-change requests and sync-failure snacks, and onResume rebuilds the
 * spinner from the current user's reports. Back first clears the open equipment and returns to the
 * menu tab, and asks to exit the app only when already there with nothing open.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeViewPagerTabEvent;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentSelectedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshWorkpackListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ShowSnackEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;
import com.dalrivel.bladeinspectionapp.ui.widget.ExitAppDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ListUiActivity extends AbstractHomeActivity {

    /**
     * Page indices in the view pager; the menu page at 0 is where back navigation and a
     * still-valid open equipment send the pager.
     */
    public static final int MENU_TAB = 0;
    public static final int LOCATION_TAB = 1;
    public static final int EQUIPMENT_TAB = 2;

    private DisplayConfigUtils<Equipment> displayConfigUtils;
    private CustomViewPager viewPager;
    private Spinner reportSpinner;
    private TextView selectedEquipment;
    /**
     * Stays null when hide_settings stops the options menu from being created, which is why
     * onResume checks it before use.
     */
    MenuItem actionSyncMenu;
    /**
     * Backs the report spinner; its list is replaced in place by updateReportsSpinner, so the same
     * adapter stays attached.
     */
    private ReportAdapter reportAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the navigation icon so the home screen shows no navigation button in the
        // toolbar.
        toolbar.setNavigationIcon(null);
        setupReportSpinner();

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this, getSupportFragmentManager(),
                R.array.listUiActivityFragments, R.array.listUiActivityTitles);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageSelected(int position) {
                // Every page change resets the header to show the report spinner and hide the
                // selected-equipment label.
                updateSelectedEquipment();
            }
        });

        selectedEquipment = (TextView) findViewById(R.id.selected_equipment);
        displayConfigUtils = new DisplayConfigUtils<Equipment>(ManagerFactory.getEquipmentManager());
    }

    /**
     * Takes no account of the current page or equipment: the spinner is always shown and the
     * equipment label always hidden.
     */
    private void updateSelectedEquipment() {
        reportSpinner.setVisibility(View.VISIBLE);
        selectedEquipment.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEquipmentChanged(EquipmentSelectedEvent e) {
        updateSelectedEquipment();
        // An id of -1 means no equipment is open, and the id must also still resolve in the
        // equipment manager before the pager jumps to the menu tab; after onBackPressed writes -1
        // this handler leaves the tab alone, which is why back switches tabs itself.
        Integer lastOpenEquipmentId = state.getLastOpenEquipmentId();
        if (lastOpenEquipmentId != -1
                && ManagerFactory.getEquipmentManager().getById(lastOpenEquipmentId) != null) {
            viewPager.setCurrentItem(MENU_TAB, false);
        }
    }

    private void setupReportSpinner() {
        reportSpinner = (Spinner) findViewById(R.id.report_spinner);
        reportAdapter = new ReportAdapter(this, 0, new ArrayList<>());
        reportSpinner.setAdapter(reportAdapter);
        reportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 holds the null all-reports entry, so it stores an empty report id;
                // any other position stores the report's middle-server id as text.
                Report report = reportAdapter.getItem(position);
                String reportId = report == null ? "" : report.getMiddleServerId().toString();
                ManagerFactory.getPrefManager().setReportId(reportId);
                // Tells list pages that the report filter changed so they can reload.
                EventBus.getDefault().post(new RefreshObjectListEvent());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Uses the same flag that makes onCreateOptionsMenu return false; with no action items
        // shown, the toolbar gets a right padding of margin_10dp instead.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            Integer ten = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
            toolbar.setPadding(0, 0, ten, 0);
        }
    }

    private int getTabId() {
        int result = 0;
        int pageSize = ((FragmentPagerAdapter)viewPager.getAdapter()).getCount();
        if (pageSize > 1) {
            result = 1;
            if (state.getReport() != null) {
                Long l = ManagerFactory.getLocationManager().getCountByReportId(state.getReport().getId());
                if (l == 1) {
                    result = 2;
                }
            }
        }
        return result;
    }

    private void updateReportsSpinner() {
        // Rebuilt on every resume and on RefreshWorkpackListEvent, so reports added or changed
        // elsewhere appear in the spinner.
        List<Report> newData = ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName());

        //in order to show ALL WPs
        newData.add(0, null);

        reportAdapter.clear();
        // getPosition matches by Report equality; a null current report matches the null entry at
        // index 0, so all reports stays selected.
        reportAdapter.addAll(newData);

        //keep selected value
        reportSpinner.setSelection(reportAdapter.getPosition(state.getReport()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Goes through the event bus instead of calling showSyncSnack directly, reaching
        // onShowSnackEvent when this activity is registered.
        EventBus.getDefault().post(new ShowSnackEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onShowSnackEvent(ShowSnackEvent event) {
        showSyncSnack();
    }

    @Subscribe
    public void onRefreshWorkpackListEvent(RefreshWorkpackListEvent event) {
        updateReportsSpinner();
    }

    private void showSyncSnack() {
        // Shown only while state reports a failed sync; the green action opens the sync statistics
        // screen, and the preference flag is reset afterwards.
        if (state.showSyncSnack()) {
            Snackbar sb = Snackbar.make(viewPager, R.string.snack_sync_failed, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.GREEN);

                    sb.setAction(R.string.chack_check_details_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSyncStatisticActivity();
                        }
                    });

            // The message view is looked up by the Material library's own id so its text can be
            // forced to white.
            TextView tv = (TextView) sb.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            sb.show();
            ManagerFactory.getPrefManager().setShowSyncSnack(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order on resume: lists refresh, the spinner is rebuilt and reselected, and the header is
        // reset; sync menu visibility is reapplied because the automatic sync setting may have
        // changed while away.
        EventBus.getDefault().post(new RefreshObjectListEvent());
        updateReportsSpinner();
        updateSelectedEquipment();
        // Null when the menu was never created because settings are hidden.
        if (actionSyncMenu != null) {
            actionSyncMenu.setVisible(!state.isAutomaticSync());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu, which leaves actionSyncMenu null.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            return false;
        }
        getMenuInflater().inflate(R.menu.action_bar_list_ui_activity, menu);
        actionSyncMenu = menu.findItem(R.id.action_sync);
        // The manual sync action is offered only when automatic sync is off.
        actionSyncMenu.setVisible(!state.isAutomaticSync());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Example: on tab 2 with no equipment open (id -1), back clears feedback steps, writes -1,
        // posts EquipmentSelectedEvent and jumps to tab 0; a second back on tab 0 with id -1 opens
        // the exit dialog.
        boolean equipmentSelected = App.getInstance().getState().getLastOpenEquipmentId() != -1;
        if (equipmentSelected || viewPager.getCurrentItem() != 0) {
            FeedbackHelper.getInstance().clearSteps();
            App.getInstance().getState().setLastOpenEquipment(-1);
            EventBus.getDefault().post(new EquipmentSelectedEvent());
            viewPager.setCurrentItem(MENU_TAB, false);
        } else {
            new ExitAppDialog(this).show(getSupportFragmentManager(), "EXIT_APP_DIALOG");
        }
    }

    @Subscribe
    public void onViewPagerTabChange(ChangeViewPagerTabEvent event) {
        // The tab number comes straight from the event; false switches without the scroll
        // animation.
        viewPager.setCurrentItem(event.getTabNumber(), false);
    }

    /**
     * The closed spinner uses a header layout showing only the report name; dropdown rows add
     * loaded, local-change and external-change icons and a checkmark for the report held in app
     * state.
     */
    private static class ReportAdapter extends ArrayAdapter<Report> {

        public ReportAdapter(Context context, int resource, List<Report> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRootView(position, convertView, parent, R.layout.activity_list_ui_report_spinner_header_item, true);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getRootView(position, convertView, parent, R.layout.activity_list_ui_report_spinner_item, false);
        }

        private View getRootView(int position, View convertView, ViewGroup parent, int layout, boolean header) {
            // Reuses a recycled row when given one, otherwise inflates the requested layout
            // without attaching it to the parent.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(layout, parent, false);
            }

            CheckedTextView reportText = (CheckedTextView) convertView.findViewById(R.id.reportSpinnerText);
            ImageView loadedIcon = (ImageView) convertView.findViewById(R.id.reportSpinnerLoaded);
            ImageView localChangesIcon = (ImageView) convertView.findViewById(R.id.reportSpinnerLocalChanges);
            ImageView externalChangesIcon = (ImageView) convertView.findViewById(R.id.reportSpinnerExternalChanges);

            Report report = getItem(position);
            if (report != null) {
                reportText.setText(report.getName());

                if (!header) {
                    if (report.isReportDataLoaded()) {
                        loadedIcon.setImageResource(R.drawable.ic_phone_android_black_36dp);
                    } else {
                        // Resource 0 clears the image, which is needed because a recycled row may
                        // still show an icon from another report.
                        loadedIcon.setImageResource(0);
                    }

                    if (report.hasLocalChanges()) {
                        localChangesIcon.setImageResource(R.drawable.ic_arrow_back_black_36dp);
                    } else {
                        localChangesIcon.setImageResource(0);
                    }

                    if (report.hasExternalChanges()) {
                        externalChangesIcon.setImageResource(R.drawable.ic_arrow_forward_black_36dp);
                    } else {
                        externalChangesIcon.setImageResource(0);
                    }
                }
            } else {
                // The null all-reports entry is labelled with the global search title.
                reportText.setText(R.string.activity_global_search_title);
            }

            // The checkmark is controlled through drawable alpha; alpha is set back to 255 for
            // real reports because a recycled row may carry the 0 alpha of an earlier all-reports
            // row.
            if (!header) {
                if(report == null){
                    //set hidden
                    reportText.getCheckMarkDrawable().setAlpha(0);
                } else if(report.equals(App.getInstance().getState().getReport())){
                    //we want to show the checkmark
                    reportText.getCheckMarkDrawable().setAlpha(255);
                    reportText.setChecked(true);
                } else {
                    reportText.getCheckMarkDrawable().setAlpha(255);
                    reportText.setChecked(false);
                }
            }

            return convertView;
        }
    }
}
