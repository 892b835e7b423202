/*
 * Stores one group, name, value and unit property of an Equipment in equipment_property. Shared
 * property behaviour comes from AbstractProperty, and this class adds the foreign owner column.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = EquipmentPropertyDaoImpl.class, tableName = "equipment_property")
public class EquipmentProperty extends AbstractProperty<Equipment> {

    /**
     * The ownerId column is refreshed to the full Equipment on load, and getReport follows it, so
     * owner must be set before getReport is called.
     */
    @DatabaseField(columnName = FIELD_OWNER_ID, foreign = true, foreignAutoRefresh = true)
    private Equipment owner;

    public EquipmentProperty() {
    }

    public EquipmentProperty(String group, String name, String value, String unit) {
        super(group, name, value, unit);
    }

    @Override
    public Equipment getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Equipment owner) {
        this.owner = owner;
    }

    @Override
    public Report getReport() {
        return owner.getReport();
    }

    /**
     * Returns false whatever setEquipmentLevel is given.
     */
    @Override
    public boolean isEquipmentLevel() {
        return false;
    }

    @Override
    public void setEquipmentLevel(boolean equipmentLevel) {

    }
}
