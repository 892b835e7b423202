/*
 * Runs a full-screen barcode or QR scan through a capture manager bound to the layout's scanner
 * view, and forwards the activity's lifecycle calls, saved state and key events to that manager
 * and view. A delayed task started in onCreate closes the scan after a configured number of
 * seconds, returning RESULT_OK with a timeout flag; onDestroy cancels it.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dalrivel.bladeinspectionapp.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanCodeActivity extends AbstractKeelActivity {

    /**
     * Result extra key, set to true only when the timeout closes the scan, so the caller can tell
     * it apart from a real scan result.
     */
    public static final String QR_TIMEOUT = "qrTimeout";
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private Runnable runnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        barcodeScannerView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        capture = new CaptureManager(this, barcodeScannerView);
        Intent intent = getIntent();
        // Replaces the prompt extra on the launching intent with an empty string before the
        // capture manager reads its settings from that intent.
        intent.putExtra("PROMPT_MESSAGE", "");
        capture.initializeFromIntent(intent, savedInstanceState);
        capture.decode();

        handler = new Handler();
        runnable = () -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(QR_TIMEOUT, true);
            setResult(RESULT_OK, returnIntent);
            finish();
        };
        // The timeout is stored in seconds and converted to milliseconds: a setting of 20 gives a
        // 20000 ms delay.
        handler.postDelayed(runnable, state.getListOfEquipmentTimeout() * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        capture.onPause();

        // we don't want animation here
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        capture.onDestroy();

        if (handler != null) {
            // Removing the callback keeps the timeout from setting a result and finishing after
            // the activity is gone.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; super runs only when the view did not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_scan_code;
    }
}
