/*
 * Defines five filter kinds, each tying a filter button id, big and small icon drawables and a
 * label string to the material property it matches by name and group. All five pass false for
 * isAffectingBom, so FilterUtils.filterMaterials tests a property of the filtered material itself
 * and never the materials found through its BOM items.
 */
package com.dalrivel.bladeinspectionapp.filter;

import com.dalrivel.bladeinspectionapp.R;

public enum CollectionAppFilterType implements IFilterType {

    /**
     * The first three entries pass null as property group, and FilterUtils hands that null
     * straight to the property manager lookup.
     */
    META_NAME(R.id.filter_button_meta_name, R.drawable.filter_meta_icon_big, R.drawable.filter_meta_icon_small, R.string.filter_name_meta_name, false, "Meta Name", null),
    META_CATEGORY(R.id.filter_button_meta_category, R.drawable.filter_meta_category_icon_big, R.drawable.filter_meta_category_icon_small, R.string.filter_name_meta_category, false, "Meta Category", null),
    NAME(R.id.filter_button_name, R.drawable.filter_description_icon_big, R.drawable.filter_description_icon_small, R.string.filter_name_name, false, "Name", null),
    /**
     * MANUFACTURER and MODEL_NUMBER share the group "Manufacturer" and differ only in property
     * name.
     */
    MANUFACTURER(R.id.filter_button_manufacturer, R.drawable.manufacturer_icon_big, R.drawable.manufacturer_icon_small, R.string.filter_name_manufacturer, false, "Manufacturer Name", "Manufacturer"),
    MODEL_NUMBER(R.id.filter_button_model_number, R.drawable.filter_part_number_big, R.drawable.filter_part_number_small, R.string.filter_name_model_number, false, "Model Number", "Manufacturer")
    ;

    /**
     * filterId is the key FilterUtils.getTyperForId compares against; if two types shared an id,
     * the first in the array would win.
     */
    private final int filterId;
    private final int bigImageId;
    private final int smallImageId;
    private final int nameStringId;
    /**
     * When true, FilterUtils matches the property on the BOM items of a material instead of on the
     * material itself.
     */
    private final boolean isAffectingBom;
    private final String propertyName;
    private final String propertyGroup;

    CollectionAppFilterType(int filterId, int bigImageId, int smallImageId, int nameStringId, boolean isAffectingBom, String propertyName, String propertyGroup) {
        this.filterId = filterId;
        this.bigImageId = bigImageId;
        this.smallImageId = smallImageId;
        this.nameStringId = nameStringId;
        this.isAffectingBom = isAffectingBom;
        this.propertyName = propertyName;
        this.propertyGroup = propertyGroup;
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
