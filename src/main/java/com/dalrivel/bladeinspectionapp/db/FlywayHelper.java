package com.dalrivel.bladeinspectionapp.db;

import com.dalrivel.bladeinspectionapp.App;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.android.ContextHolder;

import java.io.File;

/**
 * Runs the SQL migrations shipped with the app (assets db/migration) through SQLDroid.
 */
public class FlywayHelper {

    private FlywayHelper() {
    }

    private static Flyway create() {
        ContextHolder.setContext(App.getInstance());
        File database = App.getInstance().getDatabasePath(DatabaseHelperFactory.DATABASE_NAME);
        database.getParentFile().mkdirs();
        Flyway flyway = new Flyway();
        flyway.setDataSource("jdbc:sqldroid:" + database.getAbsolutePath(), "", "");
        return flyway;
    }

    public static void runMigration() {
        create().migrate();
    }

    /**
     * Drops every table, then builds the schema anew: all local data is gone.
     */
    public static void dropAndRunMigration() {
        Flyway flyway = create();
        flyway.clean();
        flyway.migrate();
    }
}
