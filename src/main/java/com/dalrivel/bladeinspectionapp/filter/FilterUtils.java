/*
 * Matches materials against user-entered filter values by case-insensitive substring on one named
 * property per filter. filterMaterials keeps a material only when every filter item matches and
 * stops at the first miss. Items whose type affects the BOM match instead when any BOM item of the
 * state's meta hose type matches. Each property check goes through ManagerFactory managers.
 */
package com.dalrivel.bladeinspectionapp.filter;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterUtils {

    private FilterUtils() {
    }

    /**
     * Linear scan that returns the first type whose filterId equals id, or null when none match or
     * values is empty.
     */
    public static IFilterType getTyperForId(int id, IFilterType[] values) {
        for (IFilterType type : values) {
            if (type.getFilterId() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * matches starts false and is set only inside the item loop, so an empty filterValueItemList
     * leaves every material unmatched and returns an empty list.
     */
    public static List<Material> filterMaterials(List<Material> materials, List<FilterValueItem> filterValueItemList) {
        List<Material> result = new ArrayList<Material>();
        for (Material mat : materials) {
            boolean matches = false;
            for (FilterValueItem item : filterValueItemList) {
                if (!item.getFilterType().isAffectingBom()) {
                    matches = filterMaterial(mat, item);
                } else {
                    matches = false;
                    // Results are ORed across BOM items, and || skips filterMaterial once one
                    // matched; a material with no such BOM items fails this filter.
                    for (MaterialBomItem materialBomItem : ManagerFactory.getMaterialBomManager().getByOwnerIdAndMaterialMetaType(mat.getId(), Arrays.asList(App.getInstance().getState().getMetaHose()))) {
                        Material mInBom = materialBomItem.getMaterial();
                        matches = matches || filterMaterial(mInBom, item);
                    }

                }
                // All filters must hold, so the first miss ends checking this material.
                if (!matches) {
                    break;
                }
            }
            if (matches) {
                result.add(mat);
            }
        }
        return result;
    }

    private static boolean filterMaterial(Material material, FilterValueItem item) {
        IProperty<Material> property = ManagerFactory.getMaterialPropertyManager().getFirstByOwnerIdNameAndGroup(material.getId(), item.getFilterType().getPropertyName(), item.getFilterType().getPropertyGroup());
        // Example: property value "Acme Hydraulics" and filter "hyd" compare as "acme hydraulics"
        // containing "hyd", which is true. A missing property or null value gives false, and the
        // filter value itself must be non-null.
        return property != null && property.getValue() != null ? property.getValue().toLowerCase().contains(item.getFilterValue().toLowerCase()) : false;
    }
}
