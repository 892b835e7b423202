/*
 * Clones one equipment item into a given location in the background, then opens the copy in
 * EquipmentActivity. Two flags passed to the manager control whether checks and files are copied.
 * A third flag controls whether the calling activity is finished once the new screen has been
 * started.
 */
package com.dalrivel.bladeinspectionapp.ui.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;

public class CloneEquipmentTask extends AsyncTask<Void, Void, Equipment> {

    private Activity context;
    private Equipment equipmentToClone;
    private Location location;
    private boolean copyChecks;
    private boolean copyFiles;
    private ProgressDialog dialog;
    private boolean finishActivityAfterCreate;

    public CloneEquipmentTask(Activity context,
                              Equipment equipmentToClone,
                              Location location,
                              boolean copyChecks,
                              boolean copyFiles,
                              boolean finishActivityAfterCreate) {

        this.context = context;
        this.equipmentToClone = equipmentToClone;
        this.location = location;
        this.copyChecks = copyChecks;
        this.copyFiles = copyFiles;
        this.finishActivityAfterCreate = finishActivityAfterCreate;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context, "Cloning object", "Copying", true);
    }

    @Override
    protected Equipment doInBackground(Void... params) {
        // The whole clone happens in a single manager call. The returned equipment is passed to
        // onPostExecute, which reads its id.
        return ManagerFactory.getEquipmentManager().cloneEquipmentTransactional(equipmentToClone, location, copyChecks, copyFiles);
    }

    @Override
    protected void onPostExecute(Equipment newEquipment) {

        if (dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // The new equipment's id goes into the "objectId" extra. FLAG_ACTIVITY_CLEAR_TOP makes
        // Android clear any activities above an existing EquipmentActivity in the task before
        // delivering the intent.
        Intent intent = new Intent(context, EquipmentActivity.class);
        intent.putExtra("objectId", newEquipment.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // The caller is finished only after startActivity, so the new screen is already requested
        // when the caller closes.
        if (finishActivityAfterCreate) {
            context.finish();
        }

    }
}
