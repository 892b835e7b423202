/*
 * Contract for builders that turn an object into rows for a property list view.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;

import java.util.List;

public interface IPropertyList {
    List<ListItem> fetchProperties();
}
