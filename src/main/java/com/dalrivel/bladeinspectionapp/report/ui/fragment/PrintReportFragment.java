/*
 * Lets the user request a server-generated report for the current report record. Report types come
 * from stored preferences, filtered by the reportObjectType intent extra. Choosing one in the
 * spinner rebuilds a form from its field configurations, and each widget writes its value straight
 * back into its PrintReportFieldConfigData, so those objects carry the entered values into the
 * request. The print button checks for field errors and a selected report, then posts the request.
 * If the post fails, the request is saved as a queue row and SyncReportQueueService is started to
 * retry it.
 */
package com.dalrivel.bladeinspectionapp.report.ui.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.ReportQueue;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportFieldConfigData;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportRequestData;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportUiData;
import com.dalrivel.bladeinspectionapp.report.rest.ReportService;
import com.dalrivel.bladeinspectionapp.report.service.SyncReportQueueService;
import com.dalrivel.bladeinspectionapp.report.ui.ReportQueueActivity;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.ui.fragment.AbstractFragment;
import com.dalrivel.bladeinspectionapp.ui.widget.InstantAutoCompleteTextView;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class PrintReportFragment extends AbstractFragment {

    /**
     * Initial status stored with each queue row created when sending fails.
     */
    private static final String STATUS_IN_QUEUE = "In queue";

    /**
     * Email inputs read by getEmailInfo when a request is built; they are used only while the
     * email checkbox is ticked.
     */
    private RecipientEditTextView emailRecipients;
    private EditText emailSubject, emailBody;
    /**
     * Progress dialog shown while a generate request is in flight; each send replaces it.
     */
    private ProgressDialog pDialog;
    private CheckBox emailCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_print_report, container, false);
        emailRecipients = layout.findViewById(R.id.fragmentPrintReportEmailRecipients);
        emailSubject = layout.findViewById(R.id.fragmentPrintReportEmailSubject);
        emailBody = layout.findViewById(R.id.fragmentPrintReportEmailBody);
        // The RFC 822 tokenizer splits typed text into separate address chips, and the recipient
        // adapter supplies address suggestions.
        emailRecipients.setTokenizer(new Rfc822Tokenizer());
        emailRecipients.setAdapter(new BaseRecipientAdapter(getContext()));
        LinearLayout emailContainer = layout.findViewById(R.id.fragmentPrintReportEmailContainer);
        emailCheckBox = layout.findViewById(R.id.fragmentPrintReportEmailCheckBox);
        // The email fields show only while the box is ticked; unticking hides them but keeps their
        // contents.
        emailCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                emailContainer.setVisibility(View.VISIBLE);
            } else {
                emailContainer.setVisibility(View.GONE);
            }
        });
        final LinearLayout configContainer = layout.findViewById(R.id.fragmentPrintReportConfigContainer);
        final Button printButton = layout.findViewById(R.id.fragmentPrintReportPrint);
        final Spinner reportTypeSpinner = layout.findViewById(R.id.fragmentPrintReportTypeSpinner);
        // Spinners report their initial selection through onItemSelected, so the first report
        // type's form is built as soon as the spinner is laid out. With an empty list nothing is
        // selected, and no form, email box or print button is set up.
        reportTypeSpinner.setAdapter(new ReportTypeAdapter(getActivity(), getPrintReportUiData()));
        reportTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrintReportUiData printReportUiData = (PrintReportUiData) parent.getAdapter().getItem(position);
                // Each selection replaces the previous form, resets the email body to the new
                // report title and rebinds the print button to the new type's data.
                buildConfigUi(printReportUiData, configContainer);
                emailCheckBox.setVisibility(View.VISIBLE);
                emailBody.setText(printReportUiData.getReportTitle());
                addPrintButton(printReportUiData, printButton, configContainer);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return layout;
    }

    /**
     * Keeps the stored configurations whose target types include the type passed in the launching
     * intent's reportObjectType extra; the extra is read again for each configuration.
     */
    private List<PrintReportUiData> getPrintReportUiData() {
        return StreamSupport
                .stream(ManagerFactory.getPrefManager().getPrintReportConfig())
                .filter(c -> c.getTargetObjectTypes()
                        .contains((PrintReportUiData.TargetObjectType) getActivity().getIntent().getSerializableExtra("reportObjectType")))
                .collect(Collectors.toList());
    }

    /**
     * setOnClickListener replaces any earlier listener, so after several selections only the
     * latest type is sent. Field errors are checked before the report selection, so a form with
     * errors shows the fill-all-fields toast even when no report is chosen.
     */
    private void addPrintButton(final PrintReportUiData printReportUiData, Button printButton, final LinearLayout configContainer) {
        printButton.setVisibility(View.VISIBLE);
        printButton.setOnClickListener((View v) -> {
            if (hasError(configContainer)) {
                App.getInstance().toast(R.string.toast_error_fill_all_fields);
            } else {
                if (state.getReport() == null) {
                    App.getInstance().toast(R.string.toast_no_report_selected);
                } else {
                    sendReportRequest(printReportUiData, configContainer);
                }
            }
        });
    }

    private PrintReportRequestData.EmailInfo getEmailInfo() {
        // A null result means the request goes out without mail settings: the box is either
        // unticked or ticked with zero recipient chips.
        if (!emailCheckBox.isChecked() || emailRecipients.getRecipients().length == 0) {
            return null;
        }
        PrintReportRequestData.EmailInfo emailInfo = new PrintReportRequestData.EmailInfo();
        // Each chip's value is taken as the address string; subject and body are sent as typed,
        // even when empty.
        emailInfo.setSendTo(StreamSupport.stream(Arrays.asList(emailRecipients.getRecipients()))
                .map(c -> c.getValue().toString())
                .collect(Collectors.toList()));
        emailInfo.setSubject(emailSubject.getText().toString());
        emailInfo.setBody(emailBody.getText().toString());
        return emailInfo;
    }

    private void buildConfigUi(PrintReportUiData printReportUiData, ViewGroup configContainer) {
        // Old widgets are removed, but the config objects of the previous type keep whatever
        // values they were given.
        configContainer.removeAllViews();
        List<PrintReportFieldConfigData> config = printReportUiData.getConfiguration();
        for (final PrintReportFieldConfigData printReportFieldConfigData : config) {
            // TEXT and TEXTAREA both get a single EditText. An editable COMBOBOX gets a free-text
            // field with suggestions and a fixed one gets a spinner. Any other field type adds no
            // widget and its config value is left unchanged.
            if (printReportFieldConfigData.getFormFieldType() == PrintReportFieldConfigData.FormFieldType.TEXT) {
                addEditTextView(printReportFieldConfigData, configContainer);
            } else if (printReportFieldConfigData.getFormFieldType() == PrintReportFieldConfigData.FormFieldType.TEXTAREA) {
                addEditTextView(printReportFieldConfigData, configContainer);
            } else if (printReportFieldConfigData.getFormFieldType() == PrintReportFieldConfigData.FormFieldType.CHECKBOX) {
                addCheckBoxView(printReportFieldConfigData, configContainer);
            } else if (printReportFieldConfigData.getFormFieldType() == PrintReportFieldConfigData.FormFieldType.COMBOBOX) {
                if (printReportFieldConfigData.isEditable()) {
                    addAutoCompleteTextView(printReportFieldConfigData, configContainer);
                } else {
                    addSpinnerView(printReportFieldConfigData, configContainer);
                }
            } else if (printReportFieldConfigData.getFormFieldType() == PrintReportFieldConfigData.FormFieldType.DATE) {
                addDatePickerView(printReportFieldConfigData, configContainer);
            }
        }
    }

    /**
     * Label placed above each field, with the same full-width bottom margin as the field itself.
     */
    private void addHeaderTextView(String text, ViewGroup container) {
        TextView textView = new TextView(getContext());
        textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        textView.setText(text);
        setMargins(textView);
        container.addView(textView);
    }

    private void addEditTextView(final PrintReportFieldConfigData printReportFieldConfigData, ViewGroup container) {
        addHeaderTextView(printReportFieldConfigData.getFieldLabel(), container);
        final EditText editText = new EditText(getContext());
        editText.setBackgroundResource(R.drawable.list_item_border_normal);
        // Text changes are debounced: a value is validated and written into the config only after
        // 500 ms with no further edits. This runs on the main thread because setError touches the
        // view.
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        subject.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(v -> setEditTextValue(v, printReportFieldConfigData, editText), ex -> {
                    Log.i(getClass().getSimpleName(), Log.getStackTraceString(ex));
                });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        });
        // Set after the watcher is attached, so the default goes through the same debounced path
        // and is validated like typed text.
        editText.setText(printReportFieldConfigData.getDefaultValue());
        setMargins(editText);
        setMinimumHeight(editText);
        container.addView(editText);
    }

    private void addCheckBoxView(PrintReportFieldConfigData printReportFieldConfigData, ViewGroup container) {
        addHeaderTextView(printReportFieldConfigData.getFieldLabel(), container);
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setBackgroundResource(R.drawable.list_item_border_normal);
        // parseBoolean ticks the box only for a default of "true" in any letter case; null or any
        // other text leaves it unticked.
        checkBox.setChecked(Boolean.parseBoolean(printReportFieldConfigData.getDefaultValue()));
        // The listener is attached after setChecked, so the default itself is not written into the
        // config; the value changes only when the user toggles the box.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> printReportFieldConfigData.setValue(String.valueOf(isChecked)));
        setMargins(checkBox);
        setMinimumHeight(checkBox);
        container.addView(checkBox);
    }

    private void addSpinnerView(final PrintReportFieldConfigData printReportFieldConfigData, ViewGroup container) {
        addHeaderTextView(printReportFieldConfigData.getFieldLabel(), container);
        final Spinner spinner = new Spinner(getContext());
        // The options are the field's store entries, in their stored order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, printReportFieldConfigData.getStore());
        spinner.setAdapter(adapter);
        spinner.setBackgroundResource(R.drawable.list_item_border_spinner);
        // The initial selection also fires this listener, so the first store entry becomes the
        // value without any user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getSelectedItemPosition equals position here, so this stores the chosen option's
                // text.
                printReportFieldConfigData.setValue(adapter.getItem(spinner.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setMargins(spinner);
        setMinimumHeight(spinner);
        container.addView(spinner);
    }

    /**
     * Free-text combobox. Unlike the plain text field it gets no default text, so its config value
     * stays unchanged until the user types. Typing goes through the same 500 ms debounce and blank
     * check.
     */
    private void addAutoCompleteTextView(final PrintReportFieldConfigData printReportFieldConfigData, ViewGroup container) {
        addHeaderTextView(printReportFieldConfigData.getFieldLabel(), container);
        final InstantAutoCompleteTextView autoCompleteTextView = new InstantAutoCompleteTextView(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, printReportFieldConfigData.getStore());
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setBackgroundResource(R.drawable.list_item_border_spinner);
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        subject.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(v -> setEditTextValue(v, printReportFieldConfigData, autoCompleteTextView), ex -> {
                    Log.i(getClass().getSimpleName(), Log.getStackTraceString(ex));
                });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        });
        setMargins(autoCompleteTextView);
        setMinimumHeight(autoCompleteTextView);
        container.addView(autoCompleteTextView);
    }

    /**
     * Shared validator for text inputs. When blanks are not allowed, empty text shows the error
     * and leaves the config value as it was; otherwise the error is cleared and the text is
     * stored. Only length zero counts as blank, so a single space passes.
     */
    private void setEditTextValue(String text, final PrintReportFieldConfigData printReportFieldConfigData, EditText editText) {
        if (!printReportFieldConfigData.isAllowBlank() && text.length() == 0) {
            editText.setError(getString(R.string.fragment_print_report_field_validation_error));
        } else {
            editText.setError(null);
            printReportFieldConfigData.setValue(text);
        }
    }

    private void addDatePickerView(final PrintReportFieldConfigData printReportFieldConfigData, ViewGroup container) {
        addHeaderTextView(printReportFieldConfigData.getFieldLabel(), container);
        // Today's date is the initial value, and the picker dialog opens on it every time, because
        // these three numbers are captured once here.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        final EditText datePickerEditText = new EditText(getContext());
        // The field is not focusable, so a tap opens the date dialog instead of the keyboard.
        datePickerEditText.setFocusable(false);
        datePickerEditText.setBackgroundResource(R.drawable.list_item_border_spinner);
        datePickerEditText.setOnClickListener((View view) -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    (DatePicker view1, int year, int monthOfYear, int dayOfMonth) -> {
                        // The picked date becomes midnight local time of that day, and its epoch
                        // milliseconds are stored as the value.
                        Calendar dateCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        datePickerEditText.setText(formatDateValue(dateCalendar));
                        printReportFieldConfigData.setValue(String.valueOf(dateCalendar.getTime().getTime()));
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });
        datePickerEditText.setText(formatDateValue(calendar));
        // The initial value is the current instant including the time of day, not midnight, so an
        // untouched field sends a different time than picking today would.
        printReportFieldConfigData.setValue(String.valueOf(calendar.getTime().getTime()));
        setMargins(datePickerEditText);
        setMinimumHeight(datePickerEditText);
        container.addView(datePickerEditText);
    }

    /**
     * Uses the default locale's medium date style for display only; the config keeps the value in
     * milliseconds.
     */
    private String formatDateValue(Calendar calendar) {
        DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(calendar.getTime());
    }

    private void setMargins(View v) {
        // LinearLayout params fit the LinearLayout containers used here: full width, wrapped
        // height and a bottom gap of list_view_margin.
        ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.list_view_margin));
        v.setLayoutParams(mlp);
    }

    private void setMinimumHeight(View v) {
        // Minimum height taken from margin_40dp, converted to pixels.
        v.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.margin_40dp));
    }

    /**
     * The post runs on the io scheduler and its result is delivered on the main thread. The
     * progress dialog opens when the subscription starts and is dismissed after either outcome.
     * Success and failure show the same added-to-queue snackbar; failure also stores the request
     * locally and starts the retry service.
     */
    private void sendReportRequest(final PrintReportUiData printReportUiData, final ViewGroup configContainer) {
        final PrintReportRequestData requestData = getPrintReportRequestData(printReportUiData);
        RetrofitFactory
                .createService(ReportService.class)
                .generate(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showDialog)
                .doAfterTerminate(this::dismissDialog)
                .subscribe(
                        v -> snack(configContainer),
                        ex -> {
                            // The row is written before the service starts, so the service finds
                            // it when it loads the queue for the current report.
                            addReportToQueue(printReportUiData, requestData);
                            snack(configContainer);
                            startSyncReportQueueService();
                        });
    }

    private PrintReportRequestData getPrintReportRequestData(PrintReportUiData printReportUiData) {
        // Uses the selected report's middle-server id; the print button handler checks that a
        // report is selected before this runs.
        PrintReportRequestData requestData =
                new PrintReportRequestData(printReportUiData, state.getReport().getMiddleServerId(), getEmailInfo());
        requestData.setEquipmentIds(getActivity().getIntent().getIntegerArrayListExtra("locationIds"));
        requestData.setLocationIds(getActivity().getIntent().getIntegerArrayListExtra("equipmentIds"));
        return requestData;
    }

    private void addReportToQueue(PrintReportUiData printReportUiData, PrintReportRequestData printReportRequestData) {
        // The request is stored as JSON so SyncReportQueueService can parse it back into
        // PrintReportRequestData when it retries.
        ReportQueue reportQueue = new ReportQueue(state.getReport(), printReportUiData.getReportType(), printReportUiData.getReportTitle(),
                JsonUtils.objectToJson(printReportRequestData), STATUS_IN_QUEUE, state.getUserName());
        DaoFactory.getReportQueueDao().createEntity(reportQueue);
    }

    private void snack(ViewGroup configContainer) {
        // The callback can arrive after the fragment has been detached; in that case no snackbar
        // is shown.
        if (!isAdded()) {
            return;
        }
        Snackbar snackbar =
                Snackbar.make(configContainer, R.string.snack_report_request_added_to_queue, Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.GREEN)
                        .setAction(R.string.snack_report_queue_title, v -> startReportQueueActivity());
        View snackbarView = snackbar.getView();
        // The message view is looked up by the Material library's id to make its text white; the
        // action text is green.
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    private void startReportQueueActivity() {
        // Without a selected report the queue screen is not opened and only a toast is shown.
        if (state.getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            return;
        }
        Intent intent = new Intent(getActivity(), ReportQueueActivity.class);
        // If a queue screen is already in the task, CLEAR_TOP closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    private void startSyncReportQueueService() {
        // Started with the application context, so it works even if the fragment's activity is
        // gone by the time the error arrives.
        Intent intent = new Intent(App.getInstance(), SyncReportQueueService.class);
        App.getInstance().startService(intent);
    }

    /**
     * Scans only the form's direct children. Any TextView subclass with an error set counts, such
     * as the text and free-text combobox fields. Spinners are not TextViews and never block
     * printing.
     */
    private boolean hasError(ViewGroup configContainer) {
        for (int i = 0; i < configContainer.getChildCount(); i++) {
            View view = configContainer.getChildAt(i);
            if (view instanceof TextView && ((TextView) view).getError() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean dismissDialog() {
        // Posted to the main looper so dismiss runs on the UI thread; the boolean result of post
        // is not used.
        return new Handler(Looper.getMainLooper()).post(pDialog::dismiss);
    }

    private void showDialog() {
        // Indeterminate dialog; every new send overwrites this reference.
        pDialog = ProgressDialog.show(getContext(),
                getContext().getString(R.string.p_dialog_rest_task_title),
                getContext().getString(R.string.p_dialog_rest_task_message), true);
    }

    /**
     * Shows each report type by its title, using the same dropdown row layout for the closed
     * spinner and its open list.
     */
    private static class ReportTypeAdapter extends ArrayAdapter<PrintReportUiData> {

        public ReportTypeAdapter(Context context, List<PrintReportUiData> objects) {
            // Resource id -1 is never inflated because both view methods are overridden to use
            // createView.
            super(context, -1, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent);
        }

        public View createView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(getItem(position).getReportTitle());
            return convertView;
        }
    }
}
