/*
 * Hosts the print-report screen: it supplies its layout to the base activity, shows no options
 * menu when the hide_settings flag is set, and slides the screen out downward on back.
 */
package com.dalrivel.bladeinspectionapp.report.ui;

import android.view.Menu;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;

public final class PrintReportActivity extends AbstractKeelActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false here shows no menu at all and skips the super call.
        if (getResources().getBoolean(R.bool.hide_settings))
            return false;
        getMenuInflater().inflate(R.menu.action_bar_print_report_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print_report;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom);
    }
}
