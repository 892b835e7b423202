package com.dalrivel.bladeinspectionapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivel.bladeinspectionapp.App;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Holds the one OrmLite helper of the app's database. The schema is not made here: Flyway migrates
 * the database (assets db/migration) when it is first opened, before OrmLite opens it.
 */
public class DatabaseHelperFactory {

    public static final String DATABASE_NAME = "inspectionApp.db";

    private static DatabaseHelper helper;

    public static synchronized OrmLiteSqliteOpenHelper getHelper() {
        if (helper == null) {
            FlywayHelper.runMigration();
            helper = new DatabaseHelper(App.getInstance());
        }
        return helper;
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
