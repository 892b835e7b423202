/*
 * Lists sites received as SiteFromServer, showing each site's name, country, region, type and
 * number of distinct turbines, and reports a tapped site to SiteClickListener.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.SiteFromServer;

import java.util.ArrayList;
import java.util.List;

public class SelectSiteAdapter extends RecyclerView.Adapter<SelectSiteAdapter.ViewHolder> {
    private List<SiteFromServer> sitesFromServer;
    private SiteClickListener listener;

    public SelectSiteAdapter(List<SiteFromServer> sitesFromServer, SiteClickListener listener) {
        // A null list becomes an empty one so getItemCount works; updateItems stores its argument
        // as given.
        this.sitesFromServer = sitesFromServer==null?new ArrayList<>():sitesFromServer;
        this.listener = listener;
    }

    public void updateItems(List<SiteFromServer> sitesFromServer) {
        this.sitesFromServer = sitesFromServer;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_site_to_review, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(sitesFromServer.get(position), position);
    }

    @Override
    public int getItemCount() {
        return sitesFromServer.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView workpackName;
        TextView workpackCountry;
        TextView worpackRegion;
        TextView turbineNumber;
        TextView workpackType;


        public ViewHolder(View v) {
            super(v);
            workpackName = v.findViewById(R.id.workpack_name);
            workpackCountry = v.findViewById(R.id.turbine_name);
            worpackRegion = v.findViewById(R.id.turbine_region);
            turbineNumber = v.findViewById(R.id.turbine_number);
            workpackType = v.findViewById(R.id.blade_names);

        }

        /**
         * Country, region and site type come from the first location, so each site needs at least
         * one location to bind.
         */
        public void bind(SiteFromServer site, int position) {
            workpackName.setText(site.getSiteName());
            workpackCountry.setText(site.getLocations().get(0).getCountry());
            // Count distinct turbines by name and serial number
            List<TurbineToCreateModel> turbineListForNumber=new ArrayList<>();
            for (LocationToCreateModel model:site.getLocations()){
                // Locations missing a turbine name or serial number aren't counted.
                if (model.getTurbineName()!=null&&model.getTurbineSerialNumber()!=null){
                    // A pair already seen isn't added again: locations (T1,S1), (T1,S1) and
                    // (T2,S2) give a count of 2.
                    if (!isTurbineExistInList(turbineListForNumber,model.getTurbineName(),model.getTurbineSerialNumber())){
                        turbineListForNumber.add(new TurbineToCreateModel(model.getTurbineName(),model.getTurbineSerialNumber()));
                    }
                }

            }
            turbineNumber.setText(turbineListForNumber.size()+"");
            worpackRegion.setText(site.getLocations().get(0).getRegion());
            workpackType.setText(site.getLocations().get(0).getSiteType());

            // The click listener is reassigned on every bind so that it captures the site now
            // shown, not the one the recycled holder showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.siteClick(site);

                }
            });



        }

        /**
         * A linear scan that matches only when both name and number are equal; null items and
         * items with null fields never match.
         */
        public boolean isTurbineExistInList(List<TurbineToCreateModel> list,  String turbineName, String turbineNumber) {
            for (TurbineToCreateModel item : list) {
                if (item != null && item.getTurbineName() != null && item.getTurbineName().equals(turbineName) && item.getTurbineNumber() != null && item.getTurbineNumber().equals(turbineNumber)) {
                    return true;
                }
            }
            return false;
        }

    }

    public interface  SiteClickListener{
        void siteClick(SiteFromServer site);
    }
}
