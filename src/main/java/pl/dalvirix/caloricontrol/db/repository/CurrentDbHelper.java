package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.OldDatabaseHelper;
import pl.dalvirix.caloricontrol.util.DbMigrationUtils;

import roboguice.util.Ln;

/**
 * Process-wide helper for the current database file. DB_VERSION 5 is the schema this code expects.
 */
public class CurrentDbHelper extends DatabaseHelper {

    public static final String DB_NAME = "caloricontrol_current.db";
    public static final int DB_VERSION = 5;

    private static CurrentDbHelper helper = null;
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    public CurrentDbHelper(Context context) {
        super(context, DB_NAME, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls share one instance. The context from the first
     * call is kept and later contexts are ignored. Every call adds one to usageCounter.
     */
    public static synchronized CurrentDbHelper getHelper(Context context) {
        if (helper == null) {
            helper = new CurrentDbHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        File oldDatabaseFile = context.getDatabasePath(OldDatabaseHelper.DB_NAME);

        // Records from the legacy database file are copied over when upgrading from versions 3 and 4
        if (oldDatabaseFile.exists()) {
            Ln.d("Old db exists: %s", oldDatabaseFile.getAbsolutePath());
            // Covers only old versions 3 and 4. Any other old version skips the migration even
            // when the legacy file exists.
            if (oldVersion > 2 && oldVersion < 5) {
                OldDatabaseHelper oldDbHelper = OldDatabaseHelper.getHelper(context, oldVersion);
                DbMigrationUtils migrationUtils = new DbMigrationUtils(oldDbHelper, context);

                // A migration error is logged and rethrown, so the upgrade is rolled back with the
                // old version kept and the records are copied on the next open.
                try {
                    migrationUtils.migrateAllRecords();
                } catch (SQLException e) {
                    Ln.e(e);
                    throw new android.database.SQLException(e.getMessage(), e);
                }
            }
        }
    }

}
