/*
 * Lists the defect Equipment items for one blade in a RecyclerView, showing the blade name and the
 * values of four named properties on each row. Tapping a row highlights it and opens
 * DefectDetailsActivity. Long-pressing equipment whose first type is "InspectionApp" toggles a
 * delete panel, and positionToDelete keeps at most one panel open. Tapping the panel removes the
 * item from the list and through the equipment manager, flags the report as changed and reports
 * the new count to the listener. positionToDelete and itemSelected are adapter positions shared by
 * all holders.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;

import java.util.List;

public class DefectsAdapter extends RecyclerView.Adapter<DefectsAdapter.DefectViewHolder> {

    private OnItemDeletedListener onItemDeletedListener;
    private LayoutInflater inflater;
    private List<Equipment> items;
    private String bladeName;
    /**
     * -1 means no delete panel is open.
     */
    private int positionToDelete = -1;
    /**
     * null means no row is highlighted.
     */
    private Integer itemSelected = null;

    public interface OnItemDeletedListener {
        /**
         * Called with the number of items left after a deletion.
         */
        void onItemDeleted(int items);
    }

    public DefectsAdapter(List<Equipment> items, LayoutInflater inflater, String bladeName, OnItemDeletedListener onItemDeletedListener) {
        this.bladeName = bladeName;
        this.items = items;
        this.inflater = inflater;
        this.onItemDeletedListener = onItemDeletedListener;
    }

    @NonNull
    @Override
    public DefectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefectViewHolder(inflater.inflate(R.layout.rv_item_blade_defects, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DefectViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replacing the data closes any delete panel, but the highlighted position stays.
     */
    public void setItems(List<Equipment> items, String bladeName) {
        this.items = items;
        this.bladeName = bladeName;
        positionToDelete = -1;
        notifyDataSetChanged();
    }

    class DefectViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDefect;
        private TextView tvPos;
        private TextView tvSeq;
        private TextView tvDtr;
        private TextView tvSev;
        private View layoutDelete;

        DefectViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDefect = itemView.findViewById(R.id.tv_defect);
            tvPos = itemView.findViewById(R.id.tv_position);
            tvSeq = itemView.findViewById(R.id.tv_seq);
            tvDtr = itemView.findViewById(R.id.tv_dtr);
            tvSev = itemView.findViewById(R.id.tv_sev);
            layoutDelete = itemView.findViewById(R.id.layout_delete);
        }

        void bind(Equipment equipment, int pos) {
            // The fields are cleared first, so a recycled row whose equipment lacks a property
            // shows nothing for it instead of stale text.
            tvPos.setText(bladeName);
            tvDefect.setText("");
            tvSeq.setText("");
            tvDtr.setText("");
            tvSev.setText("");
            Log.d("DefectsAdapter", "bind: " + equipment.getId());
            for (EquipmentProperty property : equipment.getProperties()) {
                // Properties with other names are ignored. If a name repeats, the last value wins.
                switch (property.getName()) {
                    case "Finding Type":
                        tvDefect.setText(DataUtils.getInstance().getStringToDisplayBySavedType(property.getValue()));
                        break;
                    case "SelectBladeSide":
                        tvSeq.setText(DataUtils.getInstance().getDisplayedSequenceValueFromSaved(property.getValue()));
                        break;

                    case "Distance to Root (meter)":
                        tvDtr.setText(property.getValue());
                        break;

                    case "Severity":
                        tvSev.setText(property.getValue());
                        break;
                }
            }

            // Compares the holder's current adapter position, not the pos passed to bind.
            if (positionToDelete == getAdapterPosition()) {
                layoutDelete.setVisibility(View.VISIBLE);
            } else {
                layoutDelete.setVisibility(View.GONE);
            }

            // Check the equipment type before allowing deletion
            if (equipment.getTypes().size() > 0 && equipment.getTypes().get(0).getType().equals("InspectionApp")) {
                layoutDelete.setOnClickListener(v -> {
                    deleteItem(equipment);
                });

                itemView.setOnLongClickListener(v -> {
                    updatePositionToDelete(getAdapterPosition());
                    return true;
                });
            } else { // Other equipment can't be deleted
                // Clears any click listener a recycled row kept from deletable equipment.
                layoutDelete.setOnClickListener(null);
                itemView.setOnLongClickListener(v -> {
                    App.getInstance().toast(R.string.error_can_not_delete_equipment);
                    return true;
                });
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the previously highlighted row is rebound here. The current adapter
                    // position becomes the new selection.
                    Integer previousItemSelected = itemSelected;
                    itemSelected = getAdapterPosition();
                    if (previousItemSelected != null) {
                        notifyItemChanged(previousItemSelected);
                    }

                    DefectDetailsActivity.start(itemView.getContext(), equipment.getId());
                }
            });
            // Uses the bind position, so the highlight follows the position, not the equipment
            // object.
            if(itemSelected != null && itemSelected == pos) {
                itemView.setBackgroundColor(Color.parseColor("#ECF5F9"));
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        private void deleteItem(Equipment equipment) {
            // The list entry is taken at the current adapter position. The equipment captured at
            // bind time is what the managers remove.
            int pos = getAdapterPosition();
            Equipment equipment1 = items.get(pos);
            items.remove(equipment1);
            notifyItemRemoved(pos);
            // Keeps the highlight on the same item: if row 5 is selected and row 2 is deleted it
            // becomes 4, and deleting row 5 itself clears it.
            if (itemSelected != null) {
                if (itemSelected == pos) {
                    itemSelected = null;
                } else if (itemSelected > pos) {
                    itemSelected = itemSelected - 1;
                }
            }
            positionToDelete = -1;
            ManagerFactory.getEquipmentManager().removeWithTracking(equipment);
            // The owning report is flagged with local changes after the removal.
            ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);

            onItemDeletedListener.onItemDeleted(items.size());
        }
    }

    private void updatePositionToDelete(int adapterPosition) {
        // A second long press on the open row closes its panel. Otherwise the panel moves, for
        // example from 1 to 3, and both rows 1 and 3 are rebound.
        if (positionToDelete == adapterPosition) {
            positionToDelete = -1;
            notifyItemChanged(adapterPosition);
        } else {
            int prevPos = positionToDelete;
            positionToDelete = adapterPosition;
            if (prevPos != -1) {
                notifyItemChanged(prevPos);
            }
            notifyItemChanged(positionToDelete);
        }
    }
}
