/*
 * Extends tracked entity management to objects synchronised with a middle server. Every create,
 * update and createOrUpdate first stamps update date and user, and also creation date and user for
 * objects the server has not yet assigned an id. Lookups find an object by its middle-server or
 * external id, or by filter values matched against rows of a separate property table. The
 * synchronisation methods mark batches of objects INCOMING or OUTGOING inside one database
 * transaction, saving each through createOrUpdate so the stamps apply.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.filter.FilterValueItem;
import com.dalrivel.bladeinspectionapp.filter.IFilterType;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ChangedEntityObjectManager<O extends IEntityObject> extends ChangedEntityManager<O> {

    @Override
    public void createOrUpdate(O entity) {
        updateDateAndUserDetails(entity);
        super.createOrUpdate(entity);
    }

    @Override
    public void create(O entity) {
        updateDateAndUserDetails(entity);
        super.create(entity);
    }

    @Override
    public void update(O entity) {
        updateDateAndUserDetails(entity);
        super.update(entity);
    }

    /**
     * Creation fields are set only when middleServerId, creationDate and createdBy are all null,
     * so a server-delivered or already stamped object keeps its creation details; update date and
     * user are overwritten on every write. A null entity is ignored.
     */
    protected void updateDateAndUserDetails(O entity) {
        Date curDateSql = new Date(System.currentTimeMillis());
        String user = App.getInstance().getState().getUserName();

        if (entity != null) {
            if (entity.getMiddleServerId() == null
                    && entity.getCreationDate() == null
                    && entity.getCreatedBy() == null) {
                entity.setCreationDate(curDateSql);
                entity.setCreatedBy(user);
            }
            entity.setUpdateDate(curDateSql);
            entity.setUpdatedBy(user);
        }
    }

    /**
     * Returns the first row whose middleServerId equals id, or null when there is none.
     */
    public O getByMiddleServerId(Integer id) {
        PreparedQuery<O> sq;
        O entity;
        try {
            sq = getEntityDao().queryBuilder().where().eq("middleServerId", id).prepare();
            entity = getEntityDao().queryForFirst(sq);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return entity;
    }

    public O getByExternalId(Integer externalId) {
        PreparedQuery<O> sq;
        O entity;
        try {
            sq = getEntityDao().queryBuilder().where().eq("externalId", externalId).prepare();
            entity = getEntityDao().queryForFirst(sq);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return entity;
    }

    /**
     * Returns non-deleted objects whose number of matching property rows equals the number of
     * distinct filter types. Values are grouped by type, and each type becomes one OR branch
     * matching a non-deleted property row with that group and name whose value contains all of the
     * type's values. Example: (Color, red), (Color, dark), (Size, L) gives two branches and HAVING
     * COUNT(p.id) = 2.
     */
    public List<O> getByProperiesValue(List<FilterValueItem> values) {
        List<O> list;
        try {
            Map<IFilterType, List<String>> filterMap = new LinkedHashMap<>();
            List<String> sameFilterValues;
            for (FilterValueItem filterValueItem: values) {
                sameFilterValues = filterMap.get(filterValueItem.getFilterType());
                if (sameFilterValues == null) {
                    // Arrays.asList is fixed-size, so it is wrapped in an ArrayList; otherwise the
                    // add below for a second value of the same type would throw.
                    filterMap.put(filterValueItem.getFilterType(), new ArrayList<>(Arrays.asList(filterValueItem.getFilterValue())));
                } else {
                    sameFilterValues.add(filterValueItem.getFilterValue());
                }
            }

            // Property rows come from the table of getPropertyManager() and attach to objects by
            // ownerId.
            String sql = "SELECT o.* from " + getEntityDao().getTableInfo().getTableName() + " o"
                    + " INNER JOIN " + getPropertyManager().getEntityDao().getTableInfo().getTableName() + " p on p.ownerId = o.id "
                    + "where o.deleted = 0 ";

            // bound query arguments, in the order of their placeholders
            List<String> args = new ArrayList<>();

            int mapCount = filterMap.size();
            // With no filters neither the AND block nor HAVING is added, so every non-deleted
            // object with at least one property row is returned once.
            if (!filterMap.isEmpty()) {
                sql += "AND ( ";
            }

            int i = 0;
            for (Map.Entry<IFilterType, List<String>> entry : filterMap.entrySet()) {
                IFilterType filterType = entry.getKey();
                // Arguments are added in placeholder order: the group only when its branch
                // compares it with = ?, then the name, then each LIKE value.
                if (filterType.getPropertyGroup() != null) {
                    args.add(filterType.getPropertyGroup());
                }
                args.add(filterType.getPropertyName());
                String grSql = "";
                List<String> vals = entry.getValue();
                if (!vals.isEmpty()) {
                    grSql = " AND ( ";
                }
                int j = 0;
                for (String filterVal : vals) {
                    grSql += "p.propertyValue LIKE ? ";
                    // Values are bound as arguments wrapped in %, giving a substring match without
                    // splicing them into the SQL text.
                    args.add("%" + filterVal + "%");
                    // After the last value the block is closed instead of chaining another AND.
                    if (vals.size() > ++j) {
                        grSql += " AND ";
                    } else {
                        grSql += " ) ";
                    }
                }
                sql += "(" + "p.deleted = 0 "
                        + "AND p.propertyGroup "
                        + (filterType.getPropertyGroup() == null
                        ? "IS NULL " : "= ? ")
                        + "AND p.propertyName = ?" + " "
                        + grSql
                        + " )";
                if (mapCount > ++i) {
                    sql += " OR ";
                }
            }
            if (!filterMap.isEmpty()) {
                sql += " ) ";
            }
            sql += " GROUP BY o.id ";
            if (!filterMap.isEmpty()) {
                sql += "HAVING COUNT(p.id) = " + mapCount ;
            }
            sql += ";";

            // The raw row mapper turns the o.* columns of each result row back into entities.
            GenericRawResults<O> res = getEntityDao().queryRaw(sql, getEntityDao().getRawRowMapper(), args.toArray(new String[0]));
            list = res.getResults();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return list;
    }

    /* synchronization specific stuff: start */
    public void createOrUpdateIncomingObjectsByIdsTransactional(List<Integer> ids) {
        try {
            // All ids are handled in one transaction, so a failure rolls back every object written
            // so far.
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(), () -> {
                for (Integer id : ids) {
                    O object = getByMiddleServerId(id);
                    if (object == null) {
                        // An unknown id gets a new instance carrying that id, which is then
                        // handled like any found object.
                        object = createNewInstance();
                        object.setMiddleServerId(id);
                    }
                    // Objects already OUTGOING or INCOMING are not written, keeping their stored
                    // state and fields; others become INCOMING and are saved through the
                    // overriding createOrUpdate, which also stamps date and user.
                    boolean outGoingOrAlreadyMarkedIncoming = object.getState() == IEntityObject.State.OUTGOING
                            || object.getState() == IEntityObject.State.INCOMING;
                    if (!outGoingOrAlreadyMarkedIncoming) {
                        object.setState(IEntityObject.State.INCOMING);
                        //call the method of the concrete manager
                        createOrUpdate(object);
                    }
                }
                return null;
            });
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void setOutgoingObjectsStateTransactional(List<Map.Entry<O, List<IEntityChange>>> outgoingObjects) {
        try {
            // One transaction covers the whole list, so either every object is saved as OUTGOING
            // or a failure rolls them all back.
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(), () -> {
                for (Map.Entry<O, List<IEntityChange>> outgoingObjectEntry: outgoingObjects) {
                    O obj = outgoingObjectEntry.getKey();
                    if (obj.getState() != IEntityObject.State.OUTGOING) {
                        obj.setState(IEntityObject.State.OUTGOING);
                    }
                    // Saved even when already OUTGOING, which refreshes update date and user.
                    createOrUpdate(obj);
                }
                return null;
            });
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike the incoming path, a created instance is neither given the id nor saved here.
     */
    public O getOrCreateObjectByMiddleServerId(Integer incomingObjectId) {
        O obj = getByMiddleServerId(incomingObjectId);
        if (obj == null) {
            obj = createNewInstance();
        }
        return obj;
    }

    /* synchronization specific stuff: end */

    public abstract AbstractPropertyManager<O> getPropertyManager();

    public abstract ObjectType getObjectType();
}
