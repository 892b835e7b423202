/*
 * Lists turbines with their id, site, inspection id, a derived status and the sorted names of
 * checked blades. setItems replaces the list and the selected turbine together and redraws every
 * row. Status is worked out on each bind from each blade's "Blade Status" property and from its
 * non-deleted photos and equipment. The selected turbine's row is shown in bold, matched by a
 * composite text key rather than by object identity.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurbineAdapter extends RecyclerView.Adapter<TurbineAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView site;
        TextView id;
        TextView pos;
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            site = itemView.findViewById(R.id.site);
            id = itemView.findViewById(R.id.inspection_id);
            pos = itemView.findViewById(R.id.position);
            status = itemView.findViewById(R.id.status);
        }
    }

    private Turbine selectedTurbine;
    /**
     * Starts empty so there are no rows before setItems is called.
     */
    private List<Turbine> turbines = new ArrayList<>();
    private OnItemClickListener<Turbine> onItemClickListener;

    public TurbineAdapter(OnItemClickListener<Turbine> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference and all rows are redrawn; a null selection leaves every row in
     * normal weight.
     */
    public void setItems(List<Turbine> turbines, Turbine selectedTurbine) {
        this.turbines = turbines;
        this.selectedTurbine = selectedTurbine;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_turbine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Turbine turbine = turbines.get(position);
        holder.name.setText(turbine.getId());
        holder.site.setText(turbine.getSite());
        holder.id.setText(turbine.getInspectionId());

        // Position is read when the click happens and skipped when it is NO_POSITION, as for a row
        // being removed.
        holder.itemView.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClickListener(turbines.get(adapterPosition));
            }
        });

        // Returning true consumes long presses so they do not fall through to a click.
        holder.itemView.setOnLongClickListener(view -> true);

        if (turbine != null) {
            //Turbine is Open if there are no measurements like photo or measurement value.
            //Turbine is In progress if there are some measurements but all status of all blades are not checked
            //All status of all blades are checked then status of this turbine is Completed
            boolean isInProgress = false;
            // Example with three blades: three checked gives Completed, one checked gives In
            // progress, none checked but one non-deleted photo or equipment gives In progress, and
            // nothing at all gives Open.
            boolean isCompleted = false;
            int checkedCount = 0;

            for (Location blade : turbine.getBlades()) {
                String status = PropertyUtils.getPropertyValue("Blade Status", blade);
                if (status != null && status.equals("Checked")) {
                    checkedCount++;
                }

                // A null photo list is skipped; any single non-deleted photo or equipment marks
                // progress.
                if (blade.getPhotos() != null) {
                    for (LocationAttachment photo : blade.getPhotos()) {
                        if (!photo.isDeleted()) {
                            isInProgress = true;
                        }
                    }
                }

                for (Equipment equipment : blade.getEquipments()) {
                    if (!equipment.isDeleted()) {
                        isInProgress = true;
                    }
                }
            }

            // A turbine with no blades has 0 of 0 checked and so counts as Completed.
            if(checkedCount == turbine.getBlades().size()) {
                isCompleted = true;
            }

            if (isCompleted) {
                holder.status.setText("Completed");
            } else if (checkedCount > 0) {
                holder.status.setText("In progress");
            } else if (isInProgress) {
                holder.status.setText("In progress");
            } else {
                holder.status.setText("Open");
            }
        }

        //check as chosen turbine && set bold font
        String selectedIndex =  turbine.getSite()+turbine.getDate() +turbine.getCount() + turbine.getId() + turbine.getFullDate();
        // Selection matches when site, date, count, id and full date concatenate to the same
        // string; the parts are joined with no separator.
        String chosenIndex = selectedTurbine != null ? selectedTurbine.getSite() + selectedTurbine.getDate() + selectedTurbine.getCount() + selectedTurbine.getId()+selectedTurbine.getFullDate() : "";
        if (selectedTurbine != null && selectedIndex.equals(chosenIndex)) {
            holder.name.setTypeface(null, Typeface.BOLD);
            holder.site.setTypeface(null, Typeface.BOLD);
            holder.id.setTypeface(null, Typeface.BOLD);
            holder.status.setTypeface(null, Typeface.BOLD);
            holder.pos.setTypeface(null, Typeface.BOLD);
        } else {
            holder.name.setTypeface(null, Typeface.NORMAL);
            holder.site.setTypeface(null, Typeface.NORMAL);
            holder.id.setTypeface(null, Typeface.NORMAL);
            holder.status.setTypeface(null, Typeface.NORMAL);
            holder.pos.setTypeface(null, Typeface.NORMAL);
        }

        //Position: sorted names of the checked blades
        StringBuilder sb = new StringBuilder();

        // Example: checked blades named C and A sort to AC; names are joined with no separator,
        // and unchecked blades are left out.
        List<String> arr = new ArrayList<>();
        for (Location blade : turbine.getBlades()) {
            String status = PropertyUtils.getPropertyValue("Blade Status", blade);
            if (status != null && status.equals("Checked")) {
                String bladeName = PropertyUtils.getPropertyValue("Blade name", blade);
                arr.add(bladeName);
            }
        }

        Collections.sort(arr);
        for (String string : arr) {
            sb.append(string);
        }

        holder.pos.setText(sb.toString());
    }

    @Override
    public int getItemCount() {
        return turbines.size();
    }
}
