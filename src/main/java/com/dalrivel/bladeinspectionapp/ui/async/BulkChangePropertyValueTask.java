/*
 * Applies one value and one status to a named property across a list of equipment, behind a
 * blocking progress dialog. onPreExecute shows the dialog on the main thread. doInBackground then
 * finds or creates the property for each equipment item and saves it twice: once through the
 * property manager and once through the status manager. onPostExecute closes the dialog.
 */
package com.dalrivel.bladeinspectionapp.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.List;

public class BulkChangePropertyValueTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private List<Equipment> equipment;
    private IProperty<Equipment> equiTemplateProperty;
    private String value;
    private IProperty.Status status;
    private ProgressDialog dialog;

    public BulkChangePropertyValueTask(Context context, List<Equipment> equipment, IProperty<Equipment> equiTemplateProperty, String value, IProperty.Status status) {
        this.context = context;
        this.equipment = equipment;
        this.equiTemplateProperty = equiTemplateProperty;
        this.value = value;
        this.status = status;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,
                context.getString(R.string.dialog_bulk_change_value),
                context.getString(R.string.dialog_bulk_change_value_summary), true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Each equipment item's own property is looked up by the template's group and name, so
        // only those two fields of the template matter here.
        for (Equipment equip : equipment) {
            IProperty<Equipment> p = ManagerFactory.getEquipmentPropertyManager().getFromOwnerByGroupAndName(equip, equiTemplateProperty.getGroup(), equiTemplateProperty.getName());
            if (p == null) {
                // If the equipment has no such property, a new one is built from the template's
                // name and group, owned by that equipment.
                p = new EquipmentProperty(equiTemplateProperty.getName(), equiTemplateProperty.getGroup(), value, null);
                p.setOwner(equip);
            }

            // The value is set again even on a newly built property, so both branches save the
            // same value.
            p.setValue(value);
            ManagerFactory.getEquipmentPropertyManager().saveWithTracking(p);

            // Value and status are saved in two steps through two different managers. The status
            // is set only after the value save has run.
            p.setStatus(status);
            ManagerFactory.getEquipmentPropertyStatusManager().saveWithTracking(p);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Setting the dialog to null after dismissing it means the dialog is shown and dismissed
        // only once per task.
        if (dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
