/*
 * Stores one named property of a Material: the name, value, group and units are handled by the
 * generic base class, and this class adds an equipmentLevel flag.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialPropertyDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "material_property", daoClass = MaterialPropertyDaoImpl.class)
public final class MaterialProperty extends AbstractProperty<Material> {

    public static final String FIELD_EQUIPMENT_LEVEL = "equipmentLevel";

    @DatabaseField(columnName = FIELD_EQUIPMENT_LEVEL)
    private boolean equipmentLevel;

    /**
     * Indexed and auto-refreshed, so a property loaded by query arrives with its owning Material's
     * columns read, not just its id.
     */
    @DatabaseField(columnName = "ownerId", foreign = true, foreignAutoRefresh = true, index = true)
    private Material owner;

    public MaterialProperty() {
    }

    public MaterialProperty(String name, String value, String group, String units) {
        super(name, value, group, units);
    }

    @Override
    public Material getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Material owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the owner; a property without an owner throws NullPointerException.
     */
    @Override
    public Report getReport() {
        return owner.getReport();
    }

    @Override
    public boolean isEquipmentLevel() {
        return equipmentLevel;
    }

    @Override
    public void setEquipmentLevel(boolean equipmentLevel) {
        this.equipmentLevel = equipmentLevel;
    }

}
