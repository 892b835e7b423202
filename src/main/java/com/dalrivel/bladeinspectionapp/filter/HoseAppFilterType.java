/*
 * Defines four hose filter kinds, each mapping a filter button id, icons and a label to a property
 * name and group. The manufacturer, model and type entries pass true for isAffectingBom, so
 * FilterUtils matches them on a material's BOM items. Only HOSE_DESCRIPTION checks the Name
 * property of the material itself. The enum also offers its own id lookup.
 */
package com.dalrivel.bladeinspectionapp.filter;

import com.dalrivel.bladeinspectionapp.R;

public enum HoseAppFilterType implements IFilterType {

    /**
     * Null group and isAffectingBom false mean this entry reads the filtered material's own "Name"
     * property.
     */
    HOSE_DESCRIPTION(R.id.filter_button_hose_description, R.drawable.filter_icon_description, R.drawable.filter_icon_description_small, R.string.filter_name_hose_description, false, "Name", null),
    HOSE_MANUFACTURER(R.id.filter_button_hose_manufacturer, R.drawable.manufacturer_icon_big, R.drawable.manufacturer_icon_big, R.string.filter_name_hose_manufacturer, true, "Manufacturer Name", "Manufacturer"),
    HOSE_MODEL(R.id.filter_button_hose_model, R.drawable.filter_icon_hose_model, R.drawable.filter_icon_hose_model_small, R.string.filter_name_hose_model, true, "Model Number", "Manufacturer"),
    /**
     * The three BOM-affecting entries share the group "Manufacturer" and differ only in property
     * name.
     */
    HOSE_TYPE(R.id.filter_button_hose_type, R.drawable.filter_icon_hose_type, R.drawable.filter_icon_hose_type_small, R.string.filter_name_hose_type, true, "Hose Type", "Manufacturer");

    private final int filterId;
    private final int bigImageId;
    private final int smallImageId;
    private final int nameStringId;
    private final boolean isAffectingBom;
    private final String propertyName;
    private final String propertyGroup;

    HoseAppFilterType(int filterId, int bigImageId, int smallImageId, int nameStringId, boolean isAffectingBom, String propertyName, String propertyGroup) {
        this.filterId = filterId;
        this.bigImageId = bigImageId;
        this.smallImageId = smallImageId;
        this.nameStringId = nameStringId;
        this.isAffectingBom = isAffectingBom;
        this.propertyName = propertyName;
        this.propertyGroup = propertyGroup;
    }

    /**
     * Returns the first constant in declaration order whose filterId matches, or null, the same
     * result as FilterUtils.getTyperForId(id, values()).
     */
    public static HoseAppFilterType getTyperForId(int id) {
        // values() returns a new copy of the constant array on each call.
        HoseAppFilterType[] values = values();
        for (HoseAppFilterType type : values) {
            if (type.getFilterId() == id) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getFilterId() {
        return filterId;
    }

    @Override
    public int getBigImageId() {
        return bigImageId;
    }

    @Override
    public int getSmallImageId() {
        return smallImageId;
    }

    @Override
    public int getNameStringId() {
        return nameStringId;
    }

    @Override
    public boolean isAffectingBom() {
        return isAffectingBom;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String getPropertyGroup() {
        return propertyGroup;
    }
}
