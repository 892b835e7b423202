/*
 * Pairs a filter value string and its IFilterType with the View that shows it. equals and hashCode
 * use only type and value, so two items with the same filter and text are equal even when bound to
 * different views. The view is the only field that can change after construction.
 */
package com.dalrivel.bladeinspectionapp.filter;

import android.view.View;

public class FilterValueItem {

    private String filterValue;
    private IFilterType filterType;
    private View filterValueView;

    public FilterValueItem(String filterValue, IFilterType filterType, View filterValueView) {
        this.filterValue = filterValue;
        this.filterType = filterType;
        this.filterValueView = filterValueView;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public IFilterType getFilterType() {
        return filterType;
    }

    public View getFilterValueView() {
        return filterValueView;
    }

    public void setFilterValueView(View filterValueView) {
        this.filterValueView = filterValueView;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over type and value, with null contributing 0 to match how
        // equals treats null.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filterType == null) ? 0 : filterType.hashCode());
        result = prime * result + ((filterValue == null) ? 0 : filterValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilterValueItem other = (FilterValueItem) obj;
        // Reference comparison suffices for enum-backed types because each constant is a single
        // instance.
        if (filterType != other.filterType)
            return false;
        if (filterValue == null) {
            if (other.filterValue != null)
                return false;
        } else if (!filterValue.equals(other.filterValue))
            return false;
        return true;
    }
}
