/*
 * Robolectric tests that log in, store a version code relative to the build's own code, start the
 * inspection list and check whether its update check ends in an update dialog. A higher stored
 * code leads through the dialog's positive button to a store view intent. An equal code lets the
 * list finish loading with no dialog shown.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app update check the inspection list runs at its start (J52). The store's update service
 * can't be reached here, so the check fails and the version code an earlier check stored decides.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerStoreVersionAsksForTheUpdateAndOpensTheStore() {
        Intent start = TestApp.logIn("inspector", "secret1");
        // This must be stored before setup(), because the check runs while the list starts; one
        // above the build's code is the smallest value that is newer.
        ManagerFactory.getPrefManager().setPlayStoreVersionCode(BuildConfig.VERSION_CODE + 1);

        Robolectric.buildActivity(SelectInspectionActivity.class, start).setup();

        // The dialog shows up asynchronously, so the test waits until the latest dialog is an
        // AlertDialog rather than reading it at once.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version of the app is available. Please update to continue.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's work so that the store activity has been started
        // before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(App.getInstance()).getNextStartedActivity();
        // The list also starts permission requests, which sit in the same queue of started
        // activities; they are skipped to reach the store intent.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(store.getAction())) {
            store = shadowOf(App.getInstance()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalrivel.bladeinspectionapp", store.getDataString());
    }

    @Test
    public void sameStoreVersionLetsTheListGoOn() {
        Intent start = TestApp.logIn("inspector", "secret1");
        // An equal code is not newer, so no update dialog is expected.
        ManagerFactory.getPrefManager().setPlayStoreVersionCode(BuildConfig.VERSION_CODE);

        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, start).setup().get();

        // The progress view going to GONE marks the end of the list's start-up work; only then
        // does the absence of a dialog prove anything.
        TestApp.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
