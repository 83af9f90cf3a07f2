/*
 * Builds a legacy database file as a byte copy of the current one, fills it with diary rows, then
 * opens the current diary through DiaryRepository and checks which entries come through. One test
 * writes through OldDatabaseHelper and expects every entry type to appear. The other writes raw
 * SQL, hides one legacy table so the first open yields nothing, then restores the table and
 * expects the row to appear on a later open. Each test starts from the database files set up by
 * TestApp.prepareDatabase.
 */
package pl.dalvirix.caloricontrol.db;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.db.repository.CurrentDbHelper;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

import static org.junit.Assert.assertEquals;

/** The first open of the current database carries the legacy diary over. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationTest {

    /**
     * Fixed when the test instance is built, 86,400,000 ms (24 × 3600 × 1000) before that moment,
     * so every row built from it falls on the same day.
     */
    private final Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);

    @Before
    public void setUp() throws Exception {
        TestApp.prepareDatabase();
    }

    /**
     * Sorting the simple class names lets the assertions ignore the order in which the repository
     * returns entries while still counting duplicates, e.g. two meals give two "MealConsumption"
     * items.
     */
    private static List<String> namesOf(List<DailyActivity> activities) {
        List<String> names = new ArrayList<>();
        for (DailyActivity activity : activities) {
            names.add(activity.getClass().getSimpleName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void legacyMealsWaterWeightsAndHeightsAreCarriedOver() throws Exception {
        File current = TestApp.context().getDatabasePath(CurrentDbHelper.DB_NAME);
        File legacy = TestApp.context().getDatabasePath(OldDatabaseHelper.DB_NAME);
        // The legacy file starts with the same tables as the current database; Files.copy throws
        // if the target file already exists.
        Files.copy(current.toPath(), legacy.toPath());

        OldDatabaseHelper old = OldDatabaseHelper.getHelper(TestApp.context(), 4);
        for (String name : new String[]{"Porridge", "Soup"}) {
            MealConsumption meal = new MealConsumption();
            meal.setMealName(name);
            meal.setMealType(old.getMealTypeDAO().queryForId(1));
            meal.setDay(new Day(yesterday));
            // Both meals share one day, so the first call inserts the day row and the second finds
            // it; the day must exist before the meal that points at it.
            old.getDaysDao().createIfNotExists(meal.getDay());
            old.getMealConsumptionDao().create(meal);
        }
        WaterConsumption water = new WaterConsumption(3);
        WeightMeasurement weight = new WeightMeasurement(80f, yesterday);
        WeightMeasurement secondWeight = new WeightMeasurement(79f, yesterday);
        HeightMeasurement height = new HeightMeasurement(180f);
        old.getDaysDao().createIfNotExists(water.getDay());
        old.getWaterConsumptionDao().create(water);
        old.getWeightMeasurementDao().create(weight);
        old.getWeightMeasurementDao().create(secondWeight);
        old.getHeightMeasurementDao().create(height);
        // Closing the old helper and forgetting the cached helpers makes the next repository open
        // the files again rather than reuse the handles this test just used.
        old.close();
        TestApp.forgetDatabaseHelpers();

        List<DailyActivity> carried = new DiaryRepository(TestApp.context()).getAllActivites();

        // Both weight rows carry the same date and are still expected as two separate entries.
        assertEquals(Arrays.asList("HeightMeasurement", "MealConsumption", "MealConsumption",
                "WaterConsumption", "WeightMeasurement", "WeightMeasurement"), namesOf(carried));
    }

    @Test
    public void aFailedCarryOverKeepsTheOldVersionAndIsTriedAgainOnTheNextOpen() throws Exception {
        File current = TestApp.context().getDatabasePath(CurrentDbHelper.DB_NAME);
        File legacy = TestApp.context().getDatabasePath(OldDatabaseHelper.DB_NAME);
        Files.copy(current.toPath(), legacy.toPath());
        SQLiteDatabase old = SQLiteDatabase.openDatabase(legacy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("INSERT INTO day (date) VALUES ('2020-01-01 00:00:00.000000')");
        old.execSQL("INSERT INTO waterconsumption (glasses, day_id) VALUES (2, '2020-01-01 00:00:00.000000')");
        // With hipsmeasurement renamed, the current database is opened while the legacy file lacks
        // that table.
        old.execSQL("ALTER TABLE hipsmeasurement RENAME TO broken");

        // No entries at all are expected, not even the water row inserted above.
        assertEquals(0, new DiaryRepository(TestApp.context()).getAllActivites().size());

        // Restoring the table and reopening is expected to bring the water row across, so the
        // earlier open must have left the legacy data in place.
        old.execSQL("ALTER TABLE broken RENAME TO hipsmeasurement");
        old.close();
        TestApp.forgetDatabaseHelpers();
        assertEquals(Arrays.asList("WaterConsumption"),
                namesOf(new DiaryRepository(TestApp.context()).getAllActivites()));
    }
}
