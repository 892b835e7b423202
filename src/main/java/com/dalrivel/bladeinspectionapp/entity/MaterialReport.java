/*
 * Join row linking a Report to a Material, so materials are associated with reports through this
 * table rather than by a column on either side.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialReportDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "material_report", daoClass = MaterialReportDaoImpl.class)
public class MaterialReport implements IEntity {

    public static final String FIELD_MATERIAL_ID = "materialId";

    @DatabaseField(generatedId = true)
    protected Integer id;

    /**
     * Only the report's id is stored and loaded; the Report is not auto-refreshed, so its other
     * fields are unset on a row read by query.
     */
    @DatabaseField(columnName = "reportId", foreign = true)
    private Report report;

    /**
     * With foreignAutoCreate, creating this row first inserts a Material whose id is still unset,
     * so a new join row can be saved without saving the material separately.
     */
    @DatabaseField(columnName = FIELD_MATERIAL_ID, foreign = true, foreignAutoCreate = true)
    private Material material;


    public MaterialReport() {
    }

    public MaterialReport(Report report, Material material) {
        super();
        this.report = report;
        this.material = material;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Join rows have no deleted flag: both isDeleted and setDeleted throw
     * UnsupportedOperationException, so generic code that soft-deletes entities must not pass this
     * type.
     */
    @Override
    public boolean isDeleted() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setDeleted(boolean deleted) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

}
