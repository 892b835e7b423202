/*
 * Shows the turbines of one workpack being created as a scrolling list, with one row per entry in
 * the workpack's turbine list. The adapter keeps the whole workpack rather than just its list, so
 * every row can show the workpack name beside its own turbine. The row count and the row lookup in
 * bind both read the same list, so that list must not change size without the adapter being
 * refreshed.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.entity.WorkpackToCreateModel;

public class SiteTurbinesAdapter extends RecyclerView.Adapter<SiteTurbinesAdapter.ViewHolder>{

    private WorkpackToCreateModel workpack;

    public SiteTurbinesAdapter(WorkpackToCreateModel workpack) {
        this.workpack = workpack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_turbine_to_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(workpack, position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the workpack's turbine list, so the workpack and its list
        // must be non-null before the list is first laid out.
        return workpack.getTurbineToCreateModels().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView workpackName, turbineName, turbineNumber, bladeNames;

        public ViewHolder(@NonNull View view) {
            super(view);
            workpackName = view.findViewById(R.id.workpack_name);
            turbineName = view.findViewById(R.id.turbine_name);
            turbineNumber = view.findViewById(R.id.turbine_number);
            bladeNames = view.findViewById(R.id.blade_names);
        }

        /**
         * Every row repeats the same workpack name; only the turbine fields come from the entry at
         * position.
         */
        public void bind(WorkpackToCreateModel workpackToCreate, int position){
            workpackName.setText(workpackToCreate.getName());
            TurbineToCreateModel turbineToCreate = workpackToCreate.getTurbineToCreateModels().get(position);
            turbineName.setText(turbineToCreate.getTurbineName());
            turbineNumber.setText(turbineToCreate.getTurbineNumber());

            // Builds a compact label of the blades that have a number set: each letter is appended
            // in A, B, C order when its number is neither null nor empty. For example, with A and
            // C numbered and B empty, the label reads "AC". With no blades numbered, the label is
            // an empty string.
            StringBuilder blades = new StringBuilder();

            if(!TextUtils.isEmpty(turbineToCreate.getBladeANumber())){
                blades.append("A");
            }
            if(!TextUtils.isEmpty(turbineToCreate.getBladeBNumber())){
                blades.append("B");
            }
            if(!TextUtils.isEmpty(turbineToCreate.getBladeCNumber())){
                blades.append("C");
            }

            bladeNames.setText(blades.toString());
        }
    }
}
