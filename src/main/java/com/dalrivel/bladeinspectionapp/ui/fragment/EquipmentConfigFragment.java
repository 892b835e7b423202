/*
 * Builds the configuration list for one equipment, starting with an inspection header and item.
 * When the current report offers several checklist types, it adds an equipment header and one
 * checkable item per type. The equipment is loaded from the host activity's objectId extra in
 * onCreateView before the list is built. With exactly one type, that type is assigned to the
 * equipment directly and no choice is shown. The OK button finishes the activity, and onStop then
 * reopens EquipmentActivity for the same equipment.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.EquipmentTypeItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.HeaderItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.InspectionTypeItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ingroup Fragment
 */
public class EquipmentConfigFragment extends AbstractFragment {
    /**
     * Loaded in onCreateView; subclasses reach it through createInspectionTypeItem and
     * openEquipment.
     */
    protected Equipment equipment;
    private List<ListItem> eqTypeItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eq_config, container, false);

        equipment = ManagerFactory.getEquipmentManager().getById(getObjectId());
        getPropertyData();
        ListView listView = (ListView) v.findViewById(R.id.listView);
        ListItemAdapter listItemAdapter = new ListItemAdapter(getActivity(), android.R.layout.simple_list_item_1, eqTypeItems);
        listView.setAdapter(listItemAdapter);
        ((Button)v.findViewById(R.id.fragment_eq_config_ok)).setOnClickListener(v1 -> getActivity().finish());
        return v;
    }


    /**
     * Returns -1 when the intent has no objectId extra.
     */
    private int getObjectId() {
        return getActivity().getIntent().getIntExtra("objectId", -1);
    }

    private void getPropertyData(){
        // Type names come from the report held in the inherited state, not from the equipment.
        List<String> checkListTypeNameList = DaoFactory.getChecklistTypeDao().getByReportId(state.getReport().getId());
        eqTypeItems.add(new HeaderItem(getActivity().getString(R.string.activity_equipment_config_inspection_header)));
        eqTypeItems.add(createInspectionTypeItem());

        // A single type needs no choice, so it is applied to the equipment through the manager
        // instead of being listed.
        if(checkListTypeNameList.size() == 1){
            ManagerFactory.getEquipmentTypeManager()
                    .createOrUpdateTypeWithTracking(equipment, checkListTypeNameList.iterator().next(), false);
        } else {
            eqTypeItems.add(new HeaderItem(getActivity().getString(R.string.activity_equipment_config_equipment_header)));
            // An item is checked when the equipment has a type of that name that is not deleted.
            // Example: names X and Y, with X stored and not deleted, give X checked and Y
            // unchecked. With no names, only the header is added.
            for(String checkListTypeName : checkListTypeNameList){
                boolean isChecked = false;
                for(EquipmentType equipmentType : equipment.getTypes()){
                    if(equipmentType.getType().equals(checkListTypeName)) {
                        isChecked = !equipmentType.isDeleted();
                        break;
                    }
                }
                eqTypeItems.add(new EquipmentTypeItem(equipment, checkListTypeName, isChecked));
            }
        }
    }

    /**
     * Overridable so subclasses can supply a different inspection item for the same equipment.
     */
    protected InspectionTypeItem createInspectionTypeItem() {
        return new InspectionTypeItem(this.equipment);
    }

    /**
     * When this fragment stops because its activity is finishing, EquipmentActivity is started for
     * the same equipment. CLEAR_TOP returns to an existing instance.
     */
    @Override
    public void onStop() {
        if (getActivity().isFinishing()) {
            openEquipment(equipment);
        }
        super.onStop();
    }

    protected void openEquipment(Equipment equipment) {
        Intent intent = new Intent(getActivity(), EquipmentActivity.class);
        intent.putExtra("objectId", equipment.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
