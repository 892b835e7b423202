/*
 * Shows a yes/cancel confirmation. On yes it finishes every activity in the task and, when the app
 * state asks for the lens to be retracted, releases the camera through the camera manager; cancel
 * only closes the dialog.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class ExitAppDialog extends DialogFragment {

    private Activity activity;

    /**
     * Needed so the framework can recreate the fragment after a restore; the activity is then
     * taken from getActivity in onCreateDialog.
     */
    public ExitAppDialog() {
    }

    public ExitAppDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null)
            activity = getActivity();
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_exip_app_message)
                .setPositiveButton(R.string.dialog_yes, (dialog, id) -> {
                    activity.finishAffinity();

                    if (App.getInstance().getState().retractCameraLens())
                        ManagerFactory.getCameraManager().releaseCamera();
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        // Create the AlertDialog object and return it
        return builder.create();
    }

}
