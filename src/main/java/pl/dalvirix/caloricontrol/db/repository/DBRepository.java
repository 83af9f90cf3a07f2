/*
 * Base class for repositories that need the app's DatabaseHelper. The constructor gets the helper
 * from a new DatabaseManager and stores it in the protected field db for subclasses. Any
 * SQLException from that lookup propagates to the caller.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.DatabaseManager;

public class DBRepository {

    protected DatabaseHelper db;

    public DBRepository(Context ctx) throws SQLException {
        DatabaseManager dbManager = new DatabaseManager();
        db = dbManager.getDbHelper(ctx);
    }

}
