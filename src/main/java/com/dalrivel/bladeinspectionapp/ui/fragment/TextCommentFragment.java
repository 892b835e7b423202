/*
 * Shows one equipment checklist record, found by the activity's "objectId" intent extra, and saves
 * each edit back through the equipment checklist manager. The sections are the status spinner, the
 * check text, a free comment, severity, discipline, a corrective action with its date, and HTML
 * documentation. onCreate loads the record and its checklist, which onCreateView and every
 * invalidate method then read. Picking a status saves it and re-runs the invalidate methods, which
 * show or hide the severity, discipline and corrective action sections. Spinner and date edits
 * save on a later main-thread pass, and typed text saves after a 500 ms pause.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.adapter.CheckItemSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class TextCommentFragment extends Fragment {
    /**
     * Maximum length of the comment field, enforced by the filter from createCommentLimitFilter;
     * any input cut to fit this limit raises a toast.
     */
    private static final int COMMENT_LENGTH = 1024;

    private Checklist checklist;
    private EquipmentChecklist equipmentChecklist;
    private TextView severityDescription, disciplineDescription, correctiveActionLabel, webViewDescription;
    private EditText correctiveAction, correctiveActionDate;
    private Spinner severitySpinner, disciplineSpinner, correctiveActionSpinner;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra gives -1 when the extra is missing, and that value is passed to getById
        // unchanged.
        final Integer objectId = getActivity().getIntent().getIntExtra("objectId", -1);
        equipmentChecklist = ManagerFactory.getEquipmentCheckListManager().getById(objectId);
        checklist = equipmentChecklist.getChecklist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_comment_text, container, false);

        final Spinner status = view.findViewById(R.id.fragmentCommentsStatusSpinner);
        final List<ChecklistStatus> list = checklist.getStatuses();
        final CheckItemSpinnerAdapter adapter = new CheckItemSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        status.setAdapter(adapter);
        // The saved status is selected only when the checklist offers it; otherwise the spinner
        // keeps its first position.
        if (list.contains(equipmentChecklist.getStatus())) {
            status.setSelection(adapter.getPosition(equipmentChecklist.getStatus()));
        }
        // A non-editable record keeps the spinner visible but locked.
        status.setEnabled(equipmentChecklist.isEditable());
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The empty observable only completes, so the block runs on the main thread after
                // this callback returns rather than inside it; Spinner also reports its first
                // laid-out selection here, so this can run without a user pick.
                Observable.empty()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            // The status is saved first because the four invalidate calls after it
                            // read equipmentChecklist.getStatus() to decide what to show.
                            updateEqChecklistStatus(position);
                            invalidateSeverity();
                            invalidateDiscipline();
                            invalidateCorrectiveActionDate();
                            invalidateWebView();
                        })
                        .subscribe();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            private void updateEqChecklistStatus(int position) {
                // The position comes from the same adapter the spinner was built with, so it maps
                // back to one of checklist.getStatuses().
                final ChecklistStatus status = (ChecklistStatus) adapter.getItem(position);
                equipmentChecklist.setStatus(status);
                ManagerFactory.getEquipmentCheckListManager().createOrUpdate(equipmentChecklist);
            }
        });

        TextView checkThat = view.findViewById(R.id.fragmentCommentCheckThat);
        checkThat.setText(checklist.getText());

        // The note is set before the filter and the watcher are attached, so loading it is neither
        // cut to COMMENT_LENGTH nor saved again.
        final EditText commentEditText = view.findViewById(R.id.fragmentCommentEditText);
        commentEditText.setEnabled(equipmentChecklist.isEditable());
        commentEditText.setText(equipmentChecklist.getNote());
        commentEditText.setFilters(createCommentLimitFilter());
        commentEditText.addTextChangedListener(createCommentTextWatcher());

        // Every view field must be assigned before its invalidate call, because the show and hide
        // methods use these fields directly.
        severityDescription = view.findViewById(R.id.fragmentSeverityDescription);
        severitySpinner = view.findViewById(R.id.fragmentCommentSeveritySpinner);
        invalidateSeverity();

        disciplineDescription = view.findViewById(R.id.fragmentDisciplineDescription);
        disciplineSpinner = view.findViewById(R.id.fragmentCommentDisciplineSpinner);
        invalidateDiscipline();

        correctiveActionLabel = view.findViewById(R.id.fragmentCommentCorrectiveActionDescription);
        correctiveAction = view.findViewById(R.id.fragmentCommentCorrectiveActionEditText);
        correctiveActionSpinner = view.findViewById(R.id.fragmentCommentCorrectiveActionSpinner);
        correctiveActionDate = view.findViewById(R.id.fragmentCommentCorrectiveActionDateEditText);
        invalidateCorrectiveActionDate();

        webViewDescription = view.findViewById(R.id.fragmentDocumentationDescription);
        webView = view.findViewById(R.id.fragmentCommentDocumentation);
        invalidateWebView();

        return view;
    }

    /**
     * Severity is shown or hidden from the current status; each show builds a new adapter and
     * listener, so status changes reload the stored severity.
     */
    private void invalidateSeverity() {
        if (equipmentChecklist.getStatus().hasSeverity()) {
            showSeverity(severitySpinner);
        } else {
            hideSeverity(severityDescription, severitySpinner);
        }
    }

    private void invalidateDiscipline() {
        if (equipmentChecklist.getStatus().hasDiscipline()) {
            showDiscipline(disciplineSpinner);
        } else {
            hideDiscipline(disciplineDescription, disciplineSpinner);
        }
    }

    /**
     * Depends only on the checklist's documentation caption, so a status change reloads the same
     * page.
     */
    private void invalidateWebView() {
        if (!TextUtils.isEmpty(checklist.getDocumentationCaption())) {
            showDocumentation(webView);
        } else {
            hideDocumentation(webView);
        }
    }

    private void invalidateCorrectiveActionDate() {
        if (equipmentChecklist.getStatus().showCorrectiveAction()) {
            showCorrectiveAction(correctiveAction, correctiveActionDate);
        } else {
            hideCorrectiveAction(correctiveActionLabel, correctiveAction, correctiveActionSpinner, correctiveActionDate);
        }
    }

    private void hideDocumentation(WebView webView) {
        webView.setVisibility(View.GONE);
        webViewDescription.setVisibility(View.GONE);
    }

    private void showDocumentation(WebView webView) {
        // The caption is loaded as HTML with scripts off and a transparent background, and its
        // label is shown with it.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadData(checklist.getDocumentationCaption(), "text/html", null);
        webView.setVisibility(View.VISIBLE);
        webViewDescription.setVisibility(View.VISIBLE);
    }

    private void showSeverity(Spinner severitySpinner) {
        final ArrayAdapter<String> severitiesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, checklist.getSeveritiesList());
        severitySpinner.setEnabled(equipmentChecklist.isEditable());
        severitySpinner.setAdapter(severitiesAdapter);
        // ArrayAdapter.getPosition returns -1 when the stored severity is not in the list. The
        // listener is attached after this selection.
        severitySpinner.setSelection(severitiesAdapter.getPosition(equipmentChecklist.getSeverity()));
        severitySpinner.setOnItemSelectedListener(createSeveritySpinnerListener(severitiesAdapter));
        severitySpinner.setVisibility(View.VISIBLE);

        // With one severity there is nothing to choose, so the spinner is drawn with the plain
        // border and disabled even for an editable record.
        if (checklist.getSeveritiesList().size() == 1) {
            severitySpinner.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.list_item_border_normal));
            severitySpinner.setEnabled(false);
        }

        severityDescription.setVisibility(View.VISIBLE);
    }

    private void hideSeverity(TextView severityDescription, Spinner severitySpinner) {
        severitySpinner.setVisibility(View.GONE);
        severityDescription.setVisibility(View.GONE);
    }

    /**
     * Same pattern as showSeverity, using the discipline list and the stored discipline.
     */
    private void showDiscipline(Spinner disciplineSpinner) {
        final ArrayAdapter<String> disciplineAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, checklist.getDisciplineList());
        disciplineSpinner.setEnabled(equipmentChecklist.isEditable());
        disciplineSpinner.setAdapter(disciplineAdapter);
        disciplineSpinner.setSelection(disciplineAdapter.getPosition(equipmentChecklist.getDiscipline()));
        disciplineSpinner.setOnItemSelectedListener(createDisciplineSpinnerListener(disciplineAdapter));
        disciplineSpinner.setVisibility(View.VISIBLE);

        // A single discipline option is fixed the same way as a single severity.
        if (checklist.getDisciplineList().size() == 1) {
            disciplineSpinner.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.list_item_border_normal));
            disciplineSpinner.setEnabled(false);
        }

        disciplineDescription.setVisibility(View.VISIBLE);
    }

    private void hideDiscipline(TextView disciplineDescription, Spinner disciplineSpinner) {
        disciplineSpinner.setVisibility(View.GONE);
        disciplineDescription.setVisibility(View.GONE);
    }

    /**
     * Only hides the views; the stored corrective action and date stay in the record.
     */
    private void hideCorrectiveAction(TextView correctiveActionDescription,
                                      EditText correctiveAction,
                                      Spinner correctiveActionSpinner,
                                      EditText correctiveActionDate) {
        correctiveActionDescription.setVisibility(View.GONE);
        correctiveAction.setVisibility(View.GONE);
        correctiveActionDate.setVisibility(View.GONE);
        correctiveActionSpinner.setVisibility(View.GONE);
    }

    private void showCorrectiveAction(EditText correctiveAction, EditText correctiveActionDate) {
        // Item 0 of actions is the hint string from getActions, which the editable adapter renders
        // as a hint.
        final List<String> actions = getActions();
        final ArrayAdapter<String> adapter = createEditableAdapter(actions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        correctiveActionSpinner.setAdapter(adapter);
        // Picking an action copies it into the text field, whose watcher then saves it.
        correctiveActionSpinner.setOnItemSelectedListener(createEditableSpinnerListener(correctiveAction, correctiveActionSpinner, adapter));

        correctiveAction.setEnabled(equipmentChecklist.isEditable());
        // The text is set before the watcher is added, so showing the stored action does not
        // trigger a save.
        correctiveAction.setText(equipmentChecklist.getCorrectiveAction());
        correctiveAction.addTextChangedListener(createCorrectiveActionTextWatcher());

        // The calendar is read once here, so the picker opens on the date this section was shown,
        // not on the stored corrective action date.
        final Calendar calendar = Calendar.getInstance();
        if (equipmentChecklist.getCorrectiveActionDate() != null) {
            correctiveActionDate.setText(formatDateValue(equipmentChecklist.getCorrectiveActionDate()));
        }
        correctiveActionDate.setEnabled(equipmentChecklist.isEditable());
        correctiveActionDate.setOnClickListener(view ->
                new DatePickerDialog(
                        getContext(),
                        createOnDateSetListener(correctiveActionDate),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                ).show());

        correctiveActionLabel.setVisibility(View.VISIBLE);
        correctiveAction.setVisibility(View.VISIBLE);
        correctiveActionDate.setVisibility(View.VISIBLE);
        correctiveActionSpinner.setVisibility(View.VISIBLE);
        correctiveActionSpinner.setEnabled(equipmentChecklist.isEditable());
    }

    private AdapterView.OnItemSelectedListener createEditableSpinnerListener(EditText editText,
                                                                             Spinner arrayAdapterSpinner,
                                                                             ArrayAdapter<String> adapter) {
        // Turns the spinner into a picker for the text field, with item 0 as a resting hint.
        // Picking item 2 puts adapter item 2 into editText, which fires the corrective action
        // watcher and saves after 500 ms. The spinner then goes back to item 0 without animation,
        // so the same item can be picked again.
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint, and reports of it, including the reset below, leave the
                // text untouched.
                if (position != 0) {
                    editText.setText(adapter.getItem(position));
                }
                arrayAdapterSpinner.setSelection(0, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    private TextWatcher createCorrectiveActionTextWatcher() {
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        // Only the last value after 500 ms without typing is saved, and the save runs on the main
        // thread; an error is logged and ends this subscription.
        subject.debounce(500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCorrectiveAction,
                        e -> Log.i(getClass().getSimpleName(), Log.getStackTraceString(e)));
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // don't need that
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // don't need that
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text goes through StringUtils.emptyToNull before reaching
                // updateCorrectiveAction, unlike the comment watcher, which sends the raw string.
                subject.onNext(StringUtils.emptyToNull(s.toString()));
            }
        };
    }

    private AdapterView.OnItemSelectedListener createSeveritySpinnerListener(ArrayAdapter<String> severitiesAdapter) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The picked severity goes through StringUtils.emptyToNull before it is saved.
                updateSeverity(StringUtils.emptyToNull(severitiesAdapter.getItem(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    private AdapterView.OnItemSelectedListener createDisciplineSpinnerListener(ArrayAdapter<String> disciplineAdapter) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                updateDiscipline(StringUtils.emptyToNull(disciplineAdapter.getItem(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    /**
     * Merges the checklist's own comments with notes from the manager. The LinkedHashSet drops
     * duplicates and keeps first-seen order, then the heading string goes in at index 0. Comments
     * [A, B] and notes [B, C] give [heading, A, B, C].
     */
    private ArrayList<String> getNotes() {
        Set<String> notes = new LinkedHashSet<>();
        notes.addAll(checklist.getCommentsList());
        notes.addAll(ManagerFactory.getEquipmentCheckListManager().getNotesByChecklistId(checklist.getId()));
        final ArrayList<String> result = new ArrayList<>(notes);
        result.add(0, getString(R.string.fragment_equipment_check_list_recent_comment));
        return result;
    }

    private List<String> getActions() {
        // add(0, …) inserts into the list the manager returns, so that list must accept insertion;
        // the result becomes the corrective action spinner's items with the hint first.
        final List<String> actions = ManagerFactory.getEquipmentCheckListManager().getActionsByChecklistId(checklist.getId());
        actions.add(0, getString(R.string.fragment_equipment_check_list_recent_action));
        return actions;
    }

    private TextWatcher createCommentTextWatcher() {
        // Same debounce pattern as the corrective action watcher: only the last text after a 500
        // ms pause reaches updateComment, on the main thread, and an error is logged and ends the
        // subscription.
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        subject.debounce(500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateComment,
                        e -> Log.i(getClass().getSimpleName(), Log.getStackTraceString(e)));
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // don't need that
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // don't need that
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        };
    }

    private InputFilter[] createCommentLimitFilter() {
        // LengthFilter returns null when the input fits unchanged and a replacement when it cut
        // it. With 1020 characters present and 10 pasted, 4 are kept and the non-null result shows
        // the toast. A full field returns an empty replacement, which also shows the toast.
        return new InputFilter[]{new InputFilter.LengthFilter(COMMENT_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);

                if (filtered != null) {
                    App.getInstance().toast(R.string.toast_comment_to_long);
                }
                return filtered;
            }
        }};
    }

    /**
     * Each update method calls refresh on the record, sets one field, then calls saveWithTracking,
     * in that order.
     */
    private void updateComment(String comment) {
        ManagerFactory.getEquipmentCheckListManager().refresh(equipmentChecklist);
        equipmentChecklist.setNote(comment);
        ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
    }

    private void updateSeverity(String severity) {
        // Deferred to a later main-thread pass the same way as the status save, so the spinner
        // callback returns first.
        Observable.empty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    ManagerFactory.getEquipmentCheckListManager().refresh(equipmentChecklist);
                    equipmentChecklist.setSeverity(severity);
                    ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
                })
                .subscribe();
    }

    private void updateDiscipline(String discipline) {
        Observable.empty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    ManagerFactory.getEquipmentCheckListManager().refresh(equipmentChecklist);
                    equipmentChecklist.setDiscipline(discipline);
                    ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
                })
                .subscribe();
    }

    private void updateCorrectiveAction(String comment) {
        ManagerFactory.getEquipmentCheckListManager().refresh(equipmentChecklist);
        equipmentChecklist.setCorrectiveAction(comment);
        ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
    }

    private DatePickerDialog.OnDateSetListener createOnDateSetListener(EditText correctiveActionDate) {
        return (view, year, month, dayOfMonth) -> {
            // DatePicker months are zero-based, as GregorianCalendar expects, so the month is
            // passed unchanged; the time part is midnight in the default time zone.
            final Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
            final Date date = cal.getTime();
            // The field shows the date at once, while the save runs on a later main-thread pass.
            correctiveActionDate.setText(formatDateValue(date));
            updateCorrectiveActionDate(date);
        };
    }

    private void updateCorrectiveActionDate(Date date) {
        Observable.empty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    ManagerFactory.getEquipmentCheckListManager().refresh(equipmentChecklist);
                    equipmentChecklist.setCorrectiveActionDate(date);
                    ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
                })
                .subscribe();
    }

    private String formatDateValue(Date date) {
        // Uses the default locale's medium date style, both for the stored date and for a newly
        // picked one.
        java.text.DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(date);
    }

    private ArrayAdapter<String> createEditableAdapter(List<String> items) {
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The spinner goes back to position 0 after each pick, so its closed state usually
                // shows this hint row.
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    // The first item is shown as a hint instead of a value
                    final TextView textView = v.findViewById(android.R.id.text1);
                    textView.setText("");
                    textView.setHint(getItem(position));
                }
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                // simple_spinner_dropdown_item's root view is a TextView, so the cast holds.
                // Blanking it keeps the hint out of the open list, though it still takes up a row.
                if (position == 0) {
                    ((TextView) v).setText("");
                }
                return v;
            }
        };
    }
}
