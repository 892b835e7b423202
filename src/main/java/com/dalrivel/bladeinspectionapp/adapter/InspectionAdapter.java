/*
 * Lists inspection names, each mapped to its turbines, and marks any inspection whose turbines
 * have a report with local changes. Taps to open, detach or complete send the inspection name to
 * InspectionClickListener; opening also passes that inspection's turbine list from the map.
 * updateItems replaces the data and tells the listener whether any inspection is unsynced, calling
 * displayProgress before and after the refresh.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.model.Turbine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.ViewHolder> {
    private final InspectionClickListener listener;
    private Map<String, List<Turbine>> map;
    private List<String> inspections;
    private String selectedInspection;

    public InspectionAdapter(List<String> sites, Map<String, List<Turbine>> map, InspectionClickListener siteClickListener) {
        // A null list becomes an empty one, so getItemCount and binding work before the first
        // update.
        this.inspections = sites == null ? new ArrayList<>() : sites;
        // The adapter keeps its own shallow HashMap copy, so adding or removing keys in the
        // caller's map later doesn't change the rows until updateItems is called.
        this.map = new HashMap<>(map);
        this.listener = siteClickListener;
    }

    public void updateItems(List<String> sites, Map<String, List<Turbine>> map,String selectedInspection) {
        this.inspections = sites;
        this.selectedInspection=selectedInspection;
        this.map = new HashMap<>(map);
        // The scan stops at the first inspection with local changes; one unsynced inspection is
        // enough to report true.
        boolean isWorkpackUnsync = false;
        if (sites != null) {
            for (String s : sites) {
                if (hasLocalChanges(s)) {
                    isWorkpackUnsync = true;
                    break;
                }
            }
        }
        // The progress indicator is shown, the rows are invalidated, the unsynced flag is
        // reported, and the indicator is hidden again, all in this order on the calling thread.
        listener.displayProgress(true);
        notifyDataSetChanged();
        listener.hasUnSyncInspection(isWorkpackUnsync);
        listener.displayProgress(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inspection, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(inspections.get(position));
    }

    @Override
    public int getItemCount() {
        return inspections.size();
    }

    /**
     * A missing key, a null list or an empty list gives false. Turbines without a report are
     * skipped, and the first report with local changes returns true.
     */
    private boolean hasLocalChanges(String inspection) {
        List<Turbine> turbines = map.get(inspection);
        if (turbines != null && !turbines.isEmpty()) {
            for (Turbine t : turbines) {
                if (t.getReport() != null) {
                    if (t.getReport().hasLocalChanges()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView site;
        View unSyncMark;
        View mainLayout;
        View detachLayout;
        View completeLayout;
        private String inspection;


        public ViewHolder(View v) {
            super(v);
            site = v.findViewById(R.id.inspection);
            unSyncMark = v.findViewById(R.id.unSyncMarkIv);
            mainLayout = v.findViewById(R.id.layout_main);
            detachLayout = v.findViewById(R.id.layout_detach);
            completeLayout = v.findViewById(R.id.layout_complete);
            mainLayout.setOnClickListener(v1 -> mainClick());
            detachLayout.setOnClickListener(view -> detach());
            completeLayout.setOnClickListener(view -> complete());

        }

        public void bind(String inspection) {
            this.inspection = inspection;
            site.setText(inspection);
            // Only the row whose name equals selectedInspection is bold; with no selection every
            // row is normal, and recycled rows are reset to normal explicitly.
            if (selectedInspection!=null){
                if (inspection.equals(selectedInspection)){
                    site.setTypeface(null, Typeface.BOLD);
                }else {
                    site.setTypeface(null,Typeface.NORMAL);
                }
            }else {
                site.setTypeface(null,Typeface.NORMAL);
            }

            // The mark is recomputed from the map on every bind, so it follows the data passed to
            // the last updateItems.
            if (hasLocalChanges(inspection)) {
                unSyncMark.setVisibility(View.VISIBLE);
            } else {
                unSyncMark.setVisibility(View.GONE);
            }

        }


        void detach() {
            listener.detachClick(inspection);
        }

        void complete() {
            listener.completeClick(inspection);
        }

        /**
         * map.get returns null when the inspection has no entry, and the listener receives that
         * null.
         */
        void mainClick() {
            listener.inspectionClick(inspection, map.get(inspection));
        }


    }

    public interface InspectionClickListener {
        void detachClick(String inspection);

        void completeClick(String inspection);

        void inspectionClick(String inspection, List<Turbine> siteList);

        void hasUnSyncInspection(boolean hasUnsync);

        void displayProgress(boolean visible);
    }
}
