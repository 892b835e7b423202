/*
 * Opens the report queue screen when its menu item is chosen, provided the app state holds a
 * selected report; otherwise it shows a toast and opens nothing.
 */
package com.dalrivel.bladeinspectionapp.report.actionprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ActionProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.report.ui.ReportQueueActivity;

public class ReportQueueActionProvider extends ActionProvider {

    public ReportQueueActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Returning null gives the menu item no custom view.
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        startPrintReportActivity();
        return super.onPerformDefaultAction();
    }

    private void startPrintReportActivity() {
        if (App.getInstance().getState().getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            return;
        }
        Intent intent = new Intent(getContext(), ReportQueueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
        // Expects the context to be an appcompat ContextThemeWrapper around an Activity; the cast
        // reaches that activity so the slide-in-from-bottom transition applies to the launch.
        Activity activity = (Activity) ((ContextThemeWrapper) getContext()).getBaseContext();
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
    }
}
