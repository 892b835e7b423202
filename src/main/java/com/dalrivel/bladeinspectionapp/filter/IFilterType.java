/*
 * Contract both filter enums implement: UI resource ids, the BOM flag, and the property name and
 * group FilterUtils matches.
 */
package com.dalrivel.bladeinspectionapp.filter;

public interface IFilterType {

    int getFilterId();

    int getBigImageId();

    int getSmallImageId();

    int getNameStringId();

    boolean isAffectingBom();

    String getPropertyName();

    String getPropertyGroup();
}
