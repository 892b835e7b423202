/*
 * Ties the generic dynamic property row to materials by supplying the material property manager.
 * The row always reports disabled.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialPropertyManager;

/**
 * The {@link ListItem} that stores {@link IProperty} for {@link Material} and creates it View.
 */
public final class MaterialDynamicPropertyItem extends DynamicPropertyItem<Material> {

    public MaterialDynamicPropertyItem(IProperty<Material> property, boolean removable) {
        super(property, removable);

    }

    @Override
    public boolean isEnabled() {
        // False keeps list item clicks from reaching material property rows.
        return false;
    }

    @Override
    protected MaterialPropertyManager getPropertyManager() {
        // Hands the base class ManagerFactory's material property manager.
        return ManagerFactory.getMaterialPropertyManager();
    }

}
