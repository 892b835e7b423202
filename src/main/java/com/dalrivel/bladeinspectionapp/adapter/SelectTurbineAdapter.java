/*
 * Shows turbines, each with a checkbox. The checked state comes from the list given to
 * updateAllItems, and every checkbox change, including ones caused by binding, goes to
 * SelectTurbineListener with that row's model.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;

import java.util.ArrayList;
import java.util.List;

public class SelectTurbineAdapter extends RecyclerView.Adapter<SelectTurbineAdapter.ViewHolder> {
    private List<TurbineToCreateModel> turbineToCreateModels;
    private SelectTurbineListener selectTurbineListener;
    /**
     * Null until updateAllItems is called; until then isNeedToCheck returns false and no box is
     * checked.
     */
    private List<TurbineToCreateModel> selectedTurbines;

    public SelectTurbineAdapter(List<TurbineToCreateModel> turbineToCreateModels, SelectTurbineListener selectTurbineListener) {
        this.turbineToCreateModels = turbineToCreateModels;
        this.selectTurbineListener = selectTurbineListener;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_turbine_to_select, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(turbineToCreateModels.get(position), position);

    }

    /**
     * Stores the selection by reference and rebinds all rows, so each checkbox is recomputed with
     * isNeedToCheck.
     */
    public void updateAllItems(List<TurbineToCreateModel> selectedTurbines) {
        this.selectedTurbines = selectedTurbines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return turbineToCreateModels.size();
    }

    public void updateItems(ArrayList<TurbineToCreateModel> laboratoryModels) {
        this.turbineToCreateModels = laboratoryModels;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView turbineName;
        TextView turbineNumber;
        CheckBox checkBox;


        private TurbineToCreateModel turbineToCreateModel;

        public ViewHolder(View v) {
            super(v);
            turbineName = v.findViewById(R.id.turbine_name);
            turbineNumber = v.findViewById(R.id.turbine_number);
            checkBox = v.findViewById(R.id.checkbox);

            // Set once per holder; it reads the turbineToCreateModel field when it fires, so it
            // reports the model of the current binding.
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                selectTurbineListener.selectTurbine(turbineToCreateModel,b);
            });

        }

        public void bind(TurbineToCreateModel turbine, int position) {

            // Assigned before setChecked because setChecked fires the listener when the state
            // changes. For example, a holder checked for row A and rebound to an unselected row B
            // calls selectTurbine(B, false).
            this.turbineToCreateModel=turbine;
            turbineName.setText(turbine.getTurbineName());
            turbineNumber.setText(turbine.getTurbineNumber());
            checkBox.setChecked(isNeedToCheck(turbine));

        }


    }

    /**
     * A turbine counts as selected when some entry has an equal name and an id that compares equal
     * with ==; the list is scanned in order and the first match returns true.
     */
    public boolean isNeedToCheck(TurbineToCreateModel model) {
        if (selectedTurbines != null) {
            for (TurbineToCreateModel createModel : selectedTurbines) {
                if (model.getTurbineName().equals(createModel.getTurbineName()) && model.getId()==createModel.getId()) {
                    return true;
                }

            }

        }
        return false;
    }

    public interface SelectTurbineListener{
        void selectTurbine(TurbineToCreateModel turbineToCreateModel, boolean isChecked);
    }
}
