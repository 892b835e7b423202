/*
 * Persists one timestamped log line from a synchronization run, attached to the SyncStatistic for
 * that run. The severity is stored as an integer code and converted to and from the nested enum at
 * the accessors. That enum also supplies a display color for each severity.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.graphics.Color;

import com.dalrivel.bladeinspectionapp.dao.entity.synclog.SyncLogDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "sync_log", daoClass = SyncLogDaoImpl.class)
public class SyncLog implements IEntity {

    public static final String FIELD_SYNC_STATISTIC_ID = "syncStatisticId";
    public static final String FIELD_CREATION_DATA = "creationDate";
    public static final String FIELD_ENTRY = "entry";
    public static final String FIELD_ENTRY_TYPE = "entryType";

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Indexed for lookups by run; with foreignAutoCreate, creating a log whose SyncStatistic has
     * no id yet inserts that statistic first.
     */
    @DatabaseField(columnName = FIELD_SYNC_STATISTIC_ID, foreign = true, foreignAutoCreate = true, index = true)
    private SyncStatistic syncStatistic;

    @DatabaseField(columnName = FIELD_CREATION_DATA)
    private Date creationDate;

    @DatabaseField(columnName = FIELD_ENTRY)
    private String entry;

    /**
     * Holds the enum's integer code (10, 20 or 30) rather than its name, so renaming a constant
     * keeps stored rows readable but changing a code does not.
     */
    @DatabaseField(columnName = FIELD_ENTRY_TYPE, index = true)
    private Integer entryType;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public SyncLog() {
    }

    public SyncLog(SyncStatistic syncStatistic, Date creationData, String entry, Integer entryType) {
        super();
        this.syncStatistic = syncStatistic;
        this.creationDate = creationData;
        this.entry = entry;
        this.entryType = entryType;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public SyncStatistic getSyncStatistic() {
        return syncStatistic;
    }

    public void setSyncStatistic(SyncStatistic syncStatistic) {
        this.syncStatistic = syncStatistic;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * Maps the stored code back through getById; a null or unknown code yields null rather than an
     * exception.
     */
    public SyncLogEntryType getEntryType() {
        return SyncLogEntryType.getById(entryType);
    }

    /**
     * A null type throws NullPointerException, so this setter cannot clear the stored code.
     */
    public void setEntryType(SyncLogEntryType type) {
        entryType = type.getValue();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Reaches the report through the statistic, so syncStatistic must be non-null. On a log read
     * by query, the statistic is not auto-refreshed and holds only its id, so this returns null
     * until the statistic is refreshed.
     */
    @Override
    public Report getReport() {
        return syncStatistic.getReport();
    }

    /**
     * Each severity pairs a stored code with an Android color int; INFO uses a custom RGB value,
     * while WARNING and ERROR use platform color constants.
     */
    public static enum SyncLogEntryType {
        INFO(10, Color.rgb(27, 75, 3)), WARNING(20, Color.YELLOW), ERROR(30, Color.RED);

        Integer value;
        int color;

        SyncLogEntryType(Integer value, int color) {
            this.value = value;
            this.color = color;
        }

        public Integer getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }

        /**
         * Scans the three constants and compares codes with equals; for example, 20 returns
         * WARNING, and 15 or null returns null.
         */
        public static SyncLogEntryType getById(Integer value) {
            for (SyncLogEntryType entryType : SyncLogEntryType.values()) {
                if (entryType.getValue().equals(value)) {
                    return entryType;
                }
            }
            return null;
        }
    }
}
