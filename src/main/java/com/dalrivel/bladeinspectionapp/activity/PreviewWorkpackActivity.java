/*
 * Shows a review screen for a workpack of turbines passed in by Intent, where the user picks an
 * inspection type, a date and a company, then confirms to store the workpack locally. start()
 * packs the workpack and a flow flag into the Intent, and onCreate unpacks them and fills the
 * turbine list and both spinners. The selection and date listeners write into the shared workpack
 * field, and checkDataValidation enables or disables the create button. After the confirm dialog,
 * CreateDataAcyncTask finds or creates a Report, adds three Locations with properties per turbine,
 * and records the result in PrefUtils. Its onPostExecute then closes this screen and opens the
 * next one.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.SiteTurbinesAdapter;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.entity.UserReport;
import com.dalrivel.bladeinspectionapp.entity.WorkpackToCreateModel;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.CompanyModel;
import com.dalrivel.bladeinspectionapp.model.CompanyUser;
import com.dalrivel.bladeinspectionapp.model.InspectionType;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.CreateInspectionDialogUtil;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreviewWorkpackActivity extends AbstractKeelActivity {

    /**
     * Filled from the Intent. UI listeners change it on the main thread, and the background task
     * reads it afterwards to build reports and locations.
     */
    private WorkpackToCreateModel workpack;
    ViewGroup layoutProgress;
    ImageView btnCalendar;
    TextView date, textCompany, textDate, errorDate, textTest, textSite, errorCompany;
    RecyclerView recyclerView;
    ViewGroup layout, layoutDate, layoutCreate, layoutCompany;
    BladeInspectorToolbar toolbar;
    /**
     * When true, the date and company sections are hidden, and after creation the search screen
     * opens instead of the inspection selection screen.
     */
    private boolean isForTurbine;
    private static final String IS_FOR_TURBINE = "is create for turbine";
    public static final String KEY_WORKPACK = "workpack";
    Spinner spinner;
    private List<CompanyModel> userCompanies;
    /**
     * Set only inside the background task when a matched report's server id is above 1000. It
     * decides whether the queued Workpack carries that server id.
     */
    private boolean isReportWithServerId = false;

    /**
     * The workpack must be parcelable under KEY_WORKPACK, because onCreate reads it back with
     * getParcelable.
     */
    public static void start(Context context, WorkpackToCreateModel workpack, boolean isForTurbine) {
        Intent intent = new Intent(context, PreviewWorkpackActivity.class);
        intent.putExtra(KEY_WORKPACK, workpack);
        intent.putExtra(IS_FOR_TURBINE, isForTurbine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_workpack);

        toolbar = (BladeInspectorToolbar) findViewById(R.id.blade_inspector_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layout = (ViewGroup) findViewById(R.id.layout);
        textCompany = findViewById(R.id.text_select_company);
        date = findViewById(R.id.date);
        textDate = findViewById(R.id.text_select_date);
        errorDate = findViewById(R.id.error_date);
        btnCalendar = (ImageView) findViewById(R.id.btn_calendar);
        layoutDate = (ViewGroup) findViewById(R.id.layout_date);
        layoutCompany = (ViewGroup) findViewById(R.id.layout_company);
        errorCompany = (TextView) findViewById(R.id.error_company);
        layoutProgress = (ViewGroup) findViewById(R.id.progress);
        layoutCreate = (ViewGroup) findViewById(R.id.btn_create);
        textTest = findViewById(R.id.text_test);
        textSite = findViewById(R.id.text_site);
        spinner = findViewById(R.id.spinner_company);

        findViewById(R.id.btn_assign).setOnClickListener(view -> assign());

        layoutDate.setOnClickListener(view -> birthdayClick());

        layoutCreate.setOnClickListener(view -> createWorkpack());

        setupInspectionType();

        // If the stored server address equals this one fixed address, the layout gets one
        // background colour and the test label is hidden. Any other address gets the orange
        // background and shows the label.
        if (PrefUtils.getInstance().getServerUrl().equals("https://inspection.example/server/")){
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else  {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        // Swallow clicks while the progress overlay is shown
        layoutProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // With no extras, or with a null workpack, the screen leaves at once through
        // onBackPressed.
        if (getIntent().getExtras() != null) {
            workpack = getIntent().getExtras().getParcelable(KEY_WORKPACK);
            isForTurbine = getIntent().getExtras().getBoolean(IS_FOR_TURBINE);

            if (isForTurbine) {
                layoutDate.setVisibility(View.GONE);
                layoutCompany.setVisibility(View.GONE);
            } else {
                layoutDate.setVisibility(View.VISIBLE);
                // The date defaults to now. It is shown as day.month.year, and stored as
                // year-month-dayThh:mm:ss followed by a quoted literal Z, so the stored time is in
                // the device's default zone.
                date.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Calendar.getInstance().getTime()));
                workpack.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(Calendar.getInstance().getTime()));
            }

            // createArrayOfCompanyNames also fills the userCompanies field. That must happen
            // before the listener below runs, because the listener indexes that field by spinner
            // position.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, createArrayOfCompanyNames());

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);

            // Preselects the company that lists the logged-in user. The selection listener then
            // copies that company's name into the workpack.
            setUserCompany();

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i matches userCompanies because the adapter was built from the same
                    // list in the same order.
                    workpack.setCompany(userCompanies.get(i).getCompanyName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            if (workpack != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(new SiteTurbinesAdapter(workpack));
                // Both labels get a red asterisk to mark them as required.
                setAsteriks(getString(R.string.inspection_date), textDate);
                setAsteriks(getString(R.string.inspection_company), textCompany);
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
        toolbar.setTitle(R.string.review);

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the inspection type spinner from display names. Its listener maps the chosen position
     * back to an InspectionType by index.
     */
    private void setupInspectionType() {
        TextView textInspectionType = findViewById(R.id.tv_inspection_type);
        setAsteriks(getString(R.string.inspection_type), textInspectionType);

        AppCompatSpinner spinnerInspection = findViewById(R.id.sp_inspection_types);
        spinnerInspection.setAdapter(getSimpleAdapter());
        spinnerInspection.setOnItemSelectedListener(getInspectionTypeSelectListener());
    }

    private ArrayAdapter<?> getSimpleAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, InspectionType.Companion.displayList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private AdapterView.OnItemSelectedListener getInspectionTypeSelectListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This relies on displayList() and list() having the same order and length.
                // Position i of the display name must be entry i of the types.
                InspectionType[] inspectionTypes = InspectionType.Companion.list();
                workpack.setInspectionType(inspectionTypes[i].getType());
                // Each type change re-runs validation, so the create button follows the current
                // state.
                checkDataValidation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    /**
     * The create button is enabled only when both the stored date and the inspection type are
     * non-empty. Only a missing date shows error text; a missing type just leaves the button
     * disabled.
     */
    private void checkDataValidation() {
        boolean isValid = true;

        if (TextUtils.isEmpty(workpack.getDate())) {
            errorDate.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            errorDate.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(workpack.getInspectionType())) {
            isValid = false;
        }

        enableButtonCreate(isValid);
    }

    /**
     * A disabled button gets a plain white background; an enabled one gets the login button
     * drawable. The enabled flag is set to match in both cases.
     */
    private void enableButtonCreate(boolean enabled) {
        if (!enabled) {
            int color = getResources().getColor(R.color.white);
            layoutCreate.setBackgroundColor(color);
        } else {
            layoutCreate.setBackgroundResource(R.drawable.bg_login_button);
        }
        layoutCreate.setEnabled(enabled);
    }

    /**
     * Scans every company and every user in it, keeping the index of the last company whose user
     * email equals the logged-in user name. If nothing matches, position 0 is selected. indexOf
     * returns the first equal entry, so with duplicate companies the earlier one wins.
     */
    private void setUserCompany() {
        List<CompanyModel> userCompanies = PrefUtils.getInstance().getUserCompanies();
        int i = 0;
        for (CompanyModel company: userCompanies) {
            List<CompanyUser> users = company.getIimUsers();
            for (CompanyUser user: users) {
                if (user.getEmail().equals(App.getInstance().getState().getUserName())) {
                    i = userCompanies.indexOf(company);
                }
            }
        }
        spinner.setSelection(i);
    }

    /**
     * Reads the companies from PrefUtils, caches them in the userCompanies field, passes them to
     * setUserCompany, and returns their names in list order. An empty list gives an empty array
     * and an empty spinner.
     */
    private String[] createArrayOfCompanyNames () {
        userCompanies = PrefUtils.getInstance().getUserCompanies();
        PrefUtils.getInstance().setUserCompany(userCompanies);
        String[] companies = new String[userCompanies.size()];
        for (int i = 0; i < userCompanies.size(); i++) {
            companies[i] = userCompanies.get(i).getCompanyName();
        }
        return companies;
    }

    private DatePickerDialog datePicker;

    /**
     * Keeps the current time of day with the picked calendar day. It writes the stored and the
     * displayed date in the same two formats that onCreate uses for today.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        Calendar tempCal = Calendar.getInstance();
        // The time of day stays at the current time, and the month is zero-based as the picker
        // delivers it.
        tempCal.set(Calendar.YEAR, year);
        tempCal.set(Calendar.MONTH, monthOfYear);
        tempCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        workpack.setDate(format.format(tempCal.getTime()));

        date.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(tempCal.getTime()));

        // Validation runs after the date is stored, so the date error is hidden and the button can
        // be enabled.
        checkDataValidation();
    };

    /**
     * Opens the picker at today's date. Because it is not cancelable, a back press or a touch
     * outside does not dismiss it.
     */
    void birthdayClick() {
        if (getFragmentManager() != null) {
            Calendar cal = Calendar.getInstance();

            datePicker = new DatePickerDialog(this, dateSetListener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePicker.setCancelable(false);
            datePicker.show();
        }
    }

    /**
     * Appends a space and a star, and colours only the star red. For the label "Date", the span
     * covers index 5 to 6, so "Date" and the space keep their normal colour.
     */
    private void setAsteriks(String string, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(string);
        builder.append(" ");
        int start = builder.length();
        builder.append("*");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The date check applies only outside the turbine flow. It looks at the displayed text, not
     * the stored date. On an error it shows the date error, hides the progress overlay and
     * re-enables the create button.
     */
    void assign() {
        hideKeyboard();

        boolean isValid = true;

        if (TextUtils.isEmpty(date.getText().toString())) {
            isValid = false;
        }

        if (!isForTurbine) {
            int errorFields = 0;
            if (!isValid) {
                errorDate.setVisibility(View.VISIBLE);
                errorFields += 1;
            } else {
                errorDate.setVisibility(View.GONE);
            }

            if (errorFields > 0) {
                layoutProgress.setVisibility(View.GONE);
                layoutCreate.setEnabled(true);
            }
        }
    }

    /**
     * Tries the pattern with milliseconds first, then the one without. If both fail, it returns an
     * empty string. A value like "…T10:00:00Z" fails the first pattern, parses with the second,
     * and is turned into year-month-day.
     */
    private String getTimeInCorrectFormat(String dateInMils) {
        String strDate = "";

        try {
            SimpleDateFormat sdfInpuut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            long unixSeconds = sdfInpuut.parse(dateInMils).getTime();
            // Dividing by 1000 gives seconds for convertToDate, which multiplies back. For
            // example, 1500 ms becomes 1 s and then 1000 ms, so sub-second parts are dropped,
            // which does not matter for a day-level format.
            strDate = convertToDate(unixSeconds / 1000);
        } catch (ParseException e) {

            try {
                SimpleDateFormat sdfInpuut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                long unixSeconds = sdfInpuut.parse(dateInMils).getTime();
                strDate = convertToDate(unixSeconds / 1000);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return strDate;
    }

    /**
     * Takes seconds since the epoch, not milliseconds, and formats them as year-month-day in the
     * default zone.
     */
    public String convertToDate(long timestamp) {
        // Create a DateFormatter object for displaying date in specified format.
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formatter.format(date);
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for confirmation first. On the positive button it shows the overlay that swallows
     * clicks and disables the create button, so the task cannot be started twice. The task runs on
     * the thread pool executor rather than the default serial one.
     */
    void createWorkpack() {

        CreateInspectionDialogUtil dialogUtil = new CreateInspectionDialogUtil();
        dialogUtil.show(this, (dialog, which) -> {
            hideKeyboard();
            layoutProgress.setVisibility(View.VISIBLE);
            layoutCreate.setEnabled(false);
            new CreateDataAcyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            dialog.dismiss();
        }, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Does all storage work off the main thread, then navigates in onPostExecute. It reads and
     * writes the activity's workpack and isReportWithServerId fields.
     */
    public class CreateDataAcyncTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object[] objects) {

            // state comes from the base activity. The logged-in user name selects which reports
            // are searched and who owns a new report.
            String loginUsername = state.getUserName();

            Report workpackReport = null;
            // A workpack that already has a server id is matched against the user's reports by
            // middle server id. Every match is marked as locally changed and saved, and the last
            // match becomes the target report.
            if (workpack.getServerId() != null) {
                for (Report report : ManagerFactory.getReportManager().getAllByUserNameAscending(loginUsername)) {
                    if (report.getMiddleServerId().equals(workpack.getServerId())) {
                        workpackReport = report;
                        report.setHasLocalChanges(true);
                        ManagerFactory.getReportManager().createOrUpdate(report);
                        if (workpack.getServerId() > 1000) {
                            isReportWithServerId = true;
                        }
                    }
                }
            }

            if (workpackReport == null) {
                Report report = new Report();

                // The new report is named after the site plus the date in year-month-day form, or
                // plus an empty string if the stored date does not parse.
                report.setName(workpack.getName() + " " + getTimeInCorrectFormat(workpack.getDate()));
                report.setDeleted(false);
                // The client number is the count of queued workpacks minus 1500. For example, 2
                // queued workpacks give -1498. The report is found again by this number below.
                int clientNum = PrefUtils.getInstance().getWorkpacksToCreate().size() - 1500;
                report.setMiddleServerId(clientNum);

                report.setHasLocalChanges(true);
                report.setHasExternalChanges(false);

                ManagerFactory.getReportManager().createOrUpdate(report);
                ManagerFactory.getUserReportManager().create(new UserReport(report, loginUsername, PrefUtils.getInstance().getServerUrl()));
                // The report is looked up again among the user's reports by that client number.
                // Its stored id is what the later steps use.
                workpackReport = getCreatedLocallyReport(clientNum, loginUsername);
            }

            workpackReport.setHasLocalChanges(true);
            workpackReport.setDeleted(false);

            List<LocationToCreateModel> locationToCreateModels = new ArrayList<>();

            // Each turbine gets three new default locations, one per blade. These are then mapped
            // to blades A, B and C.
            for (TurbineToCreateModel turbine : workpack.getTurbineToCreateModels()) {

                // One location per blade
                final int objectsToCreate = 3;
                for (int i = 0; i < objectsToCreate; i++) {
                    ManagerFactory.getLocationManager().createNewInstanceWithDefaultProperies(workpackReport);
                }

                // Adds the report id to the local report list only if it is not already there.
                // Later turbines in the same loop find it and skip the add.
                boolean isContains = false;
                if (workpackReport != null) {
                    List<Integer> listOfLocalWorkpacks = PrefUtils.getInstance().getListOfLocalReports();
                    if (listOfLocalWorkpacks != null) {
                        for (Integer id : listOfLocalWorkpacks) {
                            if (id.equals(workpackReport.getId())) {
                                isContains = true;
                            }
                        }
                    }

                    if (!isContains) {
                        PrefUtils.getInstance().addLocalReportId(workpackReport.getId());
                        Log.e("88888", "add id to list " + workpackReport.getName() + " " + workpackReport.getId());

                    }
                }

                // This assumes getAll returns the report's locations with the newest last. For
                // example, after the second turbine there are 6 locations, and indices 3, 4 and 5
                // become A, B and C.
                List<Location> locations = ManagerFactory.getLocationManager().getAll(workpackReport);

                Location bladeALocation = locations.get(locations.size() - 3);
                Location bladeBLocation = locations.get(locations.size() - 2);
                Location bladeCLocation = locations.get(locations.size() - 1);

                // Each model carries the blade letter and serial, the turbine fields, the
                // workpack's country, company, type, date and site name, and the id of the local
                // location it describes.
                LocationToCreateModel locationA = new LocationToCreateModel(
                        "A",
                        turbine.getBladeANumber(),
                        turbine.getTurbineName(),
                        turbine.getTurbineNumber(),
                        workpack.getCountry(),
                        workpack.getCompany(),
                        workpack.getInspectionType(),
                        workpack.getDate(), bladeALocation.getId(),
                        workpack.getName(),
                        "Internal Blade Inspection");

                LocationToCreateModel locationB = new LocationToCreateModel(
                        "B",
                        turbine.getBladeBNumber(),
                        turbine.getTurbineName(),
                        turbine.getTurbineNumber(),
                        workpack.getCountry(),
                        workpack.getCompany(),
                        workpack.getInspectionType(),
                        workpack.getDate(), bladeBLocation.getId(),
                        workpack.getName(),
                        "Internal Blade Inspection");

                LocationToCreateModel locationC = new LocationToCreateModel(
                        "C",
                        turbine.getBladeCNumber(),
                        turbine.getTurbineName(),
                        turbine.getTurbineNumber(),
                        workpack.getCountry(),
                        workpack.getCompany(),
                        workpack.getInspectionType(),
                        workpack.getDate(), bladeCLocation.getId(),
                        workpack.getName(),
                        "Internal Blade Inspection");

                locationToCreateModels.add(locationA);
                locationToCreateModels.add(locationB);
                locationToCreateModels.add(locationC);

                // Each blade location gets the ten shared properties plus its serial number and
                // blade letter, for 12 properties per location.
                saveLocationProperties(bladeALocation, turbine);
                saveLocationProperty("Blade Serial Number", turbine.getBladeANumber(), bladeALocation);
                saveLocationProperty("Blade name", "A", bladeALocation);

                saveLocationProperties(bladeBLocation, turbine);
                saveLocationProperty("Blade Serial Number", turbine.getBladeBNumber(), bladeBLocation);
                saveLocationProperty("Blade name", "B", bladeBLocation);

                saveLocationProperties(bladeCLocation, turbine);
                saveLocationProperty("Blade Serial Number", turbine.getBladeCNumber(), bladeCLocation);
                saveLocationProperty("Blade name", "C", bladeCLocation);
            }

            // If a queued workpack already uses this report's id as its client id, its locations
            // are updated. Otherwise a new Workpack built from the report is queued.
            boolean isContainsWorkpack = false;
            List<Workpack> workpacks = PrefUtils.getInstance().getWorkpacksToCreate();
            if (workpacks != null) {
                for (Workpack model : workpacks) {
                    if (model.getWorkPackClientId().equals(workpackReport.getId())) {
                        isContainsWorkpack = true;
                    }
                }
            }

            if (isContainsWorkpack) {
                PrefUtils.getInstance().updateCreatedWorkpack(locationToCreateModels, workpackReport);
            } else {
                PrefUtils.getInstance().setWorkpackToCreate(createWorkpackModelForserver(workpackReport, locationToCreateModels));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The screen is finished before the next one starts. Each start method also takes care
            // of clearing the back stack.
            finish();
            if (isForTurbine) {
                SearchActivity.startWithoutStack(PreviewWorkpackActivity.this, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));
            } else {
                SelectInspectionActivity.startWithoutStack(PreviewWorkpackActivity.this, 0, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));

            }
        }
    }

    /**
     * Returns the first of the user's reports whose middle server id equals clientId, or null if
     * none does.
     */
    private Report getCreatedLocallyReport(int clientId, String userName) {
        for (Report report : ManagerFactory.getReportManager().getAllByUserNameAscending(userName)) {
            if (report.getMiddleServerId().equals(clientId)) {
                return report;

            }
        }
        return null;
    }

    /**
     * Returns null for a null report. The server id is copied only when the background task set
     * isReportWithServerId; otherwise only the client id and locations are set.
     */
    private Workpack createWorkpackModelForserver(Report workpackReport, List<LocationToCreateModel> locationsToCreate) {
        if (workpackReport != null) {
            Workpack workpackModel = new Workpack();
            if (isReportWithServerId) {
                workpackModel.setServerId(workpackReport.getMiddleServerId());
            }
            workpackModel.setWorkPackClientId(workpackReport.getId());
            workpackModel.setLocations(locationsToCreate);
            return workpackModel;
        }

        return null;
    }

    /**
     * Writes the ten properties every blade location shares. The statuses, "Not Checked", "Open"
     * and "Released", are fixed, and the rest come from the turbine and the workpack.
     */
    private void saveLocationProperties(Location location, TurbineToCreateModel turbine) {

        saveLocationProperty("Turbine name", turbine.getTurbineName(), location);
        saveLocationProperty("Turbine Serial number", turbine.getTurbineNumber(), location);
        saveLocationProperty("Company", workpack.getCompany(), location);
        saveLocationProperty("Blade Status", "Not Checked", location);
        saveLocationProperty("Turbine Status", "Open", location);
        saveLocationProperty("Site", workpack.getName(), location);
        saveLocationProperty("Country", workpack.getCountry(), location);
        saveLocationProperty("Status", "Released", location);
        saveLocationProperty("Inspection Type", workpack.getInspectionType(), location);
        saveLocationProperty("Inspection Date", workpack.getDate(), location);
    }

    /**
     * Adds the property to the location's in-memory list and saves it through the tracking
     * manager, so both the object and the store hold it.
     */
    private void saveLocationProperty(String name, String value, Location location) {
        LocationProperty property = new LocationProperty();
        property.setName(name);
        property.setValue(value);
        property.setOwner(location);
        location.getProperties().add(property);
        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
    }

    /**
     * Returns true only when newValue is non-null and differs from the stored value. For example,
     * "Open" against "Open" gives false, and null always gives false.
     */
    protected boolean needPersistValue(LocationProperty property, String newValue) {
        return newValue != null && !newValue.equals(property.getValue());
    }
}
