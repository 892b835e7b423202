/*
 * Multi-select preference listing the current user's reports plus an "All" entry, storing report
 * ids as strings or the single "#_ALL_#" marker. A click first shows a progress dialog while
 * reports are fetched from the server and saved locally. Whether that succeeds or fails, the local
 * list is reloaded and a fresh adapter is built from it and the stored values; only then is the
 * platform dialog opened. Checks live in the adapter's items, not in the preference, until a
 * positive close copies them into the values and the summary.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiAllReportSelectListPreference extends MultiSelectListPreference {
    private final ConfigApiController configApiController = new ConfigApiController();

    /**
     * Local snapshot ordered by name ascending for the user in app state; reloaded at construction
     * and after each server fetch.
     */
    private List<Report> reports;

    /**
     * Null until the first click or dialog preparation; onDialogClosed reads its first item, and
     * onPrepareDialogBuilder builds it before any dialog shows.
     */
    private ListDataAdapter adapter;

    public MultiAllReportSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshReports();
    }

    private void refreshReports() {
        reports = ManagerFactory.getReportManager().getAllByUserNameAscending(App.getInstance().getState().getUserName());
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        Set<String> values = getValues();
        // An empty selection leaves the summary untouched.
        if (!values.isEmpty()) {
            boolean allChecked = values.contains("#_ALL_#");
            Set<String> titles = new HashSet<>();
            // The marker wins over any ids stored alongside it; otherwise ids whose report no
            // longer exists locally are dropped from the summary.
            if (allChecked) {
                titles.add("All");
            } else {
                for (Report report : reports) {
                    String value = report.getId().toString();
                    String title = report.getName();
                    values.contains(value);
                    if (values.contains(value)) {
                        titles.add(title);
                    }
                }
            }
            setSummary(valuesToString(titles));
        }
    }

    private String valuesToString(Set<String> values) {
        return TextUtils.join(", ", values);
    }

    @Override
    protected void onClick() {
        ProgressDialog dialog = ProgressDialog.show(getContext(), getContext().getString(R.string.p_dialog_rest_task_title),
                getContext().getString(R.string.p_dialog_rest_task_message), true);
        configApiController.getReports(App.getInstance().getState().getDeviceId(), getContext().getString(R.string.server_view))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> {
                    // This block runs after either the success or the error path, so the dialog
                    // opens with local data even when the fetch fails.
                    refreshReports();

                    createAdapter();

                    // Posting to the main looper queues the dismissal and the dialog launch as a
                    // separate main-thread step after this callback returns.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        dialog.dismiss();
                        super.onClick();
                    });
                })
                .subscribe(
                        saveReports -> {
                            // Each emitted batch is saved before the completion block reloads
                            // reports, so newly fetched ones appear in the list.
                            ManagerFactory.getReportManager().saveReportsTransactional(saveReports);
                        },
                        (error) -> App.getInstance().toast(error.getMessage())
                );
    }

    private void createAdapter() {
        Set<String> values = getValues();
        // With the marker stored, every row starts checked; otherwise a row is checked when its id
        // is among the stored values.
        boolean allChecked = values.contains("#_ALL_#");

        List<ListDataItem> listData = new ArrayList<>();
        listData.add(new ListDataItem("All", "#_ALL_#", allChecked));
        for (Report report : reports) {
            String value = report.getId().toString();
            listData.add(new ListDataItem(report.getName(), value, allChecked || values.contains(value)));
        }
        this.adapter = new ListDataAdapter(getContext(), listData);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        if (adapter == null) {
            // A dialog restored after a configuration change skips onClick, so the list is built
            // here from the local reports and the stored values.
            createAdapter();
        }
        // The click listener is empty because each row handles its own clicks in
        // ListDataAdapter.getView and toggles the item model directly.
        builder.setAdapter(adapter, (dialog, which) -> {
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {

            Set<String> selectedValues = new HashSet<>();
            // Row 0 is always the All item, added first by createAdapter.
            ListDataItem allDataItem = adapter.getItem(0);
            Set<String> selectedTitles = new HashSet<>();
            // Example: with reports 4, 7 and 9 and rows 4 and 9 checked, values become {"4","9"}
            // and the summary joins their names in HashSet order; with All checked only
            // {"#_ALL_#"} and "All" are kept.
            if (allDataItem.isChecked()) {
                selectedValues.add(allDataItem.getValue());
                selectedTitles.add(allDataItem.getTitle());
            } else {
                for (int i = 1; i < adapter.getCount(); i++) {
                    ListDataItem listDataItem = adapter.getItem(i);
                    if (listDataItem.isChecked()) {
                        selectedValues.add(listDataItem.getValue());
                        selectedTitles.add(listDataItem.getTitle());
                    }
                }
            }
            setSummary(valuesToString(selectedTitles));
            setValues(selectedValues);
        }
    }

    /**
     * Mutable row model; the checked flag is the dialog's only selection state and survives row
     * recycling because views are rebound from it.
     */
    private static class ListDataItem {

        public ListDataItem(String title, String value, boolean checked) {
            this.checked = checked;
            this.title = title;
            this.value = value;
        }

        private boolean checked;

        private String title;

        private String value;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    private static class ListDataAdapter extends ArrayAdapter<ListDataItem> {
        public ListDataAdapter(Context context, List<ListDataItem> items) {
            // Resource id 0 is unused since getView inflates the rows itself.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListDataItem listDataItem = getItem(position);    // Get the data item for this position
            ViewHolder viewHolder; // view lookup cache stored in tag
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.select_dialog_multichoice, parent, false);
                // The root of select_dialog_multichoice is a CheckedTextView, so the inflated view
                // itself is the row.
                viewHolder.checkedTextView = (CheckedTextView) convertView;

                // Cache the viewHolder object inside the fresh view
                convertView.setTag(viewHolder);
                // The listener is attached once per new view and finds its item through the tag's
                // position, which is rebound on every getView call, so a recycled view toggles its
                // current item.
                viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder viewHolder1 = (ViewHolder) v.getTag();
                        int itemPosition = viewHolder1.position;
                        ListDataItem currentListDataItem = getItem(itemPosition);
                        // Toggling All sets every row, All included, to its new state; unchecking
                        // any other row also unchecks All, but checking every row does not check
                        // it.
                        if (itemPosition == 0) {
                            boolean toggledFlag = !currentListDataItem.isChecked();
                            for (int i = 0; i < getCount(); i++) {
                                getItem(i).setChecked(toggledFlag);
                            }
                        } else {
                            currentListDataItem.setChecked(!currentListDataItem.isChecked());
                            if (!currentListDataItem.isChecked()) {
                                getItem(0).setChecked(false);
                            }
                        }
                        // Redraws the visible rows from the updated models.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // View is being recycled, retrieve the viewHolder object from tag
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Temporary save position to ViewHolder
            viewHolder.position = position;

            // Populate the data from the data object via the viewHolder object
            // into the template view.
            viewHolder.checkedTextView.setText(listDataItem.getTitle());
            viewHolder.checkedTextView.setChecked(listDataItem.isChecked());
            // Return the completed view to render on screen
            return convertView;
        }

        // View lookup cache
        private static class ViewHolder {
            CheckedTextView checkedTextView;
            int position;
        }
    }
}
