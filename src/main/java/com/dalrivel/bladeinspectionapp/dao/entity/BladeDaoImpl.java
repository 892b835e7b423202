/*
 * Adds blade-specific queries, inserts, updates and deletes on top of ORMLite's BaseDaoImpl for
 * the blade table. Several methods do not run on this instance but on the DAO returned by
 * DaoFactory.getSiteDao(), reached directly or through getEntityDao. deleteAll, getAll,
 * getListById and addBlade use this instance. Each SQLException, or any Throwable in getAll and
 * getListById, is logged through either the shared Logger or Android's Log, then rethrown as
 * IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class BladeDaoImpl extends BaseDaoImpl<Blade,Integer> {
    private static final String TAG = BladeDaoImpl.class.getSimpleName();

    /**
     * Created once per DAO and used for error logging by deleteAll, getBySiteName,
     * deleteGetBySiteName, getAll and addBlade.
     */
    private Logger logger = Logger.Companion.newInstance(null);

    public BladeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Blade> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public BladeDaoImpl(ConnectionSource connectionSource, Class<Blade> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * This form leaves the connection source unset, so the DAO must be given one and initialised
     * before it can run queries.
     */
    public BladeDaoImpl(Class<Blade> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * Deletes every blade row, because the builder has no where clause.
     */
    public void deleteAll() {
        try {
            DeleteBuilder<Blade, Integer> deleteBuilder = deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            logger.logError(e,"deleteAll "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the name in a SelectArg so it is sent as a bound parameter instead of being written
     * into the SQL text. Returns an empty list when no blade has that site name.
     */
    public List<Blade> getBySiteName(String siteName) {
        try {
            return DaoFactory.getSiteDao().queryBuilder().where().eq(Blade.FIELD_SITE_NAME, new SelectArg(siteName)).query();
        } catch (SQLException e) {
            logger.logError(e, "getBySiteName" + siteName + " " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes all blades with this site name in one DELETE through the factory DAO. Unlike
     * getBySiteName, the name is passed to eq directly.
     */
    public void deleteGetBySiteName(String siteName) {
        try {
            final DeleteBuilder<Blade, Integer> builder = getEntityDao()
                    .deleteBuilder();
            builder.where()
                    .eq(Blade.FIELD_SITE_NAME, siteName);
            builder.delete();
        } catch (SQLException e) {
            logger.logError(e, "deleteGetBySiteName " + siteName + " " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public List<Blade> getAll() {
        try {
            return queryBuilder().query();
        } catch (Throwable e) {
            logger.logError(e, "getAll "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches the argument against the turbine_name column and returns every blade with that
     * turbine name, possibly none.
     */
    public List<Blade> getListById(String id) {
        try {
            return queryBuilder().where().eq(Blade.FIELD_TURBINE_NAME,id).query();
        } catch (Throwable e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * getBlade, updateBlade, deleteBlade and deleteGetBySiteName use this DAO instead of this
     * instance.
     */
    public BladeDaoImpl getEntityDao() {
        return DaoFactory.getSiteDao();
    }

    /**
     * Builds a Blade from the model and inserts it inside a transaction. The lambda returns null
     * only because callInTransaction expects a Callable that returns a value.
     */
    public void addBlade(final LocationToCreateModel blade) {
        try {
            TransactionManager.callInTransaction(
                    getConnectionSource(), () -> {
                        create(new Blade(blade));
                        return null;
                    });
        } catch (SQLException e) {
            logger.logError(e, "addBlade "+Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds a blade by four columns at once: blade name (taken from getBladeName1), site, turbine
     * name and turbine serial number. Returns the first match or null; if several rows share all
     * four values, the query has no ordering to decide which one comes back.
     */
    public Blade getBlade(LocationToCreateModel blade) {
        try {
            final QueryBuilder<Blade,Integer> builder = getEntityDao().queryBuilder();
            builder.where().
                    eq(Blade.FIELD_BLADE_NAME, blade.getBladeName1()).
                    and().eq(Blade.FIELD_SITE_NAME, blade.getSite()).
                    and().eq(Blade.FIELD_TURBINE_NAME, blade.getTurbineName()).
                    and().eq(Blade.FIELD_TURBINE_SERIAL_NUMBER,blade.getTurbineSerialNumber());
            return builder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes all mapped columns of the given blade to the row with its id, so the blade must
     * already have been created.
     */
    public void updateBlade(Blade blade) {
        try {
            getEntityDao().update(blade);
        } catch (SQLException e) {
            Log.e("tag", Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the row whose id equals the blade's id; the object's other fields play no part.
     */
    public void deleteBlade(Blade blade) {
        try {
            final DeleteBuilder<Blade, Integer> builder = getEntityDao()
                    .deleteBuilder();
            builder.where().eq("id", blade.getId());
            builder.delete();
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
