/*
 * Offers a fixed list of three language strings from resources, each used as both stored value and
 * label. All of them count as system items, so every row is drawn in italic.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivel.bladeinspectionapp.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageListPreference extends BaseMappingListPreference {

	private List<String> values;

	public LanguageListPreference(Context context) {
		super(context);
	}

	public LanguageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Built lazily because the base constructor calls setFetchAndSetData before this class's
	 * constructor body runs; values has no initializer, so the list built at that point is kept.
	 */
	private void init() {
		if (values == null) {
			values = new ArrayList<>();
			values.add(getContext().getString(R.string.pref_value_language_default));
			values.add(getContext().getString(R.string.pref_value_language_english));
			values.add(getContext().getString(R.string.pref_value_language_german));
		}
	}

	@Override
	int getSystemItemsCount() {
		// Uses the same list size as the entries, so every language row counts as a system item.
		init();
		return values.size();
	}

	@Override
	void setFetchAndSetData() {
		init();
		setData(values, values);
	}
}
