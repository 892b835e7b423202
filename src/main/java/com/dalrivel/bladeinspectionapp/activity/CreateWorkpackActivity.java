/*
 * Collects a new site for inspection: a site name, a country chosen from a picker dialog, and a
 * growing list of turbines with their serial numbers. The turbine rows live in one list that both
 * this activity and the RecyclerView adapter work on. Edits from each row come back through the
 * listener and are matched to their entry by id. The Next button validates the site name, the
 * country and every turbine, and only when all pass does it copy the values into the workpack and
 * open the preview screen. Back navigation asks for confirmation unless nothing has been entered
 * yet.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.adapter.CreateTurbineAdapter;
import com.dalrivel.bladeinspectionapp.dialog.CountryPickerDialog;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.entity.WorkpackToCreateModel;
import com.dalrivel.bladeinspectionapp.eventbus.CountryPickedEvent;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.ValidationUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CreateWorkpackActivity extends AbstractKeelActivity {

    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CreateTurbineAdapter adapter;

    /**
     * Shared turbine rows: the adapter receives this list, the listener adds to it, removes from
     * it and edits it, and setWorkpack hands it to the workpack.
     */
    private List<TurbineToCreateModel> turbineToCreateModels = new ArrayList<>();

    EditText site;
    TextView country;
    TextView textCountry, textSelectSite;
    TextView errorSiteName, errorCountry;
    ViewGroup btnNext, layout;
    TextView textTest;

    private CountryPickerDialog countryPickerDialog;
    private DatePickerDialog datePicker;
    BladeInspectorToolbar toolbar;

    /**
     * Filled only by setWorkpack just before the preview opens, so it holds the values from the
     * last successful Next click.
     */
    private WorkpackToCreateModel workpack = new WorkpackToCreateModel();
    /**
     * Source of turbine ids: the first row gets this value and addItem increments it before each
     * new row, so ids in this activity never repeat, even after rows are removed.
     */
    private int idCounter = 189;

    /**
     * Convenience launcher, so callers need no knowledge of the intent this screen uses.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateWorkpackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_workpack);
        textSelectSite = findViewById(R.id.text_select_site);
        site = findViewById(R.id.et_site);
        country = findViewById(R.id.et_country);
        toolbar = findViewById(R.id.blade_inspector_toolbar);
        btnNext = findViewById(R.id.btn_next);
        errorSiteName = findViewById(R.id.error_site_name);
        textCountry = findViewById(R.id.text_select_country);
        errorCountry = findViewById(R.id.error_country);
        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);
        recyclerView = findViewById(R.id.recyclerView);

        View btnAdd = findViewById(R.id.btn_add);

        // Listeners are wired before the list is built; none of them touch the adapter, so the
        // order is harmless.
        btnNext.setOnClickListener(v -> nextClick());
        country.setOnClickListener(v -> countryClick());
        btnAdd.setOnClickListener(v -> addWorkcpack());
        // When the configured server URL equals this fixed address, the layout gets one background
        // colour and the test label is hidden; any other URL gets the second colour and shows the
        // label.
        if (PrefUtils.getInstance().getServerUrl().equals("https://app.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        setAsteriks(getString(R.string.insert_name_site), textSelectSite);
        setAsteriks(getString(R.string.country), textCountry);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list always starts with one empty turbine row, which onBackPressed relies on when it
        // checks the first row's name.
        TurbineToCreateModel turbineToCreateModel = new TurbineToCreateModel();
        turbineToCreateModel.setId(idCounter);
        turbineToCreateModels.add(turbineToCreateModel);

        // The adapter is given the same list instance, so later changes only need updateItems to
        // refresh the rows.
        adapter = new CreateTurbineAdapter(turbineToCreateModels, addInfoListener, true);
        recyclerView.setAdapter(adapter);

        toolbar.setTitle("Register site");
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Leaves at once only when the country, the site name and the first turbine's name are all
        // empty; any typed value shows the confirmation dialog.
        if (TextUtils.isEmpty(country.getText().toString()) && TextUtils.isEmpty(site.getText().toString())) {
            // The size check keeps get(0) from failing if every row has been removed, and then the
            // dialog is shown.
            if (turbineToCreateModels != null && turbineToCreateModels.size() > 0 && TextUtils.isEmpty(turbineToCreateModels.get(0).getTurbineName())) {
                super.onBackPressed();
                return;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.are_you_sure_text)
                .setMessage(R.string.are_you_sure_cancel)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBack();
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Inside the dialog's anonymous listener, calling onBackPressed() would reach this override
     * again and reopen the dialog, so this helper calls the superclass behaviour directly.
     */
    private void onBack() {
        super.onBackPressed();
    }

    /**
     * Callbacks that the turbine rows use to report edits and add or remove requests to the
     * activity.
     */
    public interface AddInfoListener {
        void setTurbineName(String name, TurbineToCreateModel turbineToCreateModel);

        void setSerialNumber(String number, TurbineToCreateModel turbineToCreateModel);

        void setBladeANumber(String number, TurbineToCreateModel turbineToCreateModel);

        void setBladeBNumber(String number, TurbineToCreateModel turbineToCreateModel);

        void setBladeCNumber(String number, TurbineToCreateModel turbineToCreateModel);

        void removeItem(TurbineToCreateModel turbineToCreateModel);

        void addItem();
    }

    /**
     * Each setter finds its target by comparing ids rather than references, so the model passed in
     * may be a different object with the same id; if no id matches, nothing changes.
     */
    private AddInfoListener addInfoListener = new AddInfoListener() {
        @Override
        public void setTurbineName(String name, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel1.getId() == turbineToCreateModel.getId()) {
                    turbineToCreateModel1.setTurbineName(name);
                }
            }
        }

        @Override
        public void setSerialNumber(String number, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel1.getId() == turbineToCreateModel.getId()) {
                    turbineToCreateModel1.setTurbineNumber(number);
                }
            }
        }

        @Override
        public void setBladeANumber(String number, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel1.getId() == turbineToCreateModel.getId()) {
                    turbineToCreateModel1.setBladeANumber(number);
                }
            }
        }

        @Override
        public void setBladeBNumber(String number, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel1.getId() == turbineToCreateModel.getId()) {
                    turbineToCreateModel1.setBladeBNumber(number);
                }
            }
        }

        @Override
        public void setBladeCNumber(String number, TurbineToCreateModel turbineToCreateModel) {
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel1.getId() == turbineToCreateModel.getId()) {
                    turbineToCreateModel1.setBladeCNumber(number);
                }
            }
        }

        @Override
        public void addItem() {
            TurbineToCreateModel turbineToCreateModel = new TurbineToCreateModel();
            // Increment first so the new id is one past the last id handed out; with the start
            // value of 189, the second row gets 190.
            idCounter++;
            turbineToCreateModel.setId(idCounter);
            turbineToCreateModels.add(turbineToCreateModel);
            adapter.updateItems(turbineToCreateModels);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void removeItem(TurbineToCreateModel turbineToCreateModel) {
            // The loop keeps the index of the last id match; -1 means the id is not in the list
            // and the list stays as it is.
            int index = -1;
            for (TurbineToCreateModel turbineToCreateModel1 : turbineToCreateModels) {
                if (turbineToCreateModel.getId() == turbineToCreateModel1.getId()) {
                    index = turbineToCreateModels.indexOf(turbineToCreateModel1);
                }
            }
            if (index > -1) {
                turbineToCreateModels.remove(index);
                adapter.updateItems(turbineToCreateModels);
            }
        }
    };

    /**
     * Reads the current text of both fields at call time, so it must run after validation and
     * before the workpack is passed on.
     */
    public void setWorkpack() {
        workpack.setName(site.getText().toString());
        workpack.setCountry(country.getText().toString());
        workpack.setTurbineToCreateModels(turbineToCreateModels);
    }

    /**
     * Validation shows its own error indicators, so a failed check simply leaves the user on this
     * screen.
     */
    void nextClick() {
        if (isAllFieldsValid()) {
            setWorkpack();
            PreviewWorkpackActivity.start(CreateWorkpackActivity.this, workpack, false);
        }

    }

    void addWorkcpack() {
        SelectSiteActivity.start(CreateWorkpackActivity.this);
    }

    void countryClick() {
        countryPickerDialog = new CountryPickerDialog(CreateWorkpackActivity.this);
        countryPickerDialog.show();
    }

    /**
     * Receives the country chosen in the picker dialog and writes it into the field that
     * isAllFieldsValid later checks for emptiness.
     */
    @Subscribe
    public void countryPicked(CountryPickedEvent event) {
        country.setText(event.getCountry());
    }

    /**
     * Returns true when a row at a position other than index has the same name; for names A, B, A,
     * checking index 0 finds the third row.
     */
    private boolean isTurbineNameExist(String turbineName, int index) {

        for (TurbineToCreateModel turbineToCreateModel : turbineToCreateModels) {

            if (turbineToCreateModel.getTurbineName().equals(turbineName) && turbineToCreateModels.indexOf(turbineToCreateModel) != index) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every check runs even after an earlier one fails, so the site error, the turbine row errors,
     * the duplicate toast and the country error all update in one pass.
     */
    private boolean isAllFieldsValid() {
        boolean isWorkpackValid = true;
        boolean isTurbineValid = true;
        boolean isCountryValid = true;
        int countEmpty = 0;
        boolean isDuplicated = false;

        // This call takes the error view as well, so it can show or hide the site name error
        // itself.
        isWorkpackValid = ValidationUtils.isTurbineNameValid(site.getText().toString(), errorSiteName);
        // countEmpty adds one for each failing field across all rows; two turbines where one lacks
        // blade B and blade C numbers give 2.
        for (TurbineToCreateModel turbineToCreateModel : turbineToCreateModels) {
            if (!ValidationUtils.isTurbineNameValidWithoutField(turbineToCreateModel.getTurbineName())) {
                countEmpty++;
            }
            if (!ValidationUtils.isTurbineSerialNumberValidWithoutField(turbineToCreateModel.getTurbineNumber())) {
                countEmpty++;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeANumber())) {
                countEmpty++;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeBNumber())) {
                countEmpty++;
            }
            if (!ValidationUtils.isBladeSerialNumberValidWithoutField(turbineToCreateModel.getBladeCNumber())) {
                countEmpty++;
            }
            // A single row cannot duplicate itself, so the name comparison is skipped then.
            if (turbineToCreateModels.size() > 1) {
                if (isTurbineNameExist(turbineToCreateModel.getTurbineName(), turbineToCreateModels.indexOf(turbineToCreateModel))) {
                    isDuplicated = true;
                }
            }
        }
        isTurbineValid = countEmpty == 0;
        // Any invalid field in any row makes the adapter show its errors; the errors are not tied
        // to the single row that failed.
        if (!isTurbineValid) {
            adapter.showErrors();
        }

        if (isDuplicated) {
            Toast.makeText(this, R.string.error_names_duplicated, Toast.LENGTH_SHORT).show();
        }

        // Only checks that a country was picked; its value is not checked further.
        isCountryValid = !TextUtils.isEmpty(country.getText().toString());
        if (!isCountryValid) {
            errorCountry.setVisibility(View.VISIBLE);
        } else {
            errorCountry.setVisibility(View.GONE);
        }

        if (isWorkpackValid && isTurbineValid && isCountryValid && !isDuplicated) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a space and a red asterisk to mark the label as required; for Country the text
     * becomes Country *, with the span from 8 to 9 covering only the asterisk.
     */
    private void setAsteriks(String text, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(text);
        builder.append(" ");
        int start = builder.length();
        builder.append("*");
        int end = builder.length();

        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

}
