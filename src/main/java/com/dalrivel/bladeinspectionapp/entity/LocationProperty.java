/*
 * Holds a name, value, type and units (from AbstractProperty) for a Location, stored in the
 * "location_property" table under ownerId. The report is found through the owner and is null when
 * no owner is set. These properties are always location level: isEquipmentLevel returns false and
 * the setter ignores its argument.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.property.LocationPropertyDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = LocationPropertyDaoImpl.class, tableName = "location_property")
public class LocationProperty extends AbstractProperty<Location> {
    /**
     * Unlike the attachment tables, this ownerId column has no index.
     */
    @DatabaseField(columnName = "ownerId", foreign = true, foreignAutoRefresh = true)
    private Location owner;

    public LocationProperty() {
    }

    public LocationProperty(String name, String value, String type, String units) {
        super(name, value, type, units);
    }

    @Override
    public Location getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Location owner) {
        this.owner = owner;
    }

    @Override
    public Report getReport() {
        // Returns null rather than throwing when the property has not been attached to a location.
        return owner != null ? owner.getReport() : null;
    }

    @Override
    public boolean isEquipmentLevel() {
        return false;
    }

    /**
     * Does nothing on purpose, so the equipment-level flag stays false whatever is passed.
     */
    @Override
    public void setEquipmentLevel(boolean equipmentLevel) {

    }
}
