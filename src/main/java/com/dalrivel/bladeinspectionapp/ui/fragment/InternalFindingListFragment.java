/*
 * Lists the non-deleted equipment of the blade selected in the hosting
 * InternalTurbineDetailsActivity as internal findings, with a count and an add button.
 * onCreateView builds the views and the internal adapter. updateList runs there and on every
 * onResume; it rebuilds the rows from the blade, refreshes the count, and sets the turbine's
 * "Turbine Status" properties to "In progress" whenever at least one finding exists. The add
 * button is shown only while the blade's "Blade Status" is "Not Checked", and this is rechecked on
 * creation, on resume and on each CheckBoxEvent. EventBus delivery is limited to the span between
 * onStart and onStop.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.eventbus.CheckBoxEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalTurbineDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.DefectsAdapter;
import com.dalrivel.bladeinspectionapp.ui.adapter.InternalDefectsAdapter;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InternalFindingListFragment extends AbstractFragment {
    private TextView tvDefectsCount;
    private RecyclerView recyclerView;
    private InternalDefectsAdapter defectsAdapter;
    private DefectsAdapter externalDefectsAdapter;
    private AppCompatButton addBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_internal_finding_list, container, false);
        tvDefectsCount = v.findViewById(R.id.tv_defects_count);
        recyclerView = v.findViewById(R.id.rv_defects);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addBtn = v.findViewById(R.id.btn_add_defect);
        // The cast requires the host to be an InternalTurbineDetailsActivity, or it throws
        // ClassCastException. The blade read here is captured once and reused by the click
        // listener.
        final Location selectedBlade = ((InternalTurbineDetailsActivity)getActivity()).getSelectedBlade();
        setupInternalAdapter();

        // Only the exact value "Not Checked" shows the button; a null or any other status hides
        // it.
        String bladestatus = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);
        if(bladestatus != null && bladestatus.equals("Not Checked")){
            addBtn.setVisibility(View.VISIBLE);
        }
        else{
            addBtn.setVisibility(View.GONE);
        }

        addBtn.setOnClickListener(v1 -> {
            // The status is read again at click time, and the editor opens unless the status is
            // exactly "Checked".
            String bladestatus1 = PropertyUtils.getPropertyValue("Blade Status", selectedBlade);
            if(bladestatus1 == null || !bladestatus1.equals("Checked")) {
                InternalDefectDetailsActivity.start(getActivity(), -1);
            }

        });
        return v;
    }

    /**
     * Builds a DefectsAdapter wired to the same count callback and divider as the internal
     * adapter.
     */
    private void setupExternalAdapter(){
        externalDefectsAdapter = new DefectsAdapter(new ArrayList<>(),
                LayoutInflater.from(getActivity()), "", this::updateDefectsCount);

        updateList();

        recyclerView.setAdapter(externalDefectsAdapter);
        recyclerView.addItemDecoration(UIUtils.createSimpleDividerItemDecorator(getActivity(), R.drawable.rv_divider_item, 1));
    }

    /**
     * The adapter is assigned before updateList runs, so that first refresh fills it. Its count
     * callback keeps tvDefectsCount in step with later changes the adapter reports.
     */
    private void setupInternalAdapter(){
        defectsAdapter = new InternalDefectsAdapter(new ArrayList<>(),
                LayoutInflater.from(getActivity()), "", this::updateDefectsCount);

        updateList();

        recyclerView.setAdapter(defectsAdapter);
        recyclerView.addItemDecoration(UIUtils.createSimpleDividerItemDecorator(getActivity(), R.drawable.rv_divider_item, 1));
    }

    private void updateDefectsCount(int defectsCount){
        tvDefectsCount.setText(String.valueOf(defectsCount));
    }

    /**
     * Without an activity or a selected blade the list stays empty and the count shows 0. For
     * example, a blade with three equipments, one of them deleted, shows 2 rows and triggers the
     * status update.
     */
    private void updateList(){
        List<Equipment> items = new ArrayList<>();
        if(getActivity() != null){
            final Location selectedBlade = ((InternalTurbineDetailsActivity) getActivity()).getSelectedBlade();
            if (selectedBlade != null) {
                for (Equipment equipment : selectedBlade.getEquipments()) {
                    if (!equipment.isDeleted()) {
                        items.add(equipment);
                    }
                }
            }
        }
        updateDefectsCount(items.size());

        if(items.size() > 0){
            // This runs on every refresh with rows, but needPersistValue skips values that are
            // already equal, so repeats cause no further saves.
            savePropertyValueForTurbine("Turbine Status", "In progress");
        }

        if(defectsAdapter != null) {
            defectsAdapter.setItems(items, "");
        }
    }

    /**
     * Walks every blade of the turbine held in shared state. Each property with a matching name, a
     * different value and a current value other than "Completed" is set, saved with tracking, and
     * announced by its own PropertyChangedEvent. For example, if three blades hold "Not started",
     * "In progress" and "Completed", only the first is saved and one event is posted.
     */
    protected  void savePropertyValueForTurbine(final String propertyName, final String value){
        if(state.getSelectedTurbine() != null){
            for(Location bladeLocation : state.getSelectedTurbine().getBlades()) {
                for(LocationProperty property : bladeLocation.getProperties()){
                    if(propertyName.equals(property.getName()) && needPersistValue(property, value) && !"Completed".equals(property.getValue())){
                        property.setValue(value);
                        ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
                        EventBus.getDefault().post(new PropertyChangedEvent());
                    }
                }
            }
        }
    }

    protected boolean needPersistValue(LocationProperty property, final String value){
        // A null value is never written, and a value equal to the current one is skipped.
        return value != null && !value.equals(property.getValue());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume shows findings added or removed in the details activity once the
        // user returns.
        updateList();
        if(addBtn != null && getActivity() != null){
            String bladestatus = PropertyUtils.getPropertyValue("Blade Status", ((InternalTurbineDetailsActivity) getActivity()).getSelectedBlade());
            if(bladestatus != null && bladestatus.equals("Not Checked")){
                addBtn.setVisibility(View.VISIBLE);
            }
            else{
                addBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A checkbox change may alter the blade status, so this reapplies the button rule and redraws
     * every row. Before the views and adapter exist, it does nothing.
     */
    @Subscribe()
    public void checked(CheckBoxEvent event){

        if(addBtn != null && getActivity() != null && defectsAdapter != null) {
            String bladestatus = PropertyUtils.getPropertyValue("Blade Status", ((InternalTurbineDetailsActivity) getActivity()).getSelectedBlade());
            if (bladestatus != null && bladestatus.equals("Not Checked")) {
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.GONE);
            }

            defectsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop ensures no event reaches the fragment once it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
