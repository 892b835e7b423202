/*
 * Looks up a property's value by exact name, either in any property list or in a location's own
 * properties.
 */
package com.dalrivel.bladeinspectionapp.utils;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;

import java.util.List;

public class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * Returns the value of the first property whose name equals propertyName, or null when none
     * does; the list and propertyName must not be null.
     */
    public static String getPropertyValue(String propertyName ,  List<? extends IProperty> propertyList ) {
        for (IProperty it : propertyList) {

            if (propertyName.equals(it.getName())) {
                return  it.getValue();
            }

        }
        return null;
    }

    /**
     * Unlike the list overload, this one accepts a null location or a null property list and
     * returns null for either; the first name match wins.
     */
    public static String getPropertyValue(String propertyName, Location location) {
        String value = null;
        if (location != null) {
            List<LocationProperty> properties = location.getProperties();
            if (properties != null)
                for (IProperty<Location> property : properties) {
                    if (propertyName.equals(property.getName())) {
                        return property.getValue();
                    }
                }
        }
        return value;
    }
}
