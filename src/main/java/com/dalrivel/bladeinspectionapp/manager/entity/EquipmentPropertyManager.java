/*
 * Handles equipment properties. Value changes are tracked through the property value change DAO,
 * status through EquipmentPropertyStatusManager, and deletion flags through
 * EquipmentPropertyDeletionFlagManager. It also parses three bundled raw JSON resources into
 * default property definitions, which EquipmentManager turns into property rows when it creates
 * equipment.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.property.EquipmentPropertyDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentPropertyValueChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.DefaultPropertyDto;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.util.List;

public class EquipmentPropertyManager extends AbstractPropertyManager<Equipment> {

    @Override
    public EquipmentPropertyDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentPropertyDao();
    }

    @Override
    protected ChangeDao<EquipmentProperty, EquipmentPropertyValueChange> getChangeDao() {
        return DaoFactory.getEquipmentPropertyValueChangeDao();
    }

    /**
     * The resource is opened and parsed again on each call rather than cached. This method and the
     * two after it differ only in which raw resource they read.
     */
    public List<DefaultPropertyDto> getNewDefaultInternalPropertiesData() {
        InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.default_internal_equipment_properties);
        return JsonUtils.jsonToObject(inputStream, new TypeReference<List<DefaultPropertyDto>>() {
        });
    }

    public List<DefaultPropertyDto> getNewDebondDefaultPropertiesData() {
        InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.default_debond_equipment_properties);
        return JsonUtils.jsonToObject(inputStream, new TypeReference<List<DefaultPropertyDto>>() {
        });
    }

    public List<DefaultPropertyDto> getNewDefaultPropertiesData() {
        InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.default_equipment_properties);
        return JsonUtils.jsonToObject(inputStream, new TypeReference<List<DefaultPropertyDto>>() {
        });
    }

    @Override
    protected EquipmentManager getObjectManager() {
        return ManagerFactory.getEquipmentManager();
    }

    @Override
    protected ChangedEntityManager<IProperty<Equipment>> getStatusManager() {
        return ManagerFactory.getEquipmentPropertyStatusManager();
    }

    /**
     * The flag is set before addChanges so the recorded change carries the new deletion state;
     * restoreWithTracking does the same with false.
     */
    public void removeWithTracking(EquipmentProperty property) {
        markForDeletion(property, true);
        ManagerFactory.getEquipmentPropertyDeletionFlagManager().addChanges(property);
    }

    @Override
    public void restoreWithTracking(IProperty<Equipment> property) {
        markForDeletion(property, false);
        ManagerFactory.getEquipmentPropertyDeletionFlagManager().addChanges(property);
    }
}
