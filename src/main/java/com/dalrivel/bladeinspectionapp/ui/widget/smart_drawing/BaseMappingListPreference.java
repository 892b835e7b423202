/*
 * ListPreference base whose subclasses fill entries and values in setFetchAndSetData, which both
 * constructors call, and report through getSystemItemsCount how many leading entries are system
 * items. The dialog swaps the standard single-choice list for CustomAdapter, which draws system
 * items in italic and the rest in normal type. Tapping a row commits it at once with no OK button.
 * The chosen index passes from the click listener through mClickedDialogEntryIndex to
 * onDialogClosed, which stores the value if the change listener accepts it.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dalrivel.bladeinspectionapp.R;

import java.util.List;

public abstract class BaseMappingListPreference extends ListPreference {

	/**
	 * Index of the checked row; findIndexOfValue gives -1 when the current value is not among the
	 * entry values, so no row is checked and nothing is stored unless a row is tapped.
	 */
	private int mClickedDialogEntryIndex;

	public BaseMappingListPreference(Context context) {
		super(context);
		// Runs inside the super constructor, before a subclass's field initializers and
		// constructor body, so setFetchAndSetData must not depend on them.
		setFetchAndSetData();
	}

	public BaseMappingListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFetchAndSetData();
	}

	abstract void setFetchAndSetData();

	/**
	 * Values and entries pair up by position: valuesList holds the strings that get persisted and
	 * entryList the labels shown.
	 */
	void setData(List<String> valuesList, List<String> entryList) {
		String[] values = valuesList.toArray(new String[valuesList.size()]);
		String[] entries = entryList.toArray(new String[entryList.size()]);

		this.setEntryValues(values);
		this.setEntries(entries);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final CharSequence[] entries = getEntries();
		final CharSequence[] entryValues = getEntryValues();

		if (entries == null || entryValues == null) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array.");
		}

		mClickedDialogEntryIndex = findIndexOfValue(getValue());
		/*
		 * The typical interaction for list-based dialogs is to have click-on-an-item dismiss the
		 * dialog instead of the user having to press 'Ok'.
		 */
		builder.setSingleChoiceItems(new CustomAdapter(), mClickedDialogEntryIndex, (di, i) -> {
			mClickedDialogEntryIndex = i;
			// Reporting BUTTON_POSITIVE through onClick records a positive result, so the
			// dismissal that follows reaches onDialogClosed with positiveResult true.
			BaseMappingListPreference.this.onClick(di, DialogInterface.BUTTON_POSITIVE);
			di.dismiss();
		});
		// Removes the OK button, since a tap on a row already commits the choice.
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Skips both a cancelled dialog and an index of -1, so a value is stored only after a row
		// was actually chosen.
		if (positiveResult && mClickedDialogEntryIndex >= 0 && getEntryValues() != null) {
			String value = getEntryValues()[mClickedDialogEntryIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	abstract int getSystemItemsCount();

	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getEntries().length;
		}

		@Override
		public String getItem(int position) {
			return (String) getEntries()[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.select_dialog_sd_mapping, parent, false);
			} else view = convertView;

			CheckedTextView tv = view.findViewById(R.id.selectDialogCheckedTextView);
			tv.setChecked(position == mClickedDialogEntryIndex);
			tv.setText(getItem(position));
			// system items come first and are shown in italic
			if (position >= getSystemItemsCount()) {
				tv.setTypeface(null, Typeface.NORMAL);
			} else {
				tv.setTypeface(null, Typeface.ITALIC);
			}
			return view;
		}
	}
}
