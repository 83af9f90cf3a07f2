package pl.dalvirix.caloricontrol.db;

import android.content.Context;

import pl.dalvirix.caloricontrol.db.repository.CurrentDbHelper;

/**
 * Hands the repositories the helper of the current database file (the one DbPreparatorService
 * copies from assets).
 */
public class DatabaseManager {

    public DatabaseManager() {
    }

    /**
     * The helper is shared by the whole process and keeps the first context it is given, so it is
     * always handed the application context, never an activity that may be destroyed later.
     */
    public DatabaseHelper getDbHelper(Context context) {
        Context applicationContext = context.getApplicationContext();
        return CurrentDbHelper.getHelper(applicationContext != null ? applicationContext : context);
    }
}
