/*
 * Manages equipment records: creating them with default properties, an inspection type and
 * optionally a material, cloning them in one database transaction, swapping their material, and
 * finding them by server or external ids of their location or material.
 * createNewInstanceWithProperty is the core of creation, and the material variants build on it by
 * adding material and property steps. Removal, restore, type changes and property status saves all
 * end by refreshing the progress of the equipment's location, so location progress follows
 * equipment changes. The class declares no fields of its own and reaches other records through the
 * ManagerFactory and DaoFactory accessors.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentDaoImpl;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialReport;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.exception.NoCreatedException;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.progress.EquipmentProgressFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.DefaultPropertyDto;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Equipment manager whose deletion tracking uses the equipment deletion-flag change DAO and whose
 * properties go through EquipmentPropertyManager.
 */
public class EquipmentManager extends AbstractObjectManager<Equipment> {

    @Override
    protected ChangeDao<Equipment, EquipmentDeletionFlagChange> getChangeDao() {
        return DaoFactory.getEquipmentDeletionFlagChangeDao();
    }

    @Override
    public EquipmentDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentDao();
    }

    @Override
    public EquipmentPropertyManager getPropertyManager() {
        return ManagerFactory.getEquipmentPropertyManager();
    }

    /**
     * Builds an equipment attached only to the location, with the other four constructor arguments
     * null; nothing is saved or change-tracked here, so the caller must persist it.
     */
    public Equipment createNewInstanceWithOutChanges(Location location) {
        return new Equipment(location, null, null, null, null);
    }

    /**
     * Saves a new equipment in the location, tags it with the app state's selected inspection type
     * and records an "InspectionApp" type for it. It then saves one property per entry of
     * defaultPropertyDto and refreshes progress for the equipment and its location. The passed
     * list is modified, so it must be mutable: a list from Arrays.asList would throw
     * UnsupportedOperationException on add.
     */
    public Equipment createNewInstanceWithProperty(Location location, List<DefaultPropertyDto> defaultPropertyDto) {
        App.getInstance().getState();
        Equipment equipment = createNewInstanceWithOutChanges(location);
        // The screen that creates it lists findings of the selected inspection type (tool name + category)
        equipment.setInspectionType(App.getInstance().getState().getSelectedInspectionType());
        // The first save gives the equipment the id that the type manager looks the type row up
        // by.
        saveWithTracking(equipment);
        // This call already refreshes equipment and location progress; the refresh at the end
        // repeats it once the properties exist.
        ManagerFactory.getEquipmentTypeManager().createOrUpdateTypeWithTracking(equipment, "InspectionApp", false);
        saveWithTracking(equipment);
        // With a null or empty list no properties are created at all, not even User and Date.
        if (!CollectionsUtils.isNullOrEmpty(defaultPropertyDto)) {
            // User and Date are appended to the caller's list before the loop, so a caller reusing
            // the list afterwards will see them too.
            defaultPropertyDto.add(new DefaultPropertyDto("User", null, equipment.getCreatedBy(), null));
            defaultPropertyDto.add(new DefaultPropertyDto("Date", null, StringUtils.data2Format().format(equipment.getCreationDate()), null));
            for (DefaultPropertyDto propertyDto : defaultPropertyDto) {
                // Each DTO becomes a new EquipmentProperty with the DTO's name, group, value and
                // unit, owned by this equipment and saved with tracking.
                EquipmentProperty equipmentProperty = new EquipmentProperty(propertyDto.getName(), propertyDto.getGroup(), propertyDto.getValue(), propertyDto.getUnit());
                equipmentProperty.setOwner(equipment);
                ManagerFactory.getEquipmentPropertyManager().saveWithTracking(equipmentProperty);
            }
        }
        refreshProgressWithLocation(equipment);
        return equipment;
    }

    /**
     * Throws NoCreatedException for a null material before anything is saved. Otherwise it creates
     * the equipment with default properties, attaches the material and copies the material's
     * properties to it. It then overwrites value and unit of existing properties that match an
     * entry of equipmentProperty.
     */
    public Equipment createNewInstanceWithMaterial(Integer projectId, Location location, List<DefaultPropertyDto> defaultPropertyDtos, List<EquipmentProperty> equipmentProperty, Material material) throws NoCreatedException {
        if (material == null) {
            throw new NoCreatedException("Material can not be null!");
        }
        Equipment equipment = createNewInstanceWithProperty(location, defaultPropertyDtos);
        equipment.setMaterial(material);
        update(equipment);
        // A MaterialReport is created only when none exists for this material id, so later
        // equipment with the same material adds no new report.
        if (ManagerFactory.getMaterialReportManager().getByMaterialId(material.getId()) == null) {
            ManagerFactory.getMaterialReportManager().createOrUpdate(new MaterialReport(equipment.getReport(), material));
            ManagerFactory.getMaterialManager().saveWithTracking(material);
        }
        ManagerFactory.getMaterialPropertyManager().copyMaterialPropertiesToEquipment(material, equipment);

        // apply the given property values to the matching equipment properties
        refresh(equipment);
        if (!CollectionsUtils.isNullOrEmpty(equipmentProperty)) {
            // Matching needs both name and group to be equal, and each existing property needs a
            // non-null name and group for equals to work. For example, an existing Blade/Length
            // and a given Blade/Length with value 42 and unit m end with 42 and m, saved by
            // update. If the given list holds two entries with the same name and group, the later
            // one wins.
            for (IProperty<Equipment> equipmentProperty1 : equipment.getProperties()) {
                for (IProperty<Equipment> property : equipmentProperty) {
                    if (equipmentProperty1.getName().equals(property.getName()) && equipmentProperty1.getGroup().equals(property.getGroup())) {
                        equipmentProperty1.setValue(property.getValue());
                        equipmentProperty1.setUnit(property.getUnit());
                        ManagerFactory.getEquipmentPropertyManager().update(equipmentProperty1);
                    }
                }
            }
        }
        return equipment;
    }

    /**
     * Uses the first material the project has under this meta name. If several match, the order of
     * the returned list decides which one is used, and if none match NoCreatedException is thrown.
     */
    public Equipment createNewInstanceWithMaterialMeta(Integer projectId, Location location, List<DefaultPropertyDto> defaultProperty, List<EquipmentProperty> equipmentPropertyList, String metamaterialName) throws NoCreatedException {
        List<Material> materialList = ManagerFactory.getMaterialManager().getMaterialsByMetaName(projectId, Arrays.asList(metamaterialName));
        if (materialList.isEmpty()) {
            throw new NoCreatedException("Can't find material with Meta name: " + metamaterialName);
        }
        return createNewInstanceWithMaterial(projectId, location, defaultProperty, equipmentPropertyList, materialList.get(0));
    }

    /**
     * Same as createNewInstanceWithMaterialMeta, with the project's default location used as the
     * owner.
     */
    public Equipment createNewInstanceWithMaterialMetaAndDefaultLocation(Integer projectId, List<DefaultPropertyDto> defaultProperty, List<EquipmentProperty> equipmentProperty, String metamaterialName) throws NoCreatedException {
        Location location = ManagerFactory.getLocationManager().getDefaultLocation(projectId);
        return createNewInstanceWithMaterialMeta(projectId, location, defaultProperty, equipmentProperty, metamaterialName);
    }

    /**
     * This method and the two after it differ only in which bundled default property set they load
     * before delegating to createNewInstanceWithProperty.
     */
    public Equipment createNewInstanceWithDefaultProperies(Location location) {
        List<DefaultPropertyDto> defaultPropertyDtos = ManagerFactory.getEquipmentPropertyManager().getNewDefaultPropertiesData();
        return createNewInstanceWithProperty(location, defaultPropertyDtos);
    }

    public Equipment createNewInstanceWithDefaultInternalProperies(Location location) {
        List<DefaultPropertyDto> defaultPropertyDtos = ManagerFactory.getEquipmentPropertyManager().getNewDefaultInternalPropertiesData();
        return createNewInstanceWithProperty(location, defaultPropertyDtos);
    }

    public Equipment createNewInstanceWithDefaultDebondProperties(Location location) {
        List<DefaultPropertyDto> defaultPropertyDtos = ManagerFactory.getEquipmentPropertyManager().getNewDebondDefaultPropertiesData();
        return createNewInstanceWithProperty(location, defaultPropertyDtos);
    }

    @Override
    protected ProgressFactory createProgressFactory() {
        return new EquipmentProgressFactory();
    }

    /**
     * The equipment's own progress is refreshed before its location's.
     */
    public void refreshProgressWithLocation(Equipment equipment) {
        refreshProgress(equipment);
        ManagerFactory.getLocationManager().refreshProgress(equipment.getLocation());
    }

    /**
     * Calls deleteChange for this equipment on the inspection-type and material managers before
     * the base removal, then refreshes the location's progress.
     */
    @Override
    public void removeWithTracking(Equipment equipment) {
        ManagerFactory.getEquipmentInspectionTypeManager().deleteChange(equipment);
        ManagerFactory.getEquipmentMaterialManager().deleteChange(equipment);
        super.removeWithTracking(equipment);
        ManagerFactory.getLocationManager().refreshProgress(equipment.getLocation());
    }

    @Override
    public void restoreWithTracking(Equipment equipment) {
        super.restoreWithTracking(equipment);
        ManagerFactory.getLocationManager().refreshProgress(equipment.getLocation());
    }

    /**
     * Equipment belongs to its owner location through column locationId. The condition is joined
     * with and(), so the where must already hold a clause, and an SQLException is rethrown as
     * IllegalStateException.
     */
    @Override
    protected void setOwnerCriteria(Where<Equipment, Integer> where, Integer ownerId) {
        try {
            where.and().eq("locationId", ownerId);
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Restricts to equipment whose materialId is among the ids the material manager returns for
     * the given names and codes.
     */
    @Override
    protected void setOwnerMaterialMetaCriteria(Where<Equipment, Integer> where, List<Integer> name, List<String> code) {
        List<Integer> idEquipmentMetaNames = ManagerFactory.getMaterialManager().getByMetaName(name, code);
        try {
            where.and().in("materialId", idEquipmentMetaNames);
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * All steps run in one ORMLite transaction on the helper's connection source, so an exception
     * from any step rolls back every row created for the clone. The SQLException it raises is
     * rethrown as IllegalStateException. The clone lives in location, keeps the source's
     * inspection type and material, and gets copies of properties and types; the checklist and
     * photos are copied only when their flags are set.
     */
    public Equipment cloneEquipmentTransactional(final Equipment sourceEquipment, final Location location, final boolean withCheckList, final boolean withPhotos) {
        try {
            return TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(), () -> {
                Equipment clonedEquipment = new Equipment(location, null, null, sourceEquipment.getInspectionType(), sourceEquipment.getMaterial());
                //  create cloned equipment
                ManagerFactory.getEquipmentManager().saveWithTracking(clonedEquipment);
                //  copy properties
                ManagerFactory.getEquipmentPropertyManager().copyProperties(sourceEquipment, clonedEquipment);
                //  copy equipment types
                ManagerFactory.getEquipmentTypeManager().copyTypes(sourceEquipment, clonedEquipment);
                //  copy checklist
                if (withCheckList) {
                    // withPhotos is forwarded to the checklist copy as well.
                    ManagerFactory.getEquipmentCheckListManager().copyCheckList(sourceEquipment, clonedEquipment, withPhotos);
                }
                //  copy images
                if (withPhotos) {
                    ManagerFactory.getEquipmentAttachmentManager().copyPhotos(sourceEquipment, clonedEquipment);
                }
                refresh(clonedEquipment);
                return clonedEquipment;
            });
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Joins Location on its middleServerId and returns the first matching equipment, or null if
     * there is none. No order is set, so when a location holds several equipment the database
     * decides which one comes back.
     */
    public Equipment getFirstByLocationServerId(int locationServerId) {
        try {
            QueryBuilder<Location, Integer> locationQb = DaoFactory.getLocationDao().queryBuilder();
            locationQb.where().eq("middleServerId", locationServerId);
            return getEntityDao().queryBuilder().join(locationQb).queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Same as above, matching the location's externalId.
     */
    public Equipment getFirstByLocationExternalId(int locationExternalId) {
        try {
            QueryBuilder<Location, Integer> locationQb = DaoFactory.getLocationDao().queryBuilder();
            locationQb.where().eq("externalId", locationExternalId);
            return getEntityDao().queryBuilder().join(locationQb).queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Same pattern, joining Material on its middleServerId.
     */
    public Equipment getFirstByMaterialMiddleServerId(int materialMiddleServerId) {
        try {
            QueryBuilder<Material, Integer> materialQb = DaoFactory.getMaterialDao().queryBuilder();
            materialQb.where().eq("middleServerId", materialMiddleServerId);
            return getEntityDao().queryBuilder().join(materialQb).queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Matches the equipment's own middleServerId, with no join.
     */
    public Equipment getFirstByMiddleServerId(int equipmentMiddleServerId) {
        try {
            return DaoFactory.getEquipmentDao().queryBuilder().where().eq("middleServerId", equipmentMiddleServerId).queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Same pattern, matching the material's externalId.
     */
    public Equipment getFirstByMaterialExternalId(int externalId) {
        try {
            QueryBuilder<Material, Integer> materialQb = DaoFactory.getMaterialDao().queryBuilder();
            materialQb.where().eq("externalId", externalId);
            return getEntityDao().queryBuilder().join(materialQb).queryForFirst();
        } catch (SQLException ex) {
            Log.e(tag, Log.getStackTraceString(ex));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Swaps the material, saving through EquipmentMaterialManager so the change is tracked as a
     * material change. It then removes the equipment properties that mirrored the old material's
     * equipment-level properties and creates or updates those for the new material, matching on
     * group and name.
     */
    public void replaceMaster(final Equipment equipment, final Material material) {
        final Material oldMaterial = equipment.getMaterial();
        equipment.setMaterial(material);
        ManagerFactory.getEquipmentMaterialManager().saveWithTracking(equipment);

        // This snapshot is not reloaded after the removals below. A property removed there can
        // still be found in the second loop, where its isDeleted() check decides whether a new row
        // is made.
        final List<IProperty<Equipment>> existingProperties = ManagerFactory.getEquipmentPropertyManager().getByOwnerIdRemoveSystem(equipment.getId());

        if (oldMaterial != null) {
            List<IProperty<Material>> materialPropertiesToRemove = ManagerFactory.getMaterialPropertyManager().getByOwnerIdRemoveSystem(oldMaterial.getId());
            for (IProperty<Material> fromMaterial : materialPropertiesToRemove) {
                // Only equipment-level material properties are mirrored on the equipment; in both
                // loops the other properties are skipped.
                if (!fromMaterial.isEquipmentLevel()) {
                    continue;
                }
                IProperty<Equipment> existingProperty = ManagerFactory.getEquipmentPropertyManager().getByGroupAndName(existingProperties, fromMaterial.getGroup(), fromMaterial.getName());
                if (existingProperty != null) {
                    ManagerFactory.getEquipmentPropertyManager().removeWithTracking(existingProperty);
                }
            }
        }

        List<IProperty<Material>> materialProperties = ManagerFactory.getMaterialPropertyManager().getByOwnerIdRemoveSystem(material.getId());
        for (IProperty<Material> fromMaterial : materialProperties) {
            if (!fromMaterial.isEquipmentLevel()) {
                continue;
            }
            IProperty<Equipment> existingProperty = ManagerFactory.getEquipmentPropertyManager().getByGroupAndName(existingProperties, fromMaterial.getGroup(), fromMaterial.getName());
            IProperty<Equipment> equipmentProperty;

            // A new property is made when nothing matches or the match is deleted; otherwise the
            // existing one is reused and keeps its own unit.
            if (existingProperty == null || existingProperty.isDeleted()) {
                equipmentProperty = ManagerFactory.getEquipmentPropertyManager().createNewInstance();
                equipmentProperty.setOwner(equipment);
                equipmentProperty.setName(fromMaterial.getName());
                equipmentProperty.setGroup(fromMaterial.getGroup());
                equipmentProperty.setUnit(fromMaterial.getUnit());
            } else {
                equipmentProperty = existingProperty;
            }

            // A non-empty material value, or no existing match, takes the material's value and
            // options. An empty material value with a match keeps the match's value and options,
            // even when the match is deleted and a new row is being made. For example, existing
            // Length "45" and a new material with an empty Length keep "45".
            if (!TextUtils.isEmpty(fromMaterial.getValue()) || existingProperty == null) {
                equipmentProperty.setValue(fromMaterial.getValue());
                equipmentProperty.setOptions(fromMaterial.getOptions());
            } else {
                equipmentProperty.setValue(existingProperty.getValue());
                equipmentProperty.setOptions(existingProperty.getOptions());
            }
            // Each mirrored property is marked PASSED. The status manager's save then refreshes
            // equipment and location progress once per property.
            equipmentProperty.setStatus(IProperty.Status.PASSED);

            ManagerFactory.getEquipmentPropertyManager().saveWithTracking(equipmentProperty);
            ManagerFactory.getEquipmentPropertyStatusManager().saveWithTracking(equipmentProperty);

        }

        ManagerFactory.getEquipmentManager().refresh(equipment);
    }

    /**
     * The failure count comes from the equipment's checklist.
     */
    @Override
    public long getFailureQty(Equipment equipment) {
        return ManagerFactory.getEquipmentCheckListManager().getFailureQty(equipment);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.EQUIPMENT;
    }
}
