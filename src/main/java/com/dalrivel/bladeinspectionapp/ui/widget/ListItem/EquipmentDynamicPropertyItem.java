/*
 * Extends the dynamic property row for equipment properties with a status spinner, GPS filling of
 * the value and a link to checklists. After super.getView builds the base row, getView adds the
 * status spinner when the enable_property_status resource and the state allow it. It also
 * remembers the first checklist of the equipment whose check expression refers to this property. A
 * changed value first writes a FAILED entry for that checklist in the background, then marks an
 * unset or NOT_CHECKED status PASSED, and only then lets the base class save the value. The
 * location button writes latitude and longitude into the text field, which then saves like typed
 * text.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.app.ProgressDialog;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshChecklistEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyManager;
import com.dalrivel.bladeinspectionapp.utils.CheckThatParser;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class EquipmentDynamicPropertyItem extends DynamicPropertyItem<Equipment> {

    /**
     * Created only when the status spinner is shown; otherwise it stays null.
     */
    private PropertyStatusSpinnerAdapter adapter;
    private Spinner spinnerStatus;
    private boolean enablePropertyStatus;
    /**
     * getView sets this together with bindedChecklist when checklist integration is on and a
     * checklist refers to this property. updateCheckItem does nothing while it is false.
     */
    private boolean hasBindedCheckList;
    private Checklist bindedChecklist;

    public EquipmentDynamicPropertyItem(IProperty<Equipment> property, boolean isEnable) {
        super(property, isEnable);
    }

    @Override
    public boolean isEnabled() {
        // Reports this row as not enabled, unlike AudioCommentItem and BomItem, which return true.
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        final View view = super.getView(inflater, convertView, parent);

        spinnerStatus = (Spinner) view.findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerStatus);

        enablePropertyStatus = context.getResources().getBoolean(R.bool.enable_property_status);

        if (enablePropertyStatus && !state.isHideEquipmentStatusProperty()) {
            spinnerStatus.setVisibility(View.VISIBLE);
            adapter = new PropertyStatusSpinnerAdapter(context,
                    android.R.layout.simple_list_item_1, IProperty.Status.values());
            spinnerStatus.setAdapter(adapter);
            if (property.getStatus() != null) {
                // Selecting by ordinal works because the adapter holds IProperty.Status.values(),
                // whose positions equal the ordinals. The listener attached next also fires for
                // this first selection, and needPersistStatus drops it when it matches the stored
                // status.
                spinnerStatus.setSelection(property.getStatus().ordinal());
            }
            spinnerStatus.setOnItemSelectedListener(createStatusSpinnerListener());
        }
        if (state.isEnableChecklistPropertyIntegration()) {
            // The search stops at the first of the owner's checklists whose check expression binds
            // this property; later matches are ignored.
            for (final Checklist checklist : DaoFactory.getCheckListDao().getAllByEquipment(property.getOwner())) {
                if (CheckThatParser.hasBindedProperty(checklist.getCheckThat(), property)) {
                    hasBindedCheckList = true;
                    bindedChecklist = checklist;
                    break;
                }
            }
        }

        updateLocation.setOnClickListener(v -> updateGpsLocation());

        return view;
    }

    private AdapterView.OnItemSelectedListener createStatusSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IProperty.Status status = adapter.getItem(position);
                savePropertyStatus(status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //no need this event
            }
        };
    }

    @Override
    protected EquipmentPropertyManager getPropertyManager() {
        return ManagerFactory.getEquipmentPropertyManager();
    }

    @Override
    public void savePropertyValue(String value) {
        // Checked before super.savePropertyValue because that call stores the new value, after
        // which the same check would be false.
        if (needPersistValue(value)) {
            updateCheckItem(value);
            updatePropertyStatusAndInvalidateUi();
        }
        super.savePropertyValue(value);
    }

    private void updateGpsLocation() {
        if (state.isEnableGpsLocation() && !TextUtils.isEmpty(state.getGpsLocationField())) {
            Location location = ManagerFactory.getGpsManager().getCurrentLocation();
            if (location != null) {
                updateLocation(location);
            } else {
                // With no fix yet, a cancellable dialog waits for the GPS manager's next location.
                // Cancelling it clears the listener so a late fix is not written.
                final ProgressDialog progress = ProgressDialog.show(editText.getContext(), "Processing",
                        "Getting location data", true, true);
                progress.setOnCancelListener(dialog -> ManagerFactory.getGpsManager().setLocationListener(null));
                progress.show();
                ManagerFactory.getGpsManager().setLocationListener(location1 -> {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    updateLocation(location1);
                });
            }
        }
    }

    private void updateLocation(Location location) {
        // Writes "latitude,longitude"; for example, 52.37 and 4.89 give "52.37,4.89". The text
        // watcher then saves it after the debounce.
        editText.setText(String.format("%s,%s",
                location.getLatitude(),
                location.getLongitude())
        );
    }

    private void updateCheckItem(String value) {
        if (state.isEnableChecklistPropertyIntegration() && hasBindedCheckList) {
            // the value is read now, before the property gets overwritten with the new one
            final String oldValue = property.getValue();
            // Runs on the io scheduler. The entry is written only if the checklist has a FAILED
            // status, and its message gives the property name with the old and new values.
            // doAfterTerminate posts RefreshChecklistEvent whether the work finishes or fails.
            Observable.fromCallable(() -> {
                ChecklistStatus status = DaoFactory.getChecklistStatusDao()
                        .getFirstByChecklistAndType(bindedChecklist, ChecklistStatus.StatusType.FAILED);
                if (status != null) {
                    String message = MessageFormat.format("Property {0} has been changed. \nOld value: {1}\nNew value: {2}\n",
                            property.getName(), oldValue, value);
                    EquipmentChecklist equipmentChecklist =
                            ManagerFactory.getEquipmentCheckListManager()
                                    .createOrUpdateEquipmentCheckList(property.getOwner(), bindedChecklist,
                                            status, message, false, false);
                    ManagerFactory.getEquipmentCheckListManager().saveWithTracking(equipmentChecklist);
                }
                return null;
            }).doAfterTerminate(() -> EventBus.getDefault().post(new RefreshChecklistEvent()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    private void savePropertyStatus(IProperty.Status status) {
        if (needPersistStatus(status)) {
            property.setStatus(status);
            ManagerFactory.getEquipmentPropertyStatusManager().saveWithTracking(property);
        }
    }

    private void updatePropertyStatusAndInvalidateUi() {
        // An unset or NOT_CHECKED status becomes PASSED once a value changes; any other status is
        // left alone.
        if (property.getStatus() == null || property.getStatus() == IProperty.Status.NOT_CHECKED) {
            savePropertyStatus(IProperty.Status.PASSED);
            if (enablePropertyStatus && !state.isHideEquipmentStatusProperty()) {
                // The spinner and adapter exist only under the same condition checked here. Moving
                // the spinner fires its listener with PASSED, which needPersistStatus then skips
                // because that status was just saved.
                spinnerStatus.setSelection(adapter.getPosition(IProperty.Status.PASSED));
            }
        }
    }
}
