/*
 * Extends the platform multi-select list preference so that, once its dialog is shown, every
 * scroll event and scroll state change makes each visible checkable row refresh its drawable
 * state, redrawing its check mark from its current checked state.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListView;

public class FixedMultiSelectListPreference extends MultiSelectListPreference {
    public FixedMultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixedMultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedMultiSelectListPreference(Context context) {
        super(context);
    }

    @Override
    protected void showDialog(Bundle state) {
        // The superclass builds and shows the dialog; only after that does getDialog return it and
        // its list view exist.
        super.showDialog(state);

        AlertDialog dialog = (AlertDialog) getDialog();
        // Returns without hooking the list when no dialog was created.
        if (dialog == null) {
            return;
        }

        // Refresh checked state of visible rows while scrolling
        ListView listView = dialog.getListView();
        // This replaces any scroll listener already set on the list; both callbacks run the same
        // loop over the rows currently attached to the list, which are the ones on screen.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int children = absListView.getChildCount();
                for (int c = 0; c < children; c++) {
                    View check = absListView.getChildAt(c);
                    // Other child types are left untouched.
                    if (check instanceof CheckedTextView) {
                        check.refreshDrawableState();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                int children = absListView.getChildCount();
                for (int c = 0; c < children; c++) {
                    View check = absListView.getChildAt(c);
                    if (check instanceof CheckedTextView) {
                        check.refreshDrawableState();
                    }
                }
            }
        });
    }
}
