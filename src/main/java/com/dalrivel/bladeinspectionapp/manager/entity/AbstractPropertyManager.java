/*
 * Reads and writes the property rows (group, name, value, status) that belong to owner objects
 * handled by a companion object manager. Many lookups use one shared Where builder that leaves out
 * deleted rows. Other methods return QueryBuilders that the object manager joins into its search
 * SQL. Each save first saves the owner through getObjectManager(), then stamps the property's
 * update date and saves the property. In-memory helpers find properties by group and name, compare
 * two owners' property sets and group properties for display.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.AbstractProperty;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public abstract class AbstractPropertyManager<T extends IEntityObject> extends ChangedEntityManager<IProperty<T>> {

    /**
     * A null group here matches only properties with no group, not all groups.
     */
    public List<IProperty<T>> getByOwnerIdNameAndGroup(Integer ownerId, String group, String name) {
        try {
            return getByOwnerGroupNameAndValueWhere(ownerId, group, name, null).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parameters come in the order name, group, unlike getByOwnerIdNameAndGroup, which takes
     * group, name; both pass them on in the right places.
     */
    public IProperty<T> getFirstByOwnerIdNameAndGroup(Integer ownerId, String name, String group) {
        try {
            return getByOwnerGroupNameAndValueWhere(ownerId, group, name, null).queryForFirst();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public IProperty<T> getByMiddleServerId(Integer id) {
        try {
            // No deleted filter is applied, so a deleted row can be returned.
            return getEntityDao().queryBuilder().where().eq("basePropertyMiddleServerId", id).queryForFirst();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get all object for inspectable object
     */
    public List<IProperty<T>> getByOwnerId(Integer inspectableId) {
        try {
            // Results are sorted by ascending id and leave out deleted rows.
            return getEntityDao().queryBuilder().orderBy("id", true).where().eq("deleted", false).and().eq("ownerId", inspectableId).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public List<IProperty<T>> getByOwnerIdAndGroup(Integer inspectableId, String group) {
        try {
            // A null group returns only properties with no group; the name and value filters are
            // off.
            return getByOwnerGroupNameAndValueWhere(inspectableId, group, null, null).query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public List<IProperty<T>> getByOwnerIdRemoveSystem(Integer inspectableId) {
        // Same rows and order as getByOwnerId, minus those flagged as system.
        return StreamSupport.stream(getByOwnerId(inspectableId)).filter(it -> !it.isSystem()).collect((Collectors.toList()));
    }

    public QueryBuilder<IProperty<T>, Integer> getPropertyValueLikeQueryBuilder(Set<String> in) {
        try {
            QueryBuilder<IProperty<T>, Integer> queryBuilder = getEntityDao().queryBuilder();
            Where<IProperty<T>, Integer> where = queryBuilder.where();
            Iterator<String> it = in.iterator();
            // The chain folds from the left, so {a, b} gives (value LIKE a OR value LIKE b) AND
            // deleted = false, and a single value gives value LIKE a AND deleted = false. Callers
            // pass a non-empty set.
            while (it.hasNext()) {
                where = where.like("propertyValue", OrmLiteUtils.makeStringForLike(it.next()));
                if (it.hasNext()) {
                    where = where.or();
                } else {
                    where = where.and();
                }
            }
            where.eq("deleted", false);
            return queryBuilder;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<IProperty<T>, Integer> getPropertyValueInQueryBuilder(Set<String> in, String propertyName) {
        try {
            QueryBuilder<IProperty<T>, Integer> queryBuilder = getEntityDao().queryBuilder();
            Where<IProperty<T>, Integer> where = queryBuilder.where();
            where.in("propertyValue", in)
                    .and().eq("deleted", false);
            if (!TextUtils.isEmpty(propertyName)) {
                // A dotted name is read as group.name: "General.Serial" filters group General and
                // name Serial. Parts after the second are ignored, so "a.b.c" filters group a and
                // name b.
                String[] split = propertyName.split("\\.");
                if (split.length > 1) {
                    where
                            .and()
                            .eq("propertyGroup", split[0])
                            .and()
                            .eq("propertyName", split[1]);
                } else {
                    where
                            .and()
                            .eq("propertyName", split[0]);
                }
            }
            return queryBuilder;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<IProperty<T>, Integer> getPropertyValueQueryBuilder(String value, String... names) {
        try {
            QueryBuilder<IProperty<T>, Integer> queryBuilder = getEntityDao().queryBuilder();
            // Matches the value exactly and accepts any of the given names. Deleted rows are left
            // out.
            queryBuilder.where()
                    .eq("deleted", false)
                    .and()
                    .eq("propertyValue", value)
                    .and()
                    .in("propertyName", Arrays.copyOf(names, names.length, Object[].class));
            return queryBuilder;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<IProperty<T>, Integer> getPropertyTextQueryBuilder(String value, String... names) {
        try {
            QueryBuilder<IProperty<T>, Integer> queryBuilder = getEntityDao().queryBuilder();
            // The value is passed through OrmLiteUtils.retainSpecialChars before the LIKE match.
            queryBuilder.where()
                    .like("propertyValue", OrmLiteUtils.retainSpecialChars(value))
                    .and()
                    .in("propertyName", Arrays.copyOf(names, names.length, Object[].class))
                    .and()
                    .eq("deleted", false);
            return queryBuilder;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<IProperty<T>, Integer> getPropertyQueryBuilder() {
        return getEntityDao().queryBuilder();
    }


    /**
     * Each copy gets the target owner and the source's group, name, unit, value, options, status
     * and equipment-level flag. Ids and dates are not copied. The copy is saved through the status
     * manager, if there is one, before it is saved here.
     */
    public void copyProperties(T fromInspectable, T toInspectable) {
        for (IProperty<T> p : getByOwnerId(fromInspectable.getId())) {
            IProperty copy = (IProperty) createNewInstance();
            copy.setOwner(toInspectable);
            copy.setGroup(p.getGroup());
            copy.setName(p.getName());
            copy.setUnit(p.getUnit());
            copy.setValue(p.getValue());
            copy.setOptions(p.getOptions());
            copy.setStatus(p.getStatus());
            copy.setEquipmentLevel(p.isEquipmentLevel());

            if (getStatusManager() != null) {
                getStatusManager().saveWithTracking(copy);
            }

            saveWithTracking(copy);
        }
    }

    public boolean arePropertiesEquials(T object1, T object2) {
        // System properties are left out of both sides before the lists are compared.
        return arePropertyListsEquals(getByOwnerIdRemoveSystem(object1.getId()), getByOwnerIdRemoveSystem(object2.getId()));
    }

    /**
     * Lists of different sizes are never equal. Otherwise the number of pairs with equal group,
     * name and value, each property used in at most one pair, must equal the size. For example,
     * [a, b] against [b, a] gives 2 pairs, so
     * they are equal.
     */
    private boolean arePropertyListsEquals(List<IProperty<T>> propList1, List<IProperty<T>> propList2) {
        if (propList1.size() != propList2.size())
            return false;
        int equality = 0;
        // Matched items are removed from a copy, so the caller's list is not changed and a
        // property can pair only once. [a, a] against [a, b] gives 1 pair, not 2, so those lists
        // are not equal.
        List<IProperty<T>> remaining = new ArrayList<>(propList1);
        for (IProperty<T> iProperty1 : propList2)
            for (Iterator<IProperty<T>> it = remaining.iterator(); it.hasNext(); ) {
                IProperty<T> iProperty2 = it.next();
                if (iProperty2.getGroupNameValue().equals(iProperty1.getGroupNameValue())) {
                    it.remove();
                    equality++;
                    break;
                }
            }
        return equality == propList1.size();
    }

    /**
     * Get by group, name and/or value. A null name or value disables the WHERE predicate for the argument;
     * a null group matches properties without a group.
     */
    private Where<IProperty<T>, Integer> getByOwnerGroupNameAndValueWhere(Integer ownerId, String group, String name, String value) {
        Where<IProperty<T>, Integer> where;
        try {
            where = getEntityDao().queryBuilder().where().eq("deleted", false);
            // A null ownerId searches the properties of every owner.
            if (ownerId != null) {
                where.and().eq("ownerId", ownerId);
            }
            // SelectArg sends the text as a bound argument, not as a literal inside the SQL.
            if (group != null) {
                where.and().eq("propertyGroup", new SelectArg(group));
            } else {
                where.and().isNull("propertyGroup");
            }
            if (name != null) {
                where.and().eq("propertyName", new SelectArg(name));
            }
            if (value != null) {
                where.and().eq("propertyValue", new SelectArg(value));
            }
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return where;
    }

    public List<IProperty<T>> getByGroupNameAndValue(String group, String name, String value) {
        try {
            // A null group still matches only properties with no group.
            return getByOwnerGroupNameAndValueWhere(null, group, name, value).query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public IProperty<T> getFirstByGroupNameAndValue(String group, String name, String value) {
        try {
            return getByOwnerGroupNameAndValueWhere(null, group, name, value).queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public IProperty<T> getByOwnerIdGroupNameAndValue(Integer ownerId, String group, String name, String value) {
        try {
            return getByOwnerGroupNameAndValueWhere(ownerId, group, name, value).queryForFirst();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void createOrUpdate(IProperty<T> instance) {
        // The owner is saved first, so the property's owner reference points at a stored row.
        getObjectManager().createOrUpdate(instance.getOwner());
        updateUpdateDate(instance);
        super.createOrUpdate(instance);
    }

    @Override
    public void create(IProperty<T> instance) {
        // The owner is created, then the property is stamped and saved through the parent's
        // createOrUpdate.
        getObjectManager().create(instance.getOwner());
        updateUpdateDate(instance);
        super.createOrUpdate(instance);
    }

    @Override
    public void update(IProperty<T> instance) {
        getObjectManager().createOrUpdate(instance.getOwner());
        updateUpdateDate(instance);
        super.update(instance);
    }

    private void updateUpdateDate(IProperty<T> instance) {
        // Stamped on every save path, so updateDate records when the property was last saved here.
        instance.setUpdateDate(new Date(System.currentTimeMillis()));
    }

    public List<IProperty<T>> getDistinctGroupNameByReportId(Integer reportId) {
        try {
            QueryBuilder<IProperty<T>, Integer> queryBuilder = getEntityDao().queryBuilder();
            // Only group and name are selected, so the returned properties carry those two columns
            // and not the value.
            queryBuilder.distinct().selectColumns("propertyGroup", "propertyName")
                    .where().eq("deleted", false);

            QueryBuilder<?, ?> objectQueryBuilder = getObjectManager().getEntityDao().queryBuilder();

            // This limits the join to properties whose owner object is not deleted and belongs to
            // the report.
            objectQueryBuilder.where().eq("deleted", false).and().eq("reportId", reportId);

            List<IProperty<T>> iProperties = queryBuilder.join(objectQueryBuilder).query();

            return iProperties;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }

    }

    public List<IProperty<T>> getAllDistinctGroupName() {
        try {
            return getEntityDao().queryBuilder()
                    .distinct()
                    .selectColumns("propertyGroup", "propertyName")
                    .where()
                    .eq("deleted", false)
                    .query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    protected abstract ChangedEntityObjectManager<T> getObjectManager();

    protected abstract ChangedEntityManager<IProperty<T>> getStatusManager();

    public IProperty<T> getFromOwnerByGroupAndName(T owner, String group, String name) {
        // When the owner's collection is null or empty, the owner is reloaded through the object
        // manager; the search then runs in memory.
        if (CollectionsUtils.isNullOrEmpty(owner.getProperties())) {
            getObjectManager().refresh(owner);
        }
        return getByGroupAndName(owner.getProperties(), group, name);
    }

    public Map<String, List<IProperty<T>>> getPropertyMapForUi(T owner) {
        // Uses the properties already loaded on the owner, without reloading. Properties that fail
        // showOnUi are dropped, the rest are sorted by id and grouped with a null group filed
        // under "". The LinkedHashMap keeps groups in the order their first property appears in
        // that sorted order.
        Map<String, List<IProperty<T>>> map = StreamSupport
                .stream((List<IProperty<T>>) owner.getProperties())
                .filter(this::showOnUi)
                .sorted(AbstractProperty.PROPERTY_ID_COMPARATOR)
                .collect(Collectors.groupingBy(property -> StringUtils.nullToEmpty(property.getGroup()), () -> new LinkedHashMap<>(), Collectors.toList()));

        return map;
    }

    /**
     * Subclasses can override this to hide more properties; the default hides only deleted ones.
     */
    protected boolean showOnUi(IProperty<T> property) {
        return !property.isDeleted();
    }


    /**
     * Returns the first property that matches, or null when none matches or properties is null.
     */
    public IProperty<T> getByGroupAndName(Collection<IProperty<T>> properties, String group, String name) {
        if (properties != null) {
            for (IProperty<T> property : properties) {
                if (matchProperty(group, name, property)) {
                    return property;
                }
            }
        }
        return null;
    }

    private boolean matchProperty(String group, String name, IProperty<T> property) {
        if (property == null) {
            return false;
        }
        // null matches only null, so group "" does not match a null group here, unlike
        // AbstractObjectManager.getProperty, which treats the two as equal.
        boolean groupMatches = group == null && property.getGroup() == null
                || property.getGroup() != null && group != null && group.equals(property.getGroup());
        boolean nameMatches = name == null && property.getName() == null
                || property.getName() != null && name != null && name.equals(property.getName());
        return groupMatches && nameMatches;
    }

    public long getPropertyStatusTotal(Integer inspectionId) {
        try {
            // Counts every property of the owner that is not deleted, whatever its status.
            return getEntityDao().queryBuilder()
                    .where()
                    .eq("deleted", false)
                    .and()
                    .eq("ownerId", inspectionId)
                    .countOf();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public long getPropertyStatusChecked(Integer inspectionId) {
        try {
            // The three clauses before and(3) are ownerId, deleted and the inner and() of
            // isNotNull(status) with ne(status, NOT_CHECKED), so this counts properties of the
            // owner that are not deleted and whose status is set to something other than
            // NOT_CHECKED.
            return getEntityDao().queryBuilder()
                    .where()
                    .eq("ownerId", inspectionId)
                    .eq("deleted", false)
                    .isNotNull("status")
                    .and()
                    .ne("status", IProperty.Status.NOT_CHECKED)
                    .and(3)
                    .countOf();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
