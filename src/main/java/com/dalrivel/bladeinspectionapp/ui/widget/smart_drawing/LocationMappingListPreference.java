/*
 * Offers location mapping targets: the three fixed LocationPropertyMappingType entries, then each
 * distinct location property group name mapped through PropertyGroupNameParcer.map. Fixed entries
 * store their "$_" token and show their description, while property entries use the mapped string
 * for both. The fixed entries come first so the base adapter's italic styling covers exactly them.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.smart_drawing;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.ArrayList;
import java.util.List;

public class LocationMappingListPreference extends BaseMappingListPreference {

    public LocationMappingListPreference(Context context) {
        super(context);
    }

    public LocationMappingListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getSystemItemsCount() {
        // Equals the number of enum entries added first in setFetchAndSetData, so the three fixed
        // rows are italic and all property rows normal.
        return LocationPropertyMappingType.values().length;
    }

    @Override
    void setFetchAndSetData() {
        List<String> values = new ArrayList<>();
        List<String> descrip = new ArrayList<>();

        // Order follows values(), so the declaration order of the constants is the order shown in
        // the dialog.
        for (LocationPropertyMappingType type : LocationPropertyMappingType.values()) {
            values.add(type.getValue());
            descrip.add(type.getDescription());
        }

        List<IProperty<Location>> propertyList = ManagerFactory.getLocationPropertyManager().getAllDistinctGroupName();

        for (IProperty<Location> property : propertyList) {
            // Example: a location with two distinct property group names adds two rows after the
            // three fixed ones, giving five entries in all.
            String stringValue = PropertyGroupNameParcer.map(property.getGroup(), property.getName());
            values.add(stringValue);
            descrip.add(stringValue);
        }

        setData(values, descrip);
    }

    /**
     * Each constant pairs a dialog label with the token persisted as the preference value;
     * LOCATION_PATH has no counterpart among the equipment mapping types.
     */
    public enum LocationPropertyMappingType {

    	LOCATION_EXTERNAL_ID("Location External Id", "$_LOCATION_EXTERNAL_ID"),
		LOCATION_INTERNAL_ID("Location Internal Id", "$_LOCATION_INTERNAL_ID"),
    	LOCATION_PATH("Location Path", "$_LOCATION_PATH");
    	
    	private LocationPropertyMappingType(String description, String value) {
    		this.description = description;
    		this.value = value;
    	}
    	private String description;
    	private String value;
		public String getDescription() {
			return description;
		}
		public String getValue() {
			return value;
		}
    }
}
