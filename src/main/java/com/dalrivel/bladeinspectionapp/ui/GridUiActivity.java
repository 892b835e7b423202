/*
 * Shows a blocking progress dialog while it downloads the reports and then the report print
 * configuration, and afterwards loads the selected report into app state. The two requests are
 * chained. updateReports fetches the reports for this device and saves them, and whether that
 * succeeds or fails, doAfterTerminate starts updateReportUiConfig, whose own termination calls
 * updateUI to refresh state and dismiss the dialog. Both requests live in one
 * CompositeSubscription that onDestroy releases, and a back press asks for confirmation to exit
 * the app instead of closing the screen.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.report.rest.ReportApiController;
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController;
import com.dalrivel.bladeinspectionapp.ui.widget.ExitAppDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class GridUiActivity extends AbstractKeelActivity {

    private ProgressDialog progressDialog;
    private final ReportApiController reportApiController = new ReportApiController();
    private final ConfigApiController configApiController = new ConfigApiController();
    /**
     * Holds both chained requests, so one unsubscribe in onDestroy cancels whichever one is
     * running.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_grid_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress();
        updateReports();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to an empty title when state holds no report.
        getSupportActionBar().setTitle(state.getReport() == null ? "" : state.getReport().getName());
    }

    @Override
    protected void onDestroy() {
        // Loading stops with the screen; a new screen loads again from onCreate.
        subscriptions.unsubscribe();
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        new ExitAppDialog(this).show(getSupportFragmentManager(),
                "EXIT_APP_DIALOG");
    }

    private void updateReports() {
        // A failure here still reaches updateReportUiConfig, since doAfterTerminate runs after
        // either onCompleted or onError.
        subscriptions.add(this.configApiController.getReports(state.getDeviceId(), getString(R.string.server_view))
                .observeOn(
                        AndroidSchedulers.mainThread())
                .doAfterTerminate(this::updateReportUiConfig)
                .doOnSubscribe(() -> {
                    // This action sits above subscribeOn, so it runs on the IO thread; posting to
                    // the main looper is what lets it touch the dialog.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(this::showProgress);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        reportApiObjects -> {
                            // Stores the downloaded reports in one transaction through the report
                            // manager; observeOn puts this on the main thread.
                            ManagerFactory.getReportManager()
                                    .saveReportsTransactional(reportApiObjects);
                        },
                        error -> {
                            error.printStackTrace();
                            App.getInstance().toast(R.string.toast_error_get_reports);
                        }
                ));
    }

    private void updateReportUiConfig(){
        subscriptions.add(this.reportApiController.getReportConfiguration(getString(R.string.server_view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(this::updateUI)
                .subscribe(map -> {
                                ManagerFactory.getPrefManager().setPrintReportConfig(map);
                            },
                        error -> {
                            App.getInstance().toast(R.string.toast_error_get_reports);
                        }));

    }

    private void updateUI(){
        // Reloads the current report from the id stored in preferences, then dismisses the dialog
        // even when either request failed.
        App.getInstance().getState().updateReport(ManagerFactory.getPrefManager().getReportId());
        hideProgress();
    }

    public void showProgress() {
        // Creates the dialog once and reuses it, so the calls from onCreate and doOnSubscribe show
        // the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
