/*
 * Creates, looks up and removes locations on top of the inherited object manager, which supplies
 * create, refresh, saveWithTracking and the deletion-flag tracking wired through getChangeDao. New
 * locations get their properties through LocationPropertyManager, either from its default JSON
 * resource or from a given list. Several lookups filter locations by joining to a property with a
 * given name and value, such as Name, Status or Site. Every lookup query here skips rows with the
 * deleted flag set, and SQL errors are logged and rethrown as IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.LocationDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.LocationDeletionFlagChange;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.progress.LocationProgressFactory;
import com.dalrivel.bladeinspectionapp.progress.ProgressFactory;
import com.dalrivel.bladeinspectionapp.rest.dto.DefaultPropertyDto;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class LocationManager extends AbstractObjectManager<com.dalrivel.bladeinspectionapp.entity.Location> {

    private static final String TAG = "LocationManager";

    @Override
    protected ChangeDao<Location, LocationDeletionFlagChange> getChangeDao() {
        return DaoFactory.getLocationDeletionFlagChangeDao();
    }

    @Override
    public LocationDaoImpl getEntityDao() {
        return DaoFactory.getLocationDao();
    }

    /**
     * Builds a location from the given server id, serial number, name and default flag and
     * persists it through the inherited create. No properties are attached here, unlike the
     * createNewInstance methods.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location create(com.dalrivel.bladeinspectionapp.entity.Report report
            , Integer middleServerId, Integer serialNumber
            , String name
            , boolean isDefaultLocation) {
        Log.d(TAG, "create middleServerId=" + middleServerId);
        com.dalrivel.bladeinspectionapp.entity.Location instance =
                new com.dalrivel.bladeinspectionapp.entity.Location(report, middleServerId, serialNumber, name, isDefaultLocation);
        create(instance);
        return instance;
    }

    @Override
    public LocationPropertyManager getPropertyManager() {
        return ManagerFactory.getLocationPropertyManager();
    }

    /**
     * Takes the default property list from LocationPropertyManager, which parses the raw JSON
     * resource on every call, and passes it to createNewInstanceWithProperty.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location createNewInstanceWithDefaultProperies(com.dalrivel.bladeinspectionapp.entity.Report report) {
        Log.d(TAG, "createNewInstanceWithDefaultProperies");
        return createNewInstanceWithProperty(report,
                ManagerFactory.getLocationPropertyManager().getNewDefaultPropertiesData());
    }

    /**
     * Creates a tracked location plus one tracked LocationProperty per entry, copying name, group,
     * value and unit. An empty list yields a saved location with no properties.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location createNewInstanceWithProperty(Report report, List<DefaultPropertyDto> defaultProperties) {
        Log.d(TAG, "createNewInstanceWithProperty");
        com.dalrivel.bladeinspectionapp.entity.Location instance = createNewInstanceWithOutChanges(report);
        // The location is saved before the loop because each property is given it as owner and
        // saved right away.
        saveWithTracking(instance);
        for (DefaultPropertyDto data : defaultProperties) {
            LocationProperty property =
                    new LocationProperty(data.getName(), data.getGroup(), data.getValue(), data.getUnit());
            property.setOwner(instance);
            ManagerFactory.getLocationPropertyManager().saveWithTracking(property);
        }
        // Refreshes the instance once every property has been saved, so the caller gets the stored
        // state rather than the object as it was built.
        refresh(instance);
        return instance;
    }

    /**
     * Builds a Location in memory only, passing null for the two trailing constructor arguments.
     * Nothing is saved or recorded as a change, so the caller decides how to persist it.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location createNewInstanceWithOutChanges(Report report) {
        Log.d(TAG, "createNewInstanceWithOutChanges");
        return new com.dalrivel.bladeinspectionapp.entity.Location(report, null, null);
    }

    @Override
    protected ProgressFactory createProgressFactory() {
        return new LocationProgressFactory();
    }

    @Override
    protected void setOwnerCriteria(Where<com.dalrivel.bladeinspectionapp.entity.Location, Integer> where,
            Integer reportId) {

    }

    @Override
    protected void setOwnerMaterialMetaCriteria(Where<com.dalrivel.bladeinspectionapp.entity.Location, Integer> where,
            List<Integer> materialIds, List<String> metaName) {
        // Locations are not filtered by material meta data, so this criterion always throws.
        throw new IllegalStateException("Not supported operation!");
    }

    @Override
    public long getFailureQty(com.dalrivel.bladeinspectionapp.entity.Location instance) {
        return 0;
    }

    /**
     * Finds the report's default location: first a non-deleted row flagged defaultLocation,
     * failing that the report's only non-deleted location. For example, a report with no flagged
     * row and exactly one location returns that location, while one with two unflagged locations
     * returns null.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location getDefaultLocation(Integer reportId) {
        try {
            Log.d(TAG, "getDefaultLocation");
            QueryBuilder<com.dalrivel.bladeinspectionapp.entity.Location, Integer> queryBuilder =
                    getEntityDao().queryBuilder();
            // SelectArg binds the report id as a query argument instead of inlining it into the
            // SQL text.
            com.dalrivel.bladeinspectionapp.entity.Location    result = queryBuilder.where().eq("reportId",
                            new SelectArg(reportId))
                    .and()
                    .eq("defaultLocation", true)
                    .and().eq("deleted", false)
                    .queryForFirst();

            if (result == null) {
                // Calling where() again on the same builder replaces the earlier conditions, so
                // this second query no longer tests defaultLocation.
                List<com.dalrivel.bladeinspectionapp.entity.Location> defaultLocationList = queryBuilder.where().eq("reportId",
                                new SelectArg(reportId))
                        .and().eq("deleted", false)
                        .query();

                if (defaultLocationList.size() == 1) {
                    result = defaultLocationList.iterator().next();
                }
            }
            return result;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins the location query to the property sub-query that LocationPropertyManager builds for a
     * property named Name with the given value.
     */
    private List<com.dalrivel.bladeinspectionapp.entity.Location> getByReportAndName(Report report, String propertyValue) {
        Log.d(TAG, "getByReportAndName");
        try {
            QueryBuilder<com.dalrivel.bladeinspectionapp.entity.Location, Integer> queryBuilder =
                    getEntityDao().queryBuilder();
            queryBuilder.where()
                    .eq("reportId",
                            report.getId())
                    .and()
                    .eq("deleted", false);
            queryBuilder.join(ManagerFactory.getLocationPropertyManager()
                    .getPropertyValueQueryBuilder(propertyValue, "Name"));

            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first matching location, refreshed from storage. When none matches, it creates
     * and saves a new location whose properties come from the default resource as they stand.
     */
    public com.dalrivel.bladeinspectionapp.entity.Location getFirstByReportAndNameOrCreate(Report report,
            String propertyValue) {
        Log.d(TAG, "getFirstByReportAndNameOrCreate");
        com.dalrivel.bladeinspectionapp.entity.Location result = null;
        List<com.dalrivel.bladeinspectionapp.entity.Location> list = getByReportAndName(report, propertyValue);
        if (!CollectionsUtils.isNullOrEmpty(list)) {
            result = list.get(0);
            refresh(result);
        } else {
            result = createNewInstanceWithDefaultProperies(report);
        }
        return result;
    }

    /**
     * Counts the report's non-deleted locations with countOf in SQL without loading the rows.
     */
    public long getCountByReportId(Integer reportId) {
        try {
            Log.d(TAG, "getCountByReportId");
            return getEntityDao().queryBuilder().where()
                    .eq("reportId", reportId)
                    .and().eq("deleted", false)
                    .countOf();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null report returns the non-deleted locations of all reports instead of throwing.
     */
    public List<com.dalrivel.bladeinspectionapp.entity.Location> getAll(Report report) {
        try {
            Log.d(TAG, "getAll");
            QueryBuilder<com.dalrivel.bladeinspectionapp.entity.Location, Integer> queryBuilder = getEntityDao().queryBuilder();
            if(report != null) {
                return queryBuilder.where()
                        .eq("reportId", report.getId())
                        .and().eq("deleted", false)
                        .query();
            }
            else {
                return queryBuilder.where()
                        .eq( "deleted", false)
                        .query();
            }

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns non-deleted locations across all reports whose Status property has the value
     * Released, using the same property join as the Name lookup.
     */
    public List<Location> getAllReleased(){
        Log.d(TAG, "getAllReleased");
        List<Location> result = null;
        QueryBuilder<Location, Integer> queryBuilder = getEntityDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("deleted", false);

            queryBuilder.join(ManagerFactory.getLocationPropertyManager()
                    .getPropertyValueQueryBuilder("Released", "Status"));
            result = queryBuilder.query();

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException();
        }
        return  result;
    }

    /**
     * Uses the same join as getAllReleased but matches the Site property against the turbine's
     * site. The turbine must not be null, since its site is read to build the query.
     */
    public List<Location> getLocationByTurbine(Turbine turbine){
        Log.d(TAG, "getLocationByTurbine");
        List<Location> result = null;
        QueryBuilder<Location, Integer> queryBuilder = getEntityDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("deleted", false);
            queryBuilder.join(ManagerFactory.getLocationPropertyManager()
                    .getPropertyValueQueryBuilder(turbine.getSite(), "Site"));
            result = queryBuilder.query();

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException();
        }
        return  result;

    }

    /**
     * Deletes the released locations through the entity DAO's delete rather than through the
     * deletion-flag tracking used by the WithTracking methods.
     */
    public void deleteAllReleased(){
        Log.d(TAG, "deleteAllReleased");
        try{
            List<Location> released = getAllReleased();

            getEntityDao().delete(released);
        }catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException();
        }
    }

    /**
     * Like getLocationByTurbine, but builds the property sub-query inline. The site is bound
     * through SelectArg, the property name must be Site, and the property row itself must not be
     * deleted.
     */
    public List<Location> getAllBySite(String site){
        Log.d(TAG, "getAllBySite "+site);
        List<Location> result = null;
        QueryBuilder<Location, Integer> queryBuilder = getEntityDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("deleted", false);
            QueryBuilder<IProperty<Location>, Integer> queryBuilderProperty = ManagerFactory.getLocationPropertyManager().getPropertyQueryBuilder();
            queryBuilderProperty.where().eq("propertyValue", new SelectArg(site))
                    .and()
                    .in("propertyName", "Site")
                    .and()
                    .eq("deleted", false);
            queryBuilder.join(queryBuilderProperty);
            result = queryBuilder.query();

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException();
        }
        return  result;

    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.LOCATION;
    }


}
