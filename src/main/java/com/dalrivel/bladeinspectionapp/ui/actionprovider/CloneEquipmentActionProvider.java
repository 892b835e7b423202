package com.dalrivel.bladeinspectionapp.ui.actionprovider;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ActionProvider;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.async.CloneEquipmentTask;

/**
 * Clones the equipment with the set object id into the location with the set parent id. A dialog
 * first asks whether the checklist and the photos are copied too; CloneEquipmentTask then opens
 * the clone.
 */
public class CloneEquipmentActionProvider extends ActionProvider {
    private Activity activity;
    private Integer objectId;
    private Integer parentId;
    private boolean finishActivityAfterCreate;

    public CloneEquipmentActionProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // An unknown parent id (e.g. -1) gives a null location, so the clone has no location.
        Equipment equipment = ManagerFactory.getEquipmentManager().getById(objectId);
        Location location = ManagerFactory.getLocationManager().getById(parentId);
        // Both copy options start unchecked; the array is updated as the user ticks them.
        boolean[] copy = new boolean[]{false, false};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.clone_dialog_title_text)
                .setMultiChoiceItems(new CharSequence[]{
                                activity.getString(R.string.clone_dialog_copy_checklist_text),
                                activity.getString(R.string.clone_dialog_copy_photos_text)},
                        copy, (dialog, which, isChecked) -> copy[which] = isChecked)
                .setPositiveButton(R.string.clone_dialog_clone_text, (dialog, which) ->
                        new CloneEquipmentTask(activity, equipment, location, copy[0], copy[1],
                                finishActivityAfterCreate).execute())
                .setNegativeButton(R.string.clone_dialog_cancel_text, null)
                .show();
        return true;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setFinishActivityAfterCreate(boolean finishActivityAfterCreate) {
        this.finishActivityAfterCreate = finishActivityAfterCreate;
    }
}
