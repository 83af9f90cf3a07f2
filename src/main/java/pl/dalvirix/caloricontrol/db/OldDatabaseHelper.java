/*
 * Ties the helper to one fixed database file and hands out a single shared instance, counting each
 * getHelper call as one more user.
 */
package pl.dalvirix.caloricontrol.db;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class OldDatabaseHelper extends DatabaseHelper {
    public static final String DB_NAME = "caloricontrol_v3.db";
    private static OldDatabaseHelper helper = null;
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    public OldDatabaseHelper(Context context, int databaseVersion) {
        super(context, DB_NAME, databaseVersion);
    }

    /**
     * Being synchronized keeps concurrent first calls from creating two instances. The first
     * caller's context and version fix the instance; later arguments are ignored.
     */
    public static synchronized OldDatabaseHelper getHelper(Context context, int databaseVersion) {
        if (helper == null) {
            helper = new OldDatabaseHelper(context, databaseVersion);
        }
        usageCounter.incrementAndGet();
        return helper;
    }
}
