/*
 * Gives the app one place to reach its OrmLite tables: each getter hands out a DAO for one entity
 * class, building it through getDao on first use and keeping it in a field for later calls. The
 * entities cover per-day diary entries, meal and exercise catalogues, an activity reminder, and
 * badge records from the activity, daily, one-time and weekly packages. A subclass supplies the
 * database file name and version and counts users of a shared instance. Each close gives back one
 * use, and only the last one shuts the connection.
 */
package pl.dalvirix.caloricontrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatBurner;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatKiller;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatLoser;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.Kg5WeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.EarlyExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FitGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FullH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.HalfH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.LateExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectBMI;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectDiet;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.SportGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.FitLifestyle;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.Kg1OneTimeWeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.PhotoShooter;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.EASYWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.FoodControl;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.HARDWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.MEDIUMWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.Roznorodnosc;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseLevel;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Shared instance slot for the base class; close sets it back to null once the usage count
     * reaches zero.
     */
    protected static DatabaseHelper helper = null;
    /**
     * Number of users currently holding the helper; AtomicInteger keeps the decrement in close
     * exact when several threads release at the same moment.
     */
    protected static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * Kept for subclasses, since nothing in this class reads it after construction.
     */
    protected final Context context;

    /**
     * Cached diary DAOs. Each starts null, explicitly or by field default, and is filled by its
     * getter on the first call, so code that reads a field directly instead of calling the getter
     * may still see null.
     */
    protected Dao<Day, Integer> daysDao = null;
    protected Dao<WaterConsumption, Integer> waterConsumptionDao = null;
    protected Dao<MealConsumption, Integer> mealConsumptionDao = null;
    protected Dao<ExerciseActivity, Integer> exerciseActivityDao = null;
    protected Dao<WeightMeasurement, Integer> weightMeasurementDao = null;
    protected Dao<HipsMeasurement, Integer> hipsMeasurementDao = null;
    protected Dao<WaistMeasurement, Integer> waistMeasurementDao = null;
    protected Dao<HeightMeasurement, Integer> heightMeasurementDao = null;

    /**
     * Catalogue DAOs for meals and exercises, plus their categories, types and levels, then the
     * reminder DAO. They follow the same lazy rule as the diary DAOs.
     */
    protected Dao<SimpleMeal, Integer> simpleMealDao = null;
    protected Dao<MealIngredient, Integer> mealIngredientDAO = null;
    protected Dao<MealCategory, Integer> mealCategoryDAO = null;
    protected Dao<ExerciseCategory, Integer> exerciseCategoryDAO;
    protected Dao<Exercise, Integer> exerciseDAO;
    protected Dao<MealType, Integer> mealTypeDAO;
    protected Dao<ExerciseType, Integer> exerciseTypeDAO;
    protected Dao<ExerciseLevel, Integer> exerciseLevelsDAO;
    protected Dao<ActivityTimeReminder, Integer> activityReminderDAO;
    /**
     * Badge DAOs, one per badge class, because a Dao is typed by its entity class and cannot be
     * shared between classes.
     */
    protected Dao<EASYWorker, Integer> easyWorkerDAO;
    protected Dao<MEDIUMWorker, Integer> mediumWorkerDAO;
    protected Dao<HARDWorker, Integer> hardWorkerDAO;
    protected Dao<FatLoser, Integer> fatLoserDAO;
    protected Dao<FatBurner, Integer> fatBurnerDAO;
    protected Dao<FatKiller, Integer> fatKillerDAO;
    protected Dao<EarlyExercise, Integer> earlyExerciseDAO;
    protected Dao<LateExercise, Integer> lateExerciseDAO;
    protected Dao<FitGirl, Integer> fitGirlDAO;
    protected Dao<SportGirl, Integer> sportGirlDAO;
    protected Dao<Roznorodnosc, Integer> roznorodnoscDAO;
    protected Dao<PerfectDiet, Integer> perfectDietDAO;
    protected Dao<PerfectBMI, Integer> perfectBMIDAO;
    protected Dao<FoodControl, Integer> foodControlDAO;
    protected Dao<FullH2O, Integer> fullH2ODAO;
    protected Dao<HalfH2O, Integer> halfH2ODAO;
    protected Dao<Kg1OneTimeWeightLoss, Integer> kg1OneTimeWeightLossDAO;
    protected Dao<PhotoShooter, Integer> photoShooterDAO;
    protected Dao<FitLifestyle, Integer> fitLifestyleDAO;
    protected Dao<Kg5WeightLoss, Integer> kg5WeightLossDAO;

    /**
     * Passing null as the cursor factory makes SQLite use its default cursors. databaseName
     * selects the file to open, and databaseVersion is compared with the stored version to decide
     * whether onUpgrade runs.
     */
    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet; this body creates
     * no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    }

    /**
     * Called when the stored version is lower than databaseVersion. This body leaves the existing
     * tables untouched, and once it returns the stored version is raised to the new value.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }


    /**
     * Pattern shared by every getter below: if the cached field is null, ask OrmLite's getDao for
     * the entity class; then return the cached reference. For example, the first call builds and
     * stores the DAO, and the second returns that same object without calling getDao. If building
     * throws SQLException, the exception propagates and the field stays null, so the next call
     * tries again.
     */
    public Dao<Day, Integer> getDaysDao() throws SQLException {
        if (daysDao == null) daysDao = getDao(Day.class);
        return daysDao;
    }

    public Dao<WaterConsumption, Integer> getWaterConsumptionDao() throws SQLException {
        if (waterConsumptionDao == null) waterConsumptionDao = getDao(WaterConsumption.class);
        return waterConsumptionDao;
    }

    public Dao<MealConsumption, Integer> getMealConsumptionDao() throws SQLException {
        if (mealConsumptionDao == null) mealConsumptionDao = getDao(MealConsumption.class);
        return mealConsumptionDao;
    }

    public Dao<ExerciseActivity, Integer> getExerciseActivityDao() throws SQLException {
        if (exerciseActivityDao == null) exerciseActivityDao = getDao(ExerciseActivity.class);
        return exerciseActivityDao;
    }

    /**
     * Body measurement getters: each pairs with its own field, even though the getters are
     * declared in a different order than the fields.
     */
    public Dao<WaistMeasurement, Integer> getWaistMeasurementDao() throws SQLException {
        if (waistMeasurementDao == null) waistMeasurementDao = getDao(WaistMeasurement.class);
        return waistMeasurementDao;
    }

    public Dao<HeightMeasurement, Integer> getHeightMeasurementDao() throws SQLException {
        if (heightMeasurementDao == null) heightMeasurementDao = getDao(HeightMeasurement.class);
        return heightMeasurementDao;
    }

    public Dao<HipsMeasurement, Integer> getHipsMeasurementDao() throws SQLException {
        if (hipsMeasurementDao == null) hipsMeasurementDao = getDao(HipsMeasurement.class);
        return hipsMeasurementDao;
    }

    public Dao<WeightMeasurement, Integer> getWeightMeasurementDao() throws SQLException {
        if (weightMeasurementDao == null) weightMeasurementDao = getDao(WeightMeasurement.class);
        return weightMeasurementDao;
    }

    /**
     * Meal catalogue: simple meals, their ingredients and their categories, each cached
     * separately.
     */
    public Dao<SimpleMeal, Integer> getSimpleMealDAO() throws SQLException {
        if (simpleMealDao == null) simpleMealDao = getDao(SimpleMeal.class);
        return simpleMealDao;
    }

    public Dao<MealIngredient, Integer> getMealIngredientDAO() throws SQLException {
        if (mealIngredientDAO == null) mealIngredientDAO = getDao(MealIngredient.class);
        return mealIngredientDAO;
    }

    public Dao<MealCategory, Integer> getMealCategoryDAO() throws SQLException {
        if (mealCategoryDAO == null) mealCategoryDAO = getDao(MealCategory.class);
        return mealCategoryDAO;
    }

    /**
     * Exercise catalogue getters. Calling one does not build the DAOs for categories, levels or
     * types.
     */
    public Dao<ExerciseCategory, Integer> getExerciseCategoryDAO() throws SQLException {
        if (exerciseCategoryDAO == null) exerciseCategoryDAO = getDao(ExerciseCategory.class);
        return exerciseCategoryDAO;
    }

    public Dao<Exercise, Integer> getExerciseDAO() throws SQLException {
        if (exerciseDAO == null) exerciseDAO = getDao(Exercise.class);
        return exerciseDAO;
    }

    public Dao<ExerciseLevel, Integer> getExerciseLevelsDAO() throws SQLException {
        if (exerciseLevelsDAO == null) exerciseLevelsDAO = getDao(ExerciseLevel.class);
        return exerciseLevelsDAO;
    }

    public Dao<ExerciseType, Integer> getExerciseTypeDAO() throws SQLException {
        if (exerciseTypeDAO == null) exerciseTypeDAO = getDao(ExerciseType.class);
        return exerciseTypeDAO;
    }

    public Dao<MealType, Integer> getMealTypeDAO() throws SQLException {
        if (mealTypeDAO == null) mealTypeDAO = getDao(MealType.class);
        return mealTypeDAO;
    }

    /**
     * Backs the activity-time reminder entity with the same build-once caching.
     */
    public Dao<ActivityTimeReminder, Integer> getActivityReminderDAO() throws SQLException {
        if (activityReminderDAO == null) activityReminderDAO = getDao(ActivityTimeReminder.class);
        return activityReminderDAO;
    }

    /**
     * From here on, each getter serves exactly one badge class. Building one badge DAO never
     * triggers the diary or catalogue getters.
     */
    public Dao<EASYWorker, Integer> getEASYWorkerDAO() throws SQLException {
        if (easyWorkerDAO == null) easyWorkerDAO = getDao(EASYWorker.class);
        return easyWorkerDAO;
    }

    public Dao<MEDIUMWorker, Integer> getMEDIUMWorkerDAO() throws SQLException {
        if (mediumWorkerDAO == null) mediumWorkerDAO = getDao(MEDIUMWorker.class);
        return mediumWorkerDAO;
    }

    public Dao<HARDWorker, Integer> getHARDWorkerDAO() throws SQLException {
        if (hardWorkerDAO == null) hardWorkerDAO = getDao(HARDWorker.class);
        return hardWorkerDAO;
    }

    public Dao<FatLoser, Integer> getFatLoserDAO() throws SQLException {
        if (fatLoserDAO == null) fatLoserDAO = getDao(FatLoser.class);
        return fatLoserDAO;
    }

    public Dao<FatBurner, Integer> getFatBurnerDAO() throws SQLException {
        if (fatBurnerDAO == null) fatBurnerDAO = getDao(FatBurner.class);
        return fatBurnerDAO;
    }

    public Dao<FatKiller, Integer> getFatKillerDAO() throws SQLException {
        if (fatKillerDAO == null) fatKillerDAO = getDao(FatKiller.class);
        return fatKillerDAO;
    }

    public Dao<EarlyExercise, Integer> getEarlyExerciseDAO() throws SQLException {
        if (earlyExerciseDAO == null) earlyExerciseDAO = getDao(EarlyExercise.class);
        return earlyExerciseDAO;
    }

    public Dao<LateExercise, Integer> getLateExerciseDAO() throws SQLException {
        if (lateExerciseDAO == null) lateExerciseDAO = getDao(LateExercise.class);
        return lateExerciseDAO;
    }

    public Dao<FitGirl, Integer> getFitGirlDAO() throws SQLException {
        if (fitGirlDAO == null) fitGirlDAO = getDao(FitGirl.class);
        return fitGirlDAO;
    }

    public Dao<SportGirl, Integer> getSportGirlDAO() throws SQLException {
        if (sportGirlDAO == null) sportGirlDAO = getDao(SportGirl.class);
        return sportGirlDAO;
    }

    public Dao<Roznorodnosc, Integer> getRoznorodnoscDAO() throws SQLException {
        if (roznorodnoscDAO == null) roznorodnoscDAO = getDao(Roznorodnosc.class);
        return roznorodnoscDAO;
    }

    public Dao<PerfectDiet, Integer> getPerfectDietDAO() throws SQLException {
        if (perfectDietDAO == null) perfectDietDAO = getDao(PerfectDiet.class);
        return perfectDietDAO;
    }

    public Dao<PerfectBMI, Integer> getPerfectBMIDAO() throws SQLException {
        if (perfectBMIDAO == null) perfectBMIDAO = getDao(PerfectBMI.class);
        return perfectBMIDAO;
    }

    public Dao<FoodControl, Integer> getFoodControlDAO() throws SQLException {
        if (foodControlDAO == null) foodControlDAO = getDao(FoodControl.class);
        return foodControlDAO;
    }

    public Dao<FullH2O, Integer> getFullH2ODAO() throws SQLException {
        if (fullH2ODAO == null) fullH2ODAO = getDao(FullH2O.class);
        return fullH2ODAO;
    }

    public Dao<HalfH2O, Integer> getHalfH2ODAO() throws SQLException {
        if (halfH2ODAO == null) halfH2ODAO = getDao(HalfH2O.class);
        return halfH2ODAO;
    }

    /**
     * One-time badge DAOs (weight loss, photo and lifestyle badges) use the same lazy caching as
     * the rest.
     */
    public Dao<Kg1OneTimeWeightLoss, Integer> getKg1OneTimeWeightLossDAO() throws SQLException {
        if (kg1OneTimeWeightLossDAO == null) kg1OneTimeWeightLossDAO = getDao(Kg1OneTimeWeightLoss.class);
        return kg1OneTimeWeightLossDAO;
    }

    public Dao<PhotoShooter, Integer> getPhotoShooterDAO() throws SQLException {
        if (photoShooterDAO == null) photoShooterDAO = getDao(PhotoShooter.class);
        return photoShooterDAO;
    }

    public Dao<FitLifestyle, Integer> getFitLifestyleDAO() throws SQLException {
        if (fitLifestyleDAO == null) fitLifestyleDAO = getDao(FitLifestyle.class);
        return fitLifestyleDAO;
    }

    public Dao<Kg5WeightLoss, Integer> getKg5WeightLossDAO() throws SQLException {
        if (kg5WeightLossDAO == null) kg5WeightLossDAO = getDao(Kg5WeightLoss.class);
        return kg5WeightLossDAO;
    }

    /**
     * Gives back one use of the helper instead of closing outright, so several holders can share
     * one open connection.
     */
    @Override
    public void close() {
        // Only the call that brings the count to exactly zero closes the connection. For example,
        // with a count of 2, the first close leaves 1 and does nothing else; the second reaches 0
        // and closes.
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            // Cleared so that the next getDaysDao call asks getDao again rather than reusing the
            // DAO from the closed connection.
            daysDao = null;
            // Empties the base-class shared slot.
            helper = null;
        }
    }
}
