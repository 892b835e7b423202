/*
 * Manages material property rows and records value changes through its change DAO. Saving a
 * META_NAME property also copies its value onto the owning material's metaName column, which
 * MaterialManager's metaName queries filter on. Deleting or restoring a property sets its deletion
 * mark and then passes it to the deletion-flag manager. Properties marked equipment-level are
 * hidden from the UI and can be copied onto an Equipment.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.MaterialPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialPropertyValueChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialPropertyManager extends AbstractPropertyManager<Material> {

    @Override
    public MaterialPropertyDaoImpl getEntityDao() {
        return DaoFactory.getMaterialPropertyDao();
    }

    @Override
    protected ChangeDao<MaterialProperty, MaterialPropertyValueChange> getChangeDao() {
        return DaoFactory.getMaterialPropertyValueChangeDao();
    }


    @Override
    public void createOrUpdate(IProperty<Material> property) {
        super.createOrUpdate(property);
        // Runs after the normal save so the material's metaName stays in step with its META_NAME
        // property value.
        updateMetaName(property.getOwner(), property.getName(), property.getValue());
    }

    private void updateMetaName(Material material, String name, String value) {
        // Properties with any other name, or with a null name, leave the material untouched.
        if (name != null && name.equals(IProperty.System.META_NAME.getName())) {
            material.setMetaName(value);
            ManagerFactory.getMaterialManager().update(material);
        }
    }

    public void copyMaterialPropertiesToEquipment(Material material, Equipment equipment) {
        // Only properties flagged equipment-level are copied, each as a new EquipmentProperty
        // saved with tracking under the equipment.
        Collection<IProperty<Material>> properties = getByOwnerIdRemoveSystem(material.getId());
        for (IProperty<Material> property : properties) {
            if (property.isEquipmentLevel()) {
                EquipmentProperty equipmentProperty = new EquipmentProperty();
                equipmentProperty.setOwner(equipment);
                equipmentProperty.setGroup(property.getGroup());
                equipmentProperty.setName(property.getName());
                equipmentProperty.setUnit(property.getUnit());
                equipmentProperty.setOptions(property.getOptions());
                String value = property.getValue();
                if (value == null) {
                    // A null material value is stored on the equipment as an empty string.
                    value = "";
                }
                equipmentProperty.setValue(value);

                ManagerFactory.getEquipmentPropertyManager().saveWithTracking(equipmentProperty);
            }
        }
    }

    @Override
    protected MaterialManager getObjectManager() {
        return ManagerFactory.getMaterialManager();
    }

    @Override
    public void saveWithTracking(IProperty<Material> property) {
        // The owning material is saved with tracking before the property, so the owner is stored
        // whenever one of its properties is.
        ManagerFactory.getMaterialManager().saveWithTracking(property.getOwner());
        super.saveWithTracking(property);
    }

    public void removeWithTracking(MaterialProperty property) {
        // The mark is set first, then the deletion-flag manager records the change;
        // restoreWithTracking follows the same order with the mark cleared.
        markForDeletion(property, true);
        ManagerFactory.getMaterialPropertyDeletionFlagManager().addChanges(property);
    }

    @Override
    public void restoreWithTracking(IProperty<Material> property) {
        markForDeletion(property, false);
        ManagerFactory.getMaterialPropertyDeletionFlagManager().addChanges(property);
    }

    @Override
    protected boolean showOnUi(IProperty<Material> property) {
        // Adds to the parent's rule: equipment-level properties never show on the material UI.
        return super.showOnUi(property) && !property.isEquipmentLevel();
    }

    @Override
    protected ChangedEntityManager<IProperty<Material>> getStatusManager() {
        return null;
    }

    /**
     * Builds two unsaved properties: NAME paired with strMetaName, and META_NAME paired with the
     * literal "Hose".
     */
    public List<MaterialProperty> getNewDefaultPropertiesData(String strMetaName) {
        List<MaterialProperty> properties = new ArrayList<>();
        properties.add(new MaterialProperty(IProperty.System.NAME.getName(),
                null, strMetaName, null));
        properties.add(new MaterialProperty(IProperty.System.META_NAME.getName(),
                null, "Hose", null));
        return properties;
    }
}
