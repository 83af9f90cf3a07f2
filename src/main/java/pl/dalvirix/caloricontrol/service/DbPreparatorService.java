package pl.dalvirix.caloricontrol.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.dalvirix.caloricontrol.db.repository.CurrentDbHelper;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.util.Ln;

/**
 * Service that is responsible for preparing current db (existing in assets/ folder) for use in the application.
 */
public class DbPreparatorService extends IntentService {

    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILURE = 0;

    /**
     * Android instantiates services through a public no-arg constructor. The class name becomes
     * the worker thread name.
     */
    public DbPreparatorService() {
        super(DbPreparatorService.class.getName());
    }

    public DbPreparatorService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must pass a ResultReceiver under "receiver". It is sent RESULT_SUCCESS or
        // RESULT_FAILURE.
        ResultReceiver rec = intent.getParcelableExtra("receiver");

        // The asset is copied only when the database file is absent. An existing file is reported
        // as success without copying again.
        if(!isDbMigrated()) {
            File currentDb = null;
            try {
                Ln.d("Migrating %s db from assets/", CurrentDbHelper.DB_NAME);
                currentDb = getDatabasePath(CurrentDbHelper.DB_NAME);
                migrateDb(currentDb);
                Ln.d("%s migrated from assets/", CurrentDbHelper.DB_NAME);
                rec.send(RESULT_SUCCESS, null);
            } catch (IOException e) {
                // A partly written file is deleted. Otherwise isDbMigrated would find it next time
                // and report success.
                if(currentDb != null && currentDb.exists()) {
                    currentDb.delete();
                }
                rec.send(RESULT_FAILURE, null);
                Ln.e(e);
            }
        } else {
            rec.send(RESULT_SUCCESS, null);
        }
    }

    private boolean isDbMigrated() {
        File db = getDatabasePath(CurrentDbHelper.DB_NAME);
        return db != null && db.exists();
    }

    /**
     * Returns path of a current application database in the assets/ folder.
     *
     * @return path to a current application database (in assets/ dir)
     */
    private String getAssetsDbPath() {
        // This path is relative to the assets root, as AssetManager.open expects.
        return "data/db/caloricontrol_current.db";
    }

    /**
     * Makes a copy of a file from assets/ dir, and saves it in the internal database path.
     *
     * @param currentDb path to the newly made internal database
     * @throws IOException if the database could not be copied.
     */
    private void migrateDb(File currentDb) throws IOException {
        // The databases directory may not exist yet on first launch.
        currentDb.getParentFile().mkdirs();
        currentDb.createNewFile();
        Utils.copy(getAssets().open(getAssetsDbPath()), new FileOutputStream(currentDb.getAbsolutePath()));
    }
}
