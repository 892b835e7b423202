/*
 * Transfer object holding a BOM item's material references and its BOM group; every field starts
 * null.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

public final class BomItemData extends AbstractEntityData {

    /**
     * The material is referenced by a client id, an external id and an id; each is a boxed Integer
     * and may be null.
     */
    private Integer materialClientId;
    private Integer materialExternalId;

    private Integer materialId;

    private String bomGroup;

    public Integer getMaterialClientId() {
        return materialClientId;
    }

    public void setMaterialClientId(Integer materialClientId) {
        this.materialClientId = materialClientId;
    }

    public Integer getMaterialExternalId() {
        return materialExternalId;
    }

    public void setMaterialExternalId(Integer materialExternalId) {
        this.materialExternalId = materialExternalId;
    }

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public String getBomGroup() {
        return bomGroup;
    }

    public void setBomGroup(String bomGroup) {
        this.bomGroup = bomGroup;
    }
}
