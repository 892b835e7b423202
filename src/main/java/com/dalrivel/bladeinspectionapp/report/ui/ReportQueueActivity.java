/*
 * Hosts the report queue screen by supplying its layout to the base activity, and plays a
 * slide-down exit animation when back is pressed.
 */
package com.dalrivel.bladeinspectionapp.report.ui;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;

public final class ReportQueueActivity extends AbstractKeelActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_queue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom);
    }
}
