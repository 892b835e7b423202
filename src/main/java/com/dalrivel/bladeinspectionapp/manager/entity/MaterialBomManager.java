/*
 * Reads MaterialBomItem rows that link an owner to materials. It uses ORMLite query builders for
 * plain lookups and a raw SQL join against the material table when filtering on material meta
 * names. search chains through MaterialManager: it finds matching materials first, then loads that
 * owner's items pointing at them. SQLExceptions are logged and rethrown as IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialBomDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.RawRowMapperImpl;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class MaterialBomManager extends EntityManager<MaterialBomItem> {

    @Override
    public MaterialBomDaoImpl getEntityDao() {
        return DaoFactory.getMaterialBomDao();
    }

    /**
     * Returns every item with the given ownerId, with no further filter.
     */
    public List<MaterialBomItem> getByOwnerId(Integer ownerId) {
        try {
            QueryBuilder<MaterialBomItem, Integer> queryBuilder = getEntityDao().queryBuilder();
            return queryBuilder.where().eq("ownerId", ownerId).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first item of that owner whose group column equals groupType, or null when none
     * matches.
     */
    public MaterialBomItem getByOwnerIdAndGroupType(Integer ownerId, String groupType) {
        try {
            QueryBuilder<MaterialBomItem, Integer> queryBuilder = getEntityDao().queryBuilder();
            return queryBuilder.where()
                    .eq("ownerId", ownerId).and()
                    .eq("group", groupType)
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public List<MaterialBomItem> getByOwnerIdAndMaterialMetaType(Integer ownerId, List<String> metaNames) {
        try {
            // Table names come from the ORMLite table info, so the raw SQL follows whatever names
            // the DAOs are mapped to.
            String bomTableName = getEntityDao().getTableInfo().getTableName();
            String materialTableName = ManagerFactory.getMaterialManager().getEntityDao().getTableInfo().getTableName();
            // meta names are bound as query arguments; an empty list matches an empty meta name
            String[] metaNameArgs = metaNames.isEmpty() ? new String[]{""} : metaNames.toArray(new String[0]);
            // Builds one ? per bound meta name, for example two names give "?, ?", so the names
            // are passed as query arguments and never spliced into the SQL.
            String placeholders = TextUtils.join(", ", Collections.nCopies(metaNameArgs.length, "?"));
            // ownerId is inlined, and a null owner becomes IS NULL because = NULL matches no row.
            // Since metaName and deleted are tested in WHERE, items without a matching material
            // are dropped despite the LEFT JOIN.
            String query = "SELECT "+bomTableName+".* FROM "+bomTableName+" LEFT JOIN "+materialTableName+" ON "+materialTableName+".id =  materialId WHERE ownerId"+(ownerId == null ? " IS NULL" : (" = "+ownerId))+" AND "+materialTableName+".metaName IN ( "+placeholders+") AND "+materialTableName+".deleted = 0";
            // Only the item table's columns are selected, so a row mapper built from its table
            // info can turn each row into a MaterialBomItem.
            GenericRawResults<MaterialBomItem> queryResult = getEntityDao().queryRaw(query, new RawRowMapperImpl<>(getEntityDao().getTableInfo()), metaNameArgs);
            return queryResult.getResults();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Combines the owner test and the materialId IN test with where.and; a null ownerId is tested
     * with isNull.
     */
    public List<MaterialBomItem> getByMaterialIdsAndOwnerId(List<Integer> materialIds, Integer ownerId) {
        try {
            QueryBuilder<MaterialBomItem, Integer> queryBuilder = getEntityDao().queryBuilder();
            Where<MaterialBomItem, Integer> where = queryBuilder.where();
            return where.and(ownerId == null ? where.isNull("ownerId") : where.eq("ownerId", ownerId), where.in("materialId", materialIds)).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first item with that middleServerId, or null.
     */
    public MaterialBomItem getByMiddleServerId(Integer middleServerId) {
        QueryBuilder<MaterialBomItem, Integer> queryBuilder = getEntityDao().queryBuilder();
        try {
            return queryBuilder.where().eq("middleServerId", middleServerId).queryForFirst();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches materials by criteria for the owner, then returns that owner's items linked to any
     * of the found material ids.
     */
    public List<MaterialBomItem> search(String criteria, Integer ownerId) {
        List<Material> materialList = ManagerFactory.getMaterialManager().search(criteria, ownerId, null);
        List<Integer> ids = CollectionsUtils.transform(materialList, Material::getId);
        return ManagerFactory.getMaterialBomManager().getByMaterialIdsAndOwnerId(ids, ownerId);
    }
}
