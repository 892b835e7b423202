/*
 * Reads, searches and creates Material rows, using sibling managers from ManagerFactory for
 * properties, BOM items and attachments. Queries can filter on the state, deleted, metaName and
 * creationDate columns, on property values, on BOM ownership, and on report links through a join
 * with MaterialReport rows. Creation saves the material before any of its properties, and cloning
 * runs as a single database transaction. SQLExceptions are rethrown wrapped in
 * IllegalStateException, so callers get unchecked failures instead of partial results.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialDaoImpl;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.entity.MaterialProperty;
import com.dalrivel.bladeinspectionapp.entity.MaterialReport;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class MaterialManager extends ChangedEntityObjectManager<Material> {

    private static final String TAG = MaterialManager.class.getSimpleName();

    @Override
    public MaterialDaoImpl getEntityDao() {
        return DaoFactory.getMaterialDao();
    }

    @Override
    protected ChangeDao<Material, MaterialDeletionFlagChange> getChangeDao() {
        return DaoFactory.getMaterialChangeDao();
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.MATERIAL;
    }

    /**
     * Matches the state column against state.getId() and does not filter on deleted, so deleted
     * materials are returned too; a null state fails before any query runs.
     */
    public List<Material> getByState(IEntityObject.State state) {
        try {
            return getEntityDao().queryBuilder().where().eq("state", state.getId()).query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always excludes deleted materials. A non-empty search keeps the materials with a property
     * value that contains it. A null metaNames adds no metaName filter. An ownerId limits results
     * to that owner's BOM children, but an owner with no BOM items adds no id filter at all.
     */
    private PreparedQuery<Material> getSearchQuery(String search, Integer ownerId, List<String> metaNames) {
        try {
            List<Integer> childMaterialIds = null;
            if (ownerId != null) {
                childMaterialIds = getChildMaterialIds(ownerId);
            }
            QueryBuilder<Material, Integer> builder = getEntityDao().queryBuilder();
            Where<Material, Integer> where = builder.where();
            where.eq("deleted", false);
            // The property match runs as a subquery that selects ownerId from the matching
            // property rows, so no property objects are loaded; a null or empty search skips it.
            if (!TextUtils.isEmpty(search)) {
                where.and().in("id", getPropertyManager().getPropertyValueLikeQueryBuilder(Collections.singleton(search)).selectColumns("ownerId"));
            }
            if (metaNames != null) {
                where.and(where, where.in("metaName", metaNames));
            }
            if (childMaterialIds != null && !childMaterialIds.isEmpty()) {
                where.and().in("id", childMaterialIds);
            }
            return builder.prepare();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public final List<Material> search(String terms, Integer ownerId, List<String> metaNames) {
        try {
            PreparedQuery<Material> query = getSearchQuery(terms, ownerId, metaNames);
            // Logs the generated SQL at debug level before running it, which helps when checking
            // how the optional filters combined.
            Log.d(TAG, query.getStatement());
            return getEntityDao().query(query);
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Maps each BOM item of the owner to its child material's id; a material used twice in the BOM
     * appears twice, which does not change the IN filter.
     */
    private List<Integer> getChildMaterialIds(Integer ownerId) {
        return CollectionsUtils.transform(ManagerFactory.getMaterialBomManager().getByOwnerId(ownerId),
                bomItem -> bomItem.getMaterial().getId());
    }

    /**
     * Selects only distinct id columns, so the returned Material objects carry just their ids
     * before being mapped to a list of Integer.
     */
    public final List<Integer> getByMetaName(List<Integer> reportIds, List<String> metaNames) {
        try {
            return CollectionsUtils.transform(
                    getByMetaName(
                            getEntityDao().queryBuilder()
                                    .distinct()
                                    .selectColumns("id"),
                            reportIds, metaNames
                    ),
                    Material::getId
            );
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the single report id in a one-element list; a null reportId becomes a list holding
     * null rather than an empty list.
     */
    public final List<Integer> getByMetaName(Integer reportId, List<String> metaNames) {
        return getByMetaName(Arrays.asList(reportId), metaNames);
    }

    /**
     * The join keeps a material only when it is not deleted, its metaName is in metaNames, and a
     * MaterialReport row links it to one of reportIds; the builder passed in decides which columns
     * are loaded.
     */
    private List<Material> getByMetaName(QueryBuilder<Material, Integer> builder, List<Integer> reportIds, List<String> metaNames) throws SQLException {
        builder.where()
                .in("metaName", metaNames)
                .and().eq("deleted", false);
        QueryBuilder<MaterialReport, Integer> reportBuilder = DaoFactory.getMaterialReportDao().queryBuilder();
        reportBuilder.where().in("reportId", reportIds);
        return builder.join(reportBuilder).query();
    }

    /**
     * Uses the same filters as the id variant but loads full Material rows for a single report.
     */
    public final List<Material> getMaterialsByMetaName(Integer reportId, List<String> names) {
        try {
            return getByMetaName(getEntityDao().queryBuilder(), Arrays.asList(reportId), names);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MaterialPropertyManager getPropertyManager() {
        return ManagerFactory.getMaterialPropertyManager();
    }

    /**
     * Looks for the property named "Name" with a null group; it can return null, which
     * sortMaterialForCatalog handles as an empty name.
     */
    public IProperty<Material> getNameProperty(Material material) {
        return ManagerFactory.getMaterialPropertyManager().getFromOwnerByGroupAndName(material, null, "Name");
    }

    /**
     * Orders by a String key in a TreeMap, which sorts case-sensitively. A hose assembly's key is
     * its first hose child's name followed by its own name, and a plain material's key is its own
     * name. For example, "Fitting A" with hose child "Hose 2" gets key "Hose 2Fitting A" and sorts
     * after a plain "Clamp". Materials with equal keys replace one another, so the result can be
     * shorter than the input.
     */
    public List<Material> sortMaterialForCatalog(List<Material> arrMaterial) {
        Map<String, Material> sortedMap = new TreeMap<>();
        Log.d(TAG, "sortMaterialForCatalog() -> Start ");
        String strOrignalName;
        for (Material material : arrMaterial) {
            IProperty<Material> objMaterialProperty = ManagerFactory.getMaterialManager().getNameProperty(material);
            strOrignalName = "";
            StringBuilder strNameOfMerrialAdsolute = new StringBuilder("");
            if (material.isHoseAssembly()) {
                for (MaterialBomItem materialBomItem : material.getMaterialBom()) {
                    if (materialBomItem.getMaterial().isHose()) {
                        IProperty<Material> objHoseProperty = ManagerFactory.getMaterialManager().getNameProperty(materialBomItem.getMaterial());
                        strNameOfMerrialAdsolute.append(objHoseProperty == null ? "" : objHoseProperty.getValue());
                        // Only the first hose found in the BOM contributes to the key.
                        break;
                    }
                }
            }
            if (objMaterialProperty != null) {
                strOrignalName = objMaterialProperty.getValue();
            }
            sortedMap.put(strNameOfMerrialAdsolute.append(strOrignalName).toString(), material);
        }
        Log.d(TAG, "sortMaterialForCatalog() -> End ");
        return new ArrayList<>(sortedMap.values());
    }

    /**
     * Only constructs the object; nothing is saved and no change is recorded.
     */
    public Material createNewInstanceWithOutChanges(Report report) {
        return new Material(report);
    }

    public Material createNewInstanceWithProperty(Report report, List<MaterialProperty> properties) {
        Material material = createNewInstanceWithOutChanges(report);
        // The material is saved first so each property has a saved owner when it is tracked; with
        // null or empty properties the material is saved with none.
        saveWithTracking(material);
        if (!CollectionsUtils.isNullOrEmpty(properties)) {
            for (MaterialProperty property : properties) {
                property.setOwner(material);
                ManagerFactory.getMaterialPropertyManager().saveWithTracking(property);
            }
        }
        return material;
    }

    /**
     * The default property list is built from strMetaName by the property manager and then saved
     * with the new material.
     */
    public Material createNewInstanceWithDefaultProperies(Report report, String strMetaName) {
        List<MaterialProperty> properties = ManagerFactory.getMaterialPropertyManager()
                .getNewDefaultPropertiesData(strMetaName);
        return createNewInstanceWithProperty(report, properties);
    }

    /**
     * Returns up to rowsQuantity non-deleted materials, newest creationDate first; negative counts
     * are rejected before any query runs.
     */
    public List<Material> getLastCreated(long rowsQuantity) {
        if (rowsQuantity < 0) {
            throw new IllegalArgumentException("Max rows quantity should be greater or equal than 0");
        }
        try {
            return getEntityDao().queryBuilder()
                    .limit(rowsQuantity)
                    .orderBy("creationDate", false)
                    .where()
                    .eq("deleted", false)
                    .query();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs save, property copy and photo copy in one transaction, so a failing step rolls the
     * whole clone back. The copy belongs to the report currently held in App state, not
     * necessarily to the source material's report.
     */
    public Material cloneMaterialTransactional(final Material material) {
        try {
            ConnectionSource connectionSource = DatabaseHelperFactory.getHelper().getConnectionSource();
            final Material newMaterial = TransactionManager.callInTransaction(connectionSource, new Callable<Material>() {
                @Override
                public Material call() throws Exception {
                    // refresh is called after the copies so the returned object is reloaded from
                    // the database and reflects the copied rows.
                    Material nMaterial = new Material(App.getInstance().getState().getReport());
                    //save material
                    ManagerFactory.getMaterialManager().saveWithTracking(nMaterial);
                    //copy properties
                    ManagerFactory.getMaterialPropertyManager()
                            .copyProperties(material, nMaterial);
                    //copy attachments
                    ManagerFactory.getMaterialAttachmentManager().copyPhotos(material, nMaterial);
                    //cache bust
                    refresh(nMaterial);
                    return nMaterial;
                }
            });
            return newMaterial;
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
