/*
 * Lets a user add one or more turbines to an existing inspection report and saves them as new
 * locations. Each turbine has a name, a serial number and serial numbers for blades A, B and C.
 * The report is either passed in through start() or picked from a spinner of the user's reports.
 * The rows live in turbineToCreateModels, a list shared by the activity, the CreateTurbineAdapter
 * and addInfoListener, which edits rows by id. Pressing next validates the rows, builds a
 * WorkpackToCreateModel from the report's first location and hands it to CreateDataAcyncTask. That
 * task creates three locations per turbine, writes their properties, records the pending workpack
 * and report id in PrefUtils, then closes this screen and opens the search screen.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.CreateTurbineAdapter;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.entity.WorkpackToCreateModel;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.ValidationUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateTurbineActivity extends AbstractKeelActivity {

    /**
     * Intent extra key: start() puts the Report under it and onCreate reads it back with
     * getParcelable.
     */
    private static final String SELECTED_REPORT = "selected_report";
    private static final String TAG = "CreateTurbineActivity";


    RecyclerView recyclerView;
    BladeInspectorToolbar toolbar;
    Spinner spinner;
    TextView errorSpinner;
    ViewGroup layout;
    ViewGroup layoutProgress;

    /**
     * Rows shown in the list. This list object is passed to the adapter and edited by
     * addInfoListener, and createWorkpack hands it to the save task. onCreate adds one empty row
     * to it before the adapter is built.
     */
    private List<TurbineToCreateModel> turbineToCreateModels = new ArrayList<>();
    private CreateTurbineAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Report selectedReport;
    /**
     * The current user's reports in the order the report manager returns them. A spinner position
     * indexes straight into this list because the spinner labels are built in the same order. It
     * is only filled when no report came in the intent.
     */
    private List<Report> localReports;
    private List<Report> filteredReports;
    private List<Location> allLocations;
    /**
     * Time of the last accepted tap on next, taken from SystemClock.elapsedRealtime. nextClick
     * compares against it for its two-second guard.
     */
    private long mLastClickTime = 0;
    /**
     * Id counter for rows made by addItem. It is pre-incremented from 1, so the first added row
     * gets id 2 and later rows get 3, 4 and so on.
     */
    private int lastTurbineId = 1;
    /**
     * Property names written on every new location by saveLocationProperties.
     */
    public static final String PROPERTY_TURBINE_STATUS = "Turbine Status";
    public static final String PROPERTY_TURBINE_NAME = "Turbine name";
    public static final String PROPERTY_TURBINE_SERIAL = "Turbine Serial number";

    /**
     * Callbacks from the adapter's rows. Each setter scans all rows and writes the value into
     * every row whose id equals the given row's id, so rows are matched even after removals have
     * shifted positions.
     */
    private CreateWorkpackActivity.AddInfoListener addInfoListener = new CreateWorkpackActivity.AddInfoListener() {
        @Override
        public void setTurbineName(String name, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbine : turbineToCreateModels) {
                if (turbine.getId() == turbineToCreateModel.getId()) {
                    turbine.setTurbineName(name);
                }
            }
        }

        @Override
        public void setSerialNumber(String number, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbine : turbineToCreateModels) {
                if (turbine.getId() == turbineToCreateModel.getId()) {
                    turbine.setTurbineNumber(number);
                }
            }
        }

        @Override
        public void setBladeANumber(String serialNumber, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbine : turbineToCreateModels) {
                if (turbine.getId() == turbineToCreateModel.getId()) {
                    turbine.setBladeANumber(serialNumber);
                }
            }
        }

        @Override
        public void setBladeBNumber(String serialNumber, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbine : turbineToCreateModels) {
                if (turbine.getId() == turbineToCreateModel.getId()) {
                    turbine.setBladeBNumber(serialNumber);
                }
            }
        }

        @Override
        public void setBladeCNumber(String serialNumber, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbine : turbineToCreateModels) {
                if (turbine.getId() == turbineToCreateModel.getId()) {
                    turbine.setBladeCNumber(serialNumber);
                }
            }
        }

        @Override
        public void addItem() {
            TurbineToCreateModel turbineToCreateModel = new TurbineToCreateModel();
            // The id comes from a counter that only grows, so ids are never reused. The
            // listener methods find rows by this id, not by position.
            turbineToCreateModel.setId(++lastTurbineId);
            turbineToCreateModels.add(turbineToCreateModel);
            // Passes the same list back to the adapter so the new row is displayed.
            adapter.updateItems(turbineToCreateModels);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void removeItem(TurbineToCreateModel turbineToCreateModel) {
            // Ends as the position of the last row whose id matches the given row. It stays -1
            // when nothing matches, and then the list and the adapter are left unchanged.
            int index = -1;
            for (TurbineToCreateModel createModel : turbineToCreateModels) {
                if (turbineToCreateModel.getId() == createModel.getId()) {
                    index = turbineToCreateModels.indexOf(createModel);
                }
            }
            if (index > -1) {
                turbineToCreateModels.remove(index);
                adapter.updateItems(turbineToCreateModels);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_turbine);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar = (BladeInspectorToolbar) findViewById(R.id.blade_inspector_toolbar);
        spinner = (Spinner) findViewById(R.id.spinner_sites);
        errorSpinner = (TextView) findViewById(R.id.error_spinner);
        layout = (ViewGroup) findViewById(R.id.layout);
        layoutProgress = (ViewGroup) findViewById(R.id.progress);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClick();
            }
        });
        // The background colour depends on the server URL stored in preferences: one fixed address
        // gets one colour and any other URL gets the other.
        if (PrefUtils.getInstance()
                .getServerUrl()
                .equals("https://inspection.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
        }
        // A report passed through start() skips the spinner entirely.
        if (getIntent().getExtras() != null) {
            selectedReport = getIntent().getExtras().getParcelable(SELECTED_REPORT);
        }
        // Without a report extra the user picks one of their inspections in the site spinner.
        if (selectedReport == null) {
            localReports = ManagerFactory.getReportManager().getAllByUserNameAscending(App.getInstance().getState().getUserName());
            // Labels come from createArrayOfReportNames, which keeps the order of localReports, so
            // positions line up with the list.
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, createArrayOfReportNames()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting only stores the report; its locations are read when next is
                    // pressed.
                    selectedReport = localReports.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The first row is created here without a call to setId, so its id is whatever the model
        // starts with. Rows from addItem get ids from lastTurbineId instead.
        TurbineToCreateModel turbineToCreateModel = new TurbineToCreateModel();

        turbineToCreateModels.add(turbineToCreateModel);
        // The adapter receives the shared list and the listener, so row edits reach
        // turbineToCreateModels through the listener callbacks.
        adapter = new CreateTurbineAdapter(turbineToCreateModels, addInfoListener, false);
        recyclerView.setAdapter(adapter);
        toolbar.setTitle("Add Turbine");
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when no report is chosen and the first row still has an empty
        // turbine name. In every other state a confirmation dialog is shown first.
        if (selectedReport == null && turbineToCreateModels != null && turbineToCreateModels.size() > 0 && TextUtils.isEmpty(turbineToCreateModels.get(0).getTurbineName())) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(CreateTurbineActivity.this).setTitle(R.string.are_you_sure_text).setMessage(R.string.are_you_sure_cancel).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Goes through onBack, which calls the superclass directly. Calling onBackPressed
                // here would run this override again and open another dialog.
                onBack();
            }
        }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void onBack() {
        super.onBackPressed();
    }


    /**
     * Builds spinner labels so reports with the same name can be told apart. Three reports named
     * "Site" give "Site", "Site (1)" and "Site (2)": the third one counts both earlier labels.
     */
    private String[] createArrayOfReportNames() {
        String arr[] = new String[localReports.size()];
        for (int i = 0; i < arr.length; i++) {
            int index = getPositionOfDuplication(localReports.get(i).getName(), arr);
            if (index > 0) {
                arr[i] = localReports.get(i).getName() + " (" + index + ")";
            } else {
                arr[i] = localReports.get(i).getName();
            }
        }
        return arr;
    }

    /**
     * Counts the filled entries that start with the name. Entries not yet filled are null and
     * skipped, so only earlier labels count. Because this is a prefix test, a suffixed label like
     * "Site (1)" still counts as a match for "Site".
     */
    private int getPositionOfDuplication(String name, String[] names) {
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            String nameToCompare = names[i];
            if (nameToCompare != null && nameToCompare.startsWith(name)) {
                index++;
            }
        }
        return index;
    }

    private boolean isNameExist(String name, List<String> names) {
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i) != null && names.get(i).equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void start(Context context, Report report) {
        Intent intent = new Intent(context, CreateTurbineActivity.class);
        intent.putExtra(SELECTED_REPORT, report);
        context.startActivity(intent);
    }

    /**
     * Handles the next button: it validates the rows, then either closes the screen or starts the
     * save task.
     */
    void nextClick() {
        // Prevents double click, during 2 seconds delay
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }
        // The time is stored before validation runs, so a tap that fails validation still blocks
        // another tap for two seconds.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (isAllFiledsValid()) {
            layoutProgress.setVisibility(View.VISIBLE);
            WorkpackToCreateModel workpackToCreateModel = createWorkpack();
            // A null result means the chosen report has no locations to copy site data from. The
            // screen then closes without saving anything.
            if (workpackToCreateModel == null) {
                finish();
            } else {
                // Runs on the thread pool executor, so the task does not wait behind other
                // AsyncTasks on the default serial executor.
                new CreateDataAcyncTask(workpackToCreateModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Copies site-wide data from the chosen report's locations into a new workpack together with
     * the turbine rows. It returns null when the report has no locations.
     */
    private WorkpackToCreateModel createWorkpack() {
        List<Location> locations = ManagerFactory.getLocationManager().getAll(selectedReport);
        String name = null;
        String inspectionType = null;
        String company = null;
        String country = null;
        String date = null;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        if (locations != null && !locations.isEmpty()) {
            WorkpackToCreateModel workpackToCreateModel = new WorkpackToCreateModel();
            // Site, country, company and inspection date are all taken from the first location
            // only.
            Location location = locations.get(0);
            name = PropertyUtils.getPropertyValue("Site", location);
            workpackToCreateModel.setName(name);
            workpackToCreateModel.setServerId(selectedReport.getMiddleServerId());
            workpackToCreateModel.setClientId(selectedReport.getId());
            country = PropertyUtils.getPropertyValue("Country", location);
            workpackToCreateModel.setCountry(country);
            company = PropertyUtils.getPropertyValue("Company", location);
            workpackToCreateModel.setCompany(company);
            // The inspection type comes from the first location that has a non-empty value. If no
            // location has one, it stays unset.
            for (Location location1 : locations) {
                inspectionType = PropertyUtils.getPropertyValue("Inspection Type", location1);
                if (!TextUtils.isEmpty(inspectionType)) {
                    workpackToCreateModel.setInspectionType(inspectionType);
                    break;
                }
            }
            Log.d(TAG, "workpackToCreateModel->inspectionType->" + workpackToCreateModel.getInspectionType());
            date = PropertyUtils.getPropertyValue("Inspection Date", location);
            // The 'Z' is a quoted literal, so parsing and formatting both use the device's default
            // time zone and the day does not shift between the two steps.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            try {
                // Keeps the inspection day but takes the current time of day. Dates from the server
                // may carry milliseconds, which the pattern lacks: they are dropped first.
                Date curentTime = sdf.parse(date.replaceFirst("\\.\\d+Z$", "Z"));
                // Takes the current time of day before the calendar is moved to the stored day.
                // For example, a stored day at 00:00:00 read at 14:05:30 becomes that same day at
                // 14:05:30.
                Calendar c = Calendar.getInstance();
                // HOUR_OF_DAY is the 24-hour field.
                int hours = c.get(Calendar.HOUR_OF_DAY);
                int mins = c.get(Calendar.MINUTE);
                int seconds = c.get(Calendar.SECOND);
                c.setTime(curentTime);
                c.set(Calendar.HOUR_OF_DAY, hours);
                c.set(Calendar.MINUTE, mins);
                c.set(Calendar.SECOND, seconds);
                Date d = new Date(c.getTimeInMillis());
                date = sdf.format(d);
                workpackToCreateModel.setDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            workpackToCreateModel.setTurbineToCreateModels(turbineToCreateModels);
            workpackToCreateModel.setServerId(selectedReport.getMiddleServerId());
            return workpackToCreateModel;
        }
        return null;
    }

    /**
     * Does the database and preference writes off the main thread in doInBackground. onPostExecute
     * then runs on the main thread to leave the screen.
     */
    public class CreateDataAcyncTask extends AsyncTask {

        private WorkpackToCreateModel workpack;
        /**
         * Set to true when the matched report's middle server id is above zero.
         * createWorkpackModelForserver copies the server id into the stored workpack only in that
         * case.
         */
        private boolean isReportWithServerId;

        public CreateDataAcyncTask(WorkpackToCreateModel workpack) {
            this.workpack = workpack;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Report reportToSave = null;
            String currentUser = App.getInstance().getState().getUserName();
            // Looks up the stored report among all of the current user's reports by its middle
            // server id. Each match is flagged as having local changes and saved, and the last
            // match becomes reportToSave.
            if (workpack.getServerId() != null) {
                List<Report> allReportsByUser = ManagerFactory.getReportManager().getAllByUserNameAscending(currentUser);
                for (Report report : allReportsByUser) {
                    if (report.getMiddleServerId().equals(workpack.getServerId())) {
                        reportToSave = report;
                        reportToSave.setHasLocalChanges(true);
                        ManagerFactory.getReportManager().createOrUpdate(reportToSave);
                        if (workpack.getServerId() > 0) {
                            isReportWithServerId = true;
                        }
                    }
                }
            }
            reportToSave.setHasLocalChanges(true);
            reportToSave.setDeleted(false);
            List<LocationToCreateModel> locationToCreateModels = new ArrayList<>();
            for (TurbineToCreateModel turbineToCreateModel : workpack.getTurbineToCreateModels()) {
                // Creates one location per blade. The three new locations are then picked from the
                // end of the report's location list.
                for (int i = 0; i < 3; i++) {
                    ManagerFactory.getLocationManager().createNewInstanceWithDefaultProperies(reportToSave);
                }
                // Relies on getAll returning the new locations last, in creation order. With 5
                // existing locations the list grows to 8, so A, B and C are at positions 5, 6 and
                // 7.
                List<Location> list = ManagerFactory.getLocationManager().getAll(reportToSave);
                Location locationA = list.get(list.size() - 3);
                Location locationB = list.get(list.size() - 2);
                Location locationC = list.get(list.size() - 1);
                Log.d("InspectionType", "workpack->" + workpack.getInspectionType());
                // Each model carries its blade letter and blade serial, the turbine name and
                // number, the workpack's site data, the new location's id and a fixed category
                // text.
                LocationToCreateModel modelA = new LocationToCreateModel("A", turbineToCreateModel.getBladeANumber(), turbineToCreateModel.getTurbineName(), turbineToCreateModel.getTurbineNumber(), workpack.getCountry(), workpack.getCompany(), workpack.getInspectionType(), workpack.getDate(), locationA.getId(), workpack.getName(), "Internal Blade Inspection");
                LocationToCreateModel modelB = new LocationToCreateModel("B", turbineToCreateModel.getBladeBNumber(), turbineToCreateModel.getTurbineName(), turbineToCreateModel.getTurbineNumber(), workpack.getCountry(), workpack.getCompany(), workpack.getInspectionType(), workpack.getDate(), locationB.getId(), workpack.getName(), "Internal Blade Inspection");
                LocationToCreateModel modelC = new LocationToCreateModel("C", turbineToCreateModel.getBladeCNumber(), turbineToCreateModel.getTurbineName(), turbineToCreateModel.getTurbineNumber(), workpack.getCountry(), workpack.getCompany(), workpack.getInspectionType(), workpack.getDate(), locationC.getId(), workpack.getName(), "Internal Blade Inspection");
                locationToCreateModels.add(modelA);
                locationToCreateModels.add(modelB);
                locationToCreateModels.add(modelC);
                // Each blade location gets the shared turbine and site properties, plus its own
                // blade serial number and its blade letter under "Blade name".
                saveLocationProperties(workpack, locationA, turbineToCreateModel);
                saveLocationProperty("Blade Serial Number", turbineToCreateModel.getBladeANumber(), locationA);
                saveLocationProperty("Blade name", "A", locationA);
                saveLocationProperties(workpack, locationB, turbineToCreateModel);
                saveLocationProperty("Blade Serial Number", turbineToCreateModel.getBladeBNumber(), locationB);
                saveLocationProperty("Blade name", "B", locationB);
                saveLocationProperties(workpack, locationC, turbineToCreateModel);
                saveLocationProperty("Blade Serial Number", turbineToCreateModel.getBladeCNumber(), locationC);
                saveLocationProperty("Blade name", "C", locationC);
            }
            // A pending workpack for this report may already be stored in preferences. In that
            // case the new location models are added to it through updateCreatedWorkpack, and no
            // second workpack is stored.
            boolean isExistWorkpack = false;
            List<Workpack> workpackList = PrefUtils.getInstance().getWorkpacksToCreate();
            if (workpackList != null) {
                for (Workpack exist : workpackList) {
                    if (exist.getWorkPackClientId().equals(reportToSave.getId())) {
                        isExistWorkpack = true;
                    }
                }
            }
            if (isExistWorkpack) {
                PrefUtils.getInstance().updateCreatedWorkpack(locationToCreateModels, reportToSave);
            } else {
                PrefUtils.getInstance().setWorkpackToCreate(createWorkpackModelForserver(isReportWithServerId, reportToSave, locationToCreateModels));
            }
            // Adds the report id to the list of local reports only if it is not already there, so
            // the id appears once.
            if (reportToSave != null) {
                List<Integer> localReportsIds = PrefUtils.getInstance().getListOfLocalReports();
                boolean isExist = false;
                if (localReportsIds != null) {
                    for (Integer localId : localReportsIds) {
                        if (localId.equals(reportToSave.getId())) {
                            isExist = true;
                        }
                    }
                }
                if (!isExist) {
                    PrefUtils.getInstance().addLocalReportId(reportToSave.getId());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Closes this screen, then opens the search screen with the internal blade and
            // inspection category texts, without the earlier back stack.
            CreateTurbineActivity.this.finish();
            SearchActivity.startWithoutStack(CreateTurbineActivity.this, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));
        }
    }

    /**
     * Returns true when a row at a different position has exactly the same turbine name. With rows
     * "T1", "T2", "T1", checking "T1" at index 0 finds index 2 and returns true.
     */
    private boolean isTurbineNameExist(String name, int index) {
        for (TurbineToCreateModel model : turbineToCreateModels) {
            if (model.getTurbineName().equals(name)) {
                if (turbineToCreateModels.indexOf(model) != index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs every check on every row without stopping early, so all failing fields can be flagged
     * at once. Field errors, duplicate names and a missing report are reported separately.
     */
    private boolean isAllFiledsValid() {
        boolean filedsValid = true;
        boolean isTurbineValid = true;
        boolean isTurbineSerialValid = true;
        boolean isABladeValid = true;
        boolean isBBladeValid = true;
        boolean isCBladeValid = true;
        boolean isExists = false;
        for (TurbineToCreateModel turbineToCreateModel : turbineToCreateModels) {
            if (!ValidationUtils.isTurbineNameValidWithoutField(turbineToCreateModel.getTurbineName())) {
                isTurbineValid = false;
            }
            if (!ValidationUtils.isTurbineSerialNumberValidWithoutField(turbineToCreateModel.getTurbineNumber())) {
                isTurbineSerialValid = false;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeANumber())) {
                isABladeValid = false;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeBNumber())) {
                isBBladeValid = false;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeCNumber())) {
                isCBladeValid = false;
            }
            // A single row cannot duplicate itself, so the name comparison only runs when there
            // are two or more rows.
            if (turbineToCreateModels.size() > 1) {
                if (isTurbineNameExist(turbineToCreateModel.getTurbineName(), turbineToCreateModels.indexOf(turbineToCreateModel))) {
                    isExists = true;
                }
            }
        }
        if (!isTurbineValid ||
                !isTurbineSerialValid ||
                !isABladeValid ||
                !isBBladeValid ||
                !isCBladeValid) {
            filedsValid = false;
        }
        if (!filedsValid) {
            // Runs only when at least one field check failed on some row.
            adapter.showErrors();
        }
        if (isExists) {
            Toast.makeText(this, R.string.error_names_duplicated, Toast.LENGTH_SHORT).show();
        }
        // A missing report fails validation even when every row is valid, and the error under the
        // spinner is shown.
        if (selectedReport == null) {
            filedsValid = false;
            errorSpinner.setVisibility(View.VISIBLE);
        } else {
            errorSpinner.setVisibility(View.GONE);
        }
        // Passes only with valid fields, a chosen report and no duplicate names. Two fully valid
        // rows both named "T1" still return false and show the duplicate toast.
        return filedsValid && !isExists;
    }

    private String getTimeInCorrectFormat(String dateStr) {
        Date date;
        String returnDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            date = sdf.parse(dateStr);
            returnDate = convertToDate(date.getTime() / 1000);
        } catch (ParseException ex) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                date = sdf.parse(dateStr);
                returnDate = convertToDate(date.getTime() / 1000);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }
        return returnDate;
    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 for Date. It formats only the day, in
     * the default time zone, so the time of day is dropped.
     */
    public String convertToDate(long timestamp) {
        java.util.Date date = new java.util.Date((long) timestamp * 1000);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Builds the workpack stored in preferences for later sending, or returns null when the report
     * is null. The server id is set only when the flag says the report has a positive one; the
     * client id and locations are always set.
     */
    private Workpack createWorkpackModelForserver(boolean isReportWithServerId, Report report, List<LocationToCreateModel> items) {
        Workpack model = null;
        if (report != null) {
            model = new Workpack();
            if (isReportWithServerId) {
                model.setServerId(report.getMiddleServerId());
            }
            model.setWorkPackClientId(report.getId());
            model.setLocations(items);

        }

        return model;
    }

    private Report getCreatedLocallyReport(int serverId, String currenUser) {
        List<Report> reports = ManagerFactory.getReportManager().getAllByUserNameAscending(currenUser);
        for (Report report : reports) {
            if (report.getMiddleServerId().equals(serverId)) {
                return report;
            }
        }
        return null;
    }

    /**
     * Writes nine properties on one location. Turbine and site values come from the row and the
     * workpack; blade status, turbine status and status get fixed starting values.
     */
    private void saveLocationProperties(WorkpackToCreateModel workpackToCreateModel, Location locatione, TurbineToCreateModel turbineToCreateModel) {
        saveLocationProperty(PROPERTY_TURBINE_NAME, turbineToCreateModel.getTurbineName(), locatione);
        saveLocationProperty(PROPERTY_TURBINE_SERIAL, turbineToCreateModel.getTurbineNumber(), locatione);
        saveLocationProperty("Company", workpackToCreateModel.getCompany(), locatione);
        saveLocationProperty("Blade Status", "Not Checked", locatione);
        saveLocationProperty(PROPERTY_TURBINE_STATUS, "Open", locatione);
        saveLocationProperty("Site", workpackToCreateModel.getName(), locatione);
        saveLocationProperty("Country", workpackToCreateModel.getCountry(), locatione);
        saveLocationProperty("Status", "Released", locatione);
        saveLocationProperty("Inspection Date", workpackToCreateModel.getDate(), locatione);
    }

    /**
     * Always creates a new property object, without looking for an existing one of the same name.
     * The property is added to the location's in-memory list and saved through saveWithTracking.
     */
    private void saveLocationProperty(String key, String value, Location locatione) {
        LocationProperty locationProperty = new LocationProperty();
        locationProperty.setName(key);
        locationProperty.setValue(value);
        locationProperty.setOwner(locatione);
        locatione.getProperties().add(locationProperty);
        ManagerFactory.getLocationPropertyManager().saveWithTracking(locationProperty);
    }

    /**
     * Returns true only for a non-null value that differs from the property's current value. A
     * null value returns false even when the property holds a value.
     */
    protected boolean needPersistValue(LocationProperty locationProperty, String value) {
        return value != null && !value.equals(locationProperty.getValue());
    }
}
