/*
 * Moves diary records from an older database into the current one. migrateAllRecords is the only
 * public entry, and it reads seven tables through the old DatabaseHelper: meals, exercises, water,
 * waist, weight, hips and height. It collects them into one DailyActivity list and writes that
 * list with a single createActivities call. Any SQLException from a read propagates to the caller.
 */
package pl.dalvirix.caloricontrol.util;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

/**
 * Copies records of each type (meals, exercises, water, measurements) from the old database
 * into the new database, where all of them are saved as {@link DailyActivity} records.
 */
public class DbMigrationUtils {

    /**
     * Read-only source here: this class queries it but never writes to it or closes it.
     */
    private final DatabaseHelper oldDbHelper;

    /**
     * Write target, bound to the context given to the constructor.
     */
    private DiaryRepository diaryRepository;

    public DbMigrationUtils(DatabaseHelper oldDbHelper, Context context) {
        this.oldDbHelper = oldDbHelper;
        diaryRepository = new DiaryRepository(context);
    }

    /**
     * Every read finishes before anything is written, so a failing query throws before the new
     * database receives any record.
     */
    public void migrateAllRecords() throws SQLException {
        migrateDailyActivities();
    }

    private void migrateDailyActivities() throws SQLException {
        // The list keeps read order, meals first and heights last, and this is the order handed to
        // createActivities.
        List<DailyActivity> dailyActivities = new ArrayList<DailyActivity>();
        List<MealConsumption> mealConsumptions = oldDbHelper.getMealConsumptionDao().queryForAll();
        // A null result is skipped, so that table adds nothing instead of making addAll throw.
        if (mealConsumptions != null) {
            dailyActivities.addAll(mealConsumptions);
        }
        List<ExerciseActivity> exerciseActivities = oldDbHelper.getExerciseActivityDao().queryForAll();
        if (exerciseActivities != null) {
            dailyActivities.addAll(exerciseActivities);
        }
        List<WaterConsumption> waterConsumptions = oldDbHelper.getWaterConsumptionDao().queryForAll();
        if (waterConsumptions != null) {
            dailyActivities.addAll(waterConsumptions);
        }
        List<WaistMeasurement> waistMeasurements = oldDbHelper.getWaistMeasurementDao().queryForAll();
        if (waistMeasurements != null) {
            dailyActivities.addAll(waistMeasurements);
        }
        List<WeightMeasurement> weightMeasurements = oldDbHelper.getWeightMeasurementDao().queryForAll();
        if (weightMeasurements != null) {
            dailyActivities.addAll(weightMeasurements);
        }
        List<HipsMeasurement> hipsMeasurements = oldDbHelper.getHipsMeasurementDao().queryForAll();
        if (hipsMeasurements != null) {
            dailyActivities.addAll(hipsMeasurements);
        }
        List<HeightMeasurement> heightMeasurements = oldDbHelper.getHeightMeasurementDao().queryForAll();
        if (heightMeasurements != null) {
            dailyActivities.addAll(heightMeasurements);
        }
        // All collected records go to the repository in one call, and only after all seven queries
        // have returned.
        diaryRepository.createActivities(dailyActivities);
    }
}
