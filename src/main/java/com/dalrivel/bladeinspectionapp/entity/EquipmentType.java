/*
 * Persists a type label with a deleted flag for an Equipment in equipment_type. Its report is
 * reached through that equipment, and the constructors chain so that each longer one adds one
 * field to the shorter one's result.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentTypeDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = EquipmentTypeDaoImpl.class, tableName = "equipment_type")
public class EquipmentType implements IEntity {

    public static final String FIELD_ID = "id";
    public static final String FIELD_TYPE = "type";
    /**
     * Has the same value as IEntity.FIELD_DELETED, which this constant hides.
     */
    public static final String FIELD_DELETED = "deleted";
    public static final String FIELD_EQUIPMENT_ID = "equipmentId";

    @DatabaseField(generatedId = true)
    protected Integer id;

    /**
     * equipmentId and type together form a uniqueCombo, so one equipment can hold a given type
     * string only once, and inserting the same pair again fails at the database.
     */
    @DatabaseField(columnName = FIELD_EQUIPMENT_ID, foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Equipment equipment;

    @DatabaseField(columnName = FIELD_TYPE, uniqueCombo = true)
    private String type;

    @DatabaseField(columnName = FIELD_DELETED)
    boolean deleted;

    public EquipmentType() {
    }

    public EquipmentType(String type) {
        this.type = type;
    }

    public EquipmentType(String type, boolean deleted) {
        this(type);
        this.deleted = deleted;
    }
    /**
     * Chains through the two shorter constructors. The id stays null until ORMLite inserts the
     * row.
     */
    public EquipmentType(Equipment equipment, String type, boolean deleted) {
        this(type, deleted);
        this.equipment = equipment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isDeleted() {
        return this.deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Requires equipment to be set, and throws NullPointerException otherwise.
     */
    @Override
    public Report getReport() {
        return equipment.getReport();
    }
}
