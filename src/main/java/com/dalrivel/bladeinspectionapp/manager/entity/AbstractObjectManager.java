/*
 * Stores, searches and tracks progress for one entity type of inspectable objects and their
 * property rows. Each search method calls getSearchQuery, which uses ORMLite to build one SQL
 * string: an ORDER BY from sort fields, a reportId IN filter, owner and meta filters from the
 * subclass, and a LEFT JOIN to the property table filtered by LIKE or IN. The method runs that
 * string as a raw query and maps the rows back to objects. Progress is kept as checkCompleted and
 * checkTotal on each object. refreshProgress gets these counts from a strategy picked by the
 * report's progress type, saves them and posts a ProgressUpdatedEvent.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.dalrivel.bladeinspectionapp.eventbus.ProgressUpdatedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressData;
import com.dalrivel.bladeinspectionapp.progress.ProgressFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressStrategy;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.RawRowMapperImpl;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractObjectManager<O extends IEntityObject> extends ChangedEntityObjectManager<O> {

    /**
     * Created once in the constructor and used by getProgressData to pick a strategy for each
     * progress type.
     */
    protected final ProgressFactory progressFactory;
    private Logger logger;

    protected AbstractObjectManager() {
        super();
        // This calls a subclass method while the superclass is being built, so subclass fields are
        // not yet initialised; createProgressFactory must not depend on them.
        progressFactory = createProgressFactory();
        logger  = Logger.Companion.newInstance(null);
    }

    /**
     * Get all objects by state and report
     */

    @SuppressWarnings("unchecked")
    public List<O> getByStateAndReport(IEntityObject.State state, Integer reportId) {
        try {
            // The state is matched by its numeric id, so a null state throws NullPointerException
            // before any query runs.
            return getEntityDao().queryBuilder().where().eq("state", state.getId()).and().eq("reportId", reportId).query();
        } catch (SQLException e) {
            logger.logError(e,"getByStateAndReport" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }


    /**
     * Get all object for reports.
     */
    private List<O> getByReportId(Integer reportId) {
        try {
            return getEntityDao().queryBuilder().where().eq("reportId", reportId).query();
        } catch (SQLException e) {
            logger.logError(e,"getByReportId" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * getByReportId has no deleted filter, so deleted objects are refreshed too. Each object is
     * saved and posts its own ProgressUpdatedEvent, so a report with 20 objects posts 20 events.
     */
    public void refreshProgressByReportId(Integer reportId) {
        for (O object : getByReportId(reportId)) {
            refreshProgress(object);
        }
    }

    /**
     * Builds, but does not run, the SQL behind every search method. inList and operator pick the
     * property-row filter. propertyNameSearchField is used only by the IN path, and a null fields
     * list means the stored sort order is used.
     */
    private String getSearchQuery(Set<String> inList,
                                  String propertyNameSearchField,
                                  List<Integer> reportIds,
                                  Integer ownerId,
                                  List<String> metaValues,
                                  List<SortField> fields,
                                  PropertyCriteriaOperator operator) {
        String tableName = getEntityDao().getTableInfo().getTableName();
        String propertyTableName = getPropertyManager().getEntityDao().getTableInfo().getTableName();
        List<String> orderBy = new ArrayList<>();
        // Stored sort fields come from the current report in App state. With no current report
        // they come from the first reportId, so reportIds must then be non-empty.
        if (fields == null) {
            // TODO: default order?
            if (App.getInstance().getState().getReport() == null) {
                fields = ManagerFactory.getSortFieldManager().getByReportIdAndObjectType(reportIds.get(0), getObjectType());
            } else {
                fields = ManagerFactory.getSortFieldManager().getByReportIdAndObjectType(App.getInstance().getState().getReport().getId(), getObjectType());
            }
        }
        for (SortField sortField : fields) {
            String direction;
            // Both directions compare text without regard to case; only DESC differs.
            if (sortField.isAsc()) {
                direction = " COLLATE NOCASE ";
            } else {
                direction = " COLLATE NOCASE DESC ";
            }
            switch (sortField.getType()) {
                case PROPERTY: {
                    // single quotes are doubled so the names stay inside the SQL string literals
                    StringBuilder builder = new StringBuilder();
                    // Rows are grouped per object id after the join, so GROUP_CONCAT with CASE
                    // picks out this one property's value from the object's property rows. For
                    // name Serial and a null group this gives GROUP_CONCAT( CASE WHEN
                    // `props`.`propertyName` = 'Serial' AND `props`.`propertyGroup` IS NULL THEN
                    // `props`.`propertyValue` END).
                    orderBy.add(
                            builder
                                    .append("GROUP_CONCAT( CASE WHEN `").append(propertyTableName)
                                    .append("`.`propertyName` = '").append(String.valueOf(sortField.getPropertyName()).replace("'", "''"))
                                    .append("' AND `").append(propertyTableName).append("`.`propertyGroup")
                                    .append(sortField.getPropertyGroup() == null ? "` IS NULL " : "` = '" + sortField.getPropertyGroup().replace("'", "''") + "'")
                                    .append(" THEN `").append(propertyTableName)
                                    .append("`.`propertyValue` END) ")
                                    .append(direction)
                                    .toString()
                    );
                    break;
                }
                case ID: {
                    orderBy.add("middleServerId" + direction);
                    break;
                }
                case EXTERNAL_ID: {
                    orderBy.add("externalId" + direction);
                    break;
                }
                case CREATION_DATE: {
                    orderBy.add("creationDate" + direction);
                    break;
                }
                case PROGRESS: {
                    // The CAST to REAL avoids integer division: 3 of 4 checks gives 3.0 / 4 * 100
                    // = 75.0, whereas integer math would give 0. In SQLite a checkTotal of 0 makes
                    // the expression NULL.
                    orderBy.add(" (CAST(`" + tableName + "`.`checkCompleted` AS REAL) / `" + tableName + "`.`checkTotal` * 100 ) " + direction);
                    break;
                }
            }
        }
        // An empty sort list gives an empty string, and then no ORDER BY is added.
        String order = TextUtils.join(", ", orderBy);

        try {

            // The property join gives one row per matching property, so grouping by id brings each
            // object back to a single row.
            QueryBuilder queryBuilder = getEntityDao().queryBuilder().distinct().groupBy("id");
            if (!order.isEmpty()) {
                queryBuilder.orderByRaw(order);
            }

            Where rootWhere = queryBuilder.where();
            rootWhere.in("reportId", reportIds);

            // The subclass hooks get the Where after the reportId IN clause and add their own
            // owner or meta conditions to it.
            if (ownerId != null) {
                setOwnerCriteria(rootWhere, ownerId);
            }
            if (metaValues != null) {
                setOwnerMaterialMetaCriteria(rootWhere, reportIds, metaValues);
            }

            QueryBuilder<?, ?> propertyQueryBuilder;
            // With no search values the property builder has no conditions, so the join does not
            // restrict the objects by property value.
            if (CollectionsUtils.isNullOrEmpty(inList)) {
                propertyQueryBuilder = getPropertyManager().getEntityDao().queryBuilder();
            } else if (operator == PropertyCriteriaOperator.LIKE) {
                propertyQueryBuilder = getPropertyManager().getPropertyValueLikeQueryBuilder(inList);
            } else if (operator == PropertyCriteriaOperator.IN) {
                propertyQueryBuilder = getPropertyManager().getPropertyValueInQueryBuilder(inList, propertyNameSearchField);
            } else {
                throw new IllegalArgumentException("Unknown criteria operator");
            }


            // ORMLite joins on the foreign-key link between the two tables and adds the property
            // builder's WHERE to the outer one with AND.
            queryBuilder = queryBuilder.
                    leftJoin(
                            propertyQueryBuilder
                    );
            // ORMLite returns the SQL text here without running it; callers run it raw and use the
            // DAO table info to map each row to O.
            return queryBuilder.prepareStatementString();
        } catch (SQLException e) {
            logger.logError(e,"getSearchQuery " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public final List<O> getSearchResults(String search,
                                          List<Integer> reportIds,
                                          Integer ownerId,
                                          List<String> metaValues,
                                          List<SortField> fields) {
        // The search text is wrapped as a one-element set and matched with LIKE against property
        // values.
        try {
            String query = getSearchQuery(Collections.singleton(search), null, reportIds, ownerId, metaValues, fields, PropertyCriteriaOperator.LIKE);
            Log.d(tag, " getSearchIterator() -> " + query);

            GenericRawResults<O> results = getEntityDao().queryRaw(query, new RawRowMapperImpl(getEntityDao().getTableInfo()));
            return results.getResults();
        } catch (SQLException e) {
            logger.logError(e,"getSearchResults " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same query as getSearchResults, but rows are read lazily. The caller must close the iterator
     * to free the underlying cursor.
     */
    @SuppressWarnings("unchecked")
    public final CloseableIterator<O> getSearchIterator(String search,
                                                        List<Integer> reportIds,
                                                        Integer ownerId,
                                                        List<String> metaValues,
                                                        List<SortField> fields) {
        try {

            String query = getSearchQuery(Collections.singleton(search), null, reportIds, ownerId, metaValues, fields, PropertyCriteriaOperator.LIKE);
            Log.d(tag, " getSearchIterator() -> " + query);

            GenericRawResults<O> results = getEntityDao().queryRaw(query, new RawRowMapperImpl(getEntityDao().getTableInfo()));
            return results.closeableIterator();
        } catch (SQLException e) {
            logger.logError(e,"getSearchIterator " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the single report id in a one-element list and uses the list overload.
     */
    public final CloseableIterator<O> getSearchIterator(String search,
                                                        Integer reportId,
                                                        Integer ownerId,
                                                        List<String> metaValues,
                                                        List<SortField> fields) {
        return getSearchIterator(search, Arrays.asList(reportId), ownerId, metaValues, fields);
    }

    /**
     * Finds objects that have a property whose value is exactly one of the values in in.
     * propertyName, if given, also limits the match by name or by group.name.
     */
    @SuppressWarnings("unchecked")
    public CloseableIterator<O> getSearchIteratorByPropertiesRange(Set<String> in, String propertyName, Integer reportId, Integer ownerId) {
        try {
            String query = getSearchQuery(in, propertyName, Arrays.asList(reportId), ownerId, null, null, PropertyCriteriaOperator.IN);
            Log.d(tag, " getSearchIteratorByPropertiesRange() -> " + query);

            GenericRawResults<O> results = getEntityDao().queryRaw(query, new RawRowMapperImpl(getEntityDao().getTableInfo()));
            return results.closeableIterator();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public CloseableIterator<O> getSearchIteratorByPropertiesRange(Set<String> in, String propertyName, List<Integer> reportIds, Integer ownerId) {
        try {
            String query = getSearchQuery(in, propertyName, reportIds, ownerId, null, null, PropertyCriteriaOperator.IN);
            Log.d(tag, " getSearchResultByPropertiesRange() -> " + query);

            GenericRawResults<O> results = getEntityDao().queryRaw(query, new RawRowMapperImpl(getEntityDao().getTableInfo()));
            return results.closeableIterator();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * List form of the range search; all rows are read at once, so no iterator has to be closed.
     */
    @SuppressWarnings("unchecked")
    public List<O> getSearchResultByPropertiesRange(Set<String> in, String propertyName, List<Integer> reportIds, Integer ownerId) {
        try {
            String query = getSearchQuery(in, propertyName, reportIds, ownerId, null, null, PropertyCriteriaOperator.IN);
            Log.d(tag, " getSearchResultByPropertiesRange() -> " + query);

            GenericRawResults<O> results = getEntityDao().queryRaw(query, new RawRowMapperImpl(getEntityDao().getTableInfo()));
            return results.getResults();
        } catch (SQLException e) {
            logger.logError(e,"getSearchResultByPropertiesRange " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public IProperty<O> getNameProperty(O object) {
        // Looks for the property named Name that has no group.
        return getPropertyManager().getFromOwnerByGroupAndName(object, null, "Name");
    }

    public CloseableIterator<O> getLastCreatedIterator(Integer reportId) {

        // Sorted newest first by creationDate and limited to objects that are not deleted.
        QueryBuilder queryBuilder = getEntityDao().queryBuilder().orderBy("creationDate", false);
        try {
            return queryBuilder.where().eq("reportId", reportId).and().eq("deleted", false).iterator();
        } catch (SQLException e) {
            logger.logError(e,"getLastCreatedIterator " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public IProperty<O> getProperty(O object, String group, String name) {

        // Reloads the object when its property collection is null or empty, so the search below
        // sees stored properties.
        if (CollectionsUtils.isNullOrEmpty(object.getProperties())) {
            refresh(object);
        }

        // null and the empty string count as equal here, so group "" matches a property whose
        // group is null. The first match is returned, or null if none matches.
        for (IProperty property : (List<IProperty>) object.getProperties()) {
            if (StringUtils.nullToEmpty(property.getGroup()).equals(StringUtils.nullToEmpty(group)) &&
                    StringUtils.nullToEmpty(property.getName()).equals(StringUtils.nullToEmpty(name))) {
                return property;
            }
        }

        return null;
    }

    public void refreshProgress(O object) {
        if (object != null) {
            // A null object does nothing: nothing is computed, saved or posted.
            ProgressData data = getProgressData(object);

            // The strategy returns long counts, which are narrowed to int for the stored fields.
            object.setCheckTotal((int) data.getTotal());
            object.setCheckCompleted((int) data.getCompleted());

            // The counts are saved before the event is posted, so listeners that reload the object
            // see the new values.
            update(object);

            EventBus.getDefault().post(new ProgressUpdatedEvent());
        }
    }

    private ProgressData getProgressData(O object) {
        // The report is refreshed first so its progress type is read from the database, not from a
        // possibly stale in-memory copy.
        ManagerFactory.getReportManager().refresh(object.getReport());
        ProgressStrategy.ProgressType type = object.getReport().getProgressType();
        return progressFactory.createProgressStrategy(type)
                .calculate(object);
    }


    /**
     * Called once, from the constructor.
     */
    protected abstract ProgressFactory createProgressFactory();

    public abstract long getFailureQty(O object);

    /**
     * Adds a condition that limits results to one owner id; called only when getSearchQuery gets a
     * non-null ownerId.
     */
    protected abstract void setOwnerCriteria(Where<O, Integer> rootWhere, Integer ownerId);

    /**
     * Adds meta-value conditions for the given reports; called only when metaValues is non-null.
     */
    protected abstract void setOwnerMaterialMetaCriteria(Where<O, Integer> rootWhere, List<Integer> reportId, List<String> metaValue);

    /**
     * IN matches property values exactly; LIKE matches them with a pattern.
     */
    private enum PropertyCriteriaOperator {
        IN,
        LIKE
    }

}
