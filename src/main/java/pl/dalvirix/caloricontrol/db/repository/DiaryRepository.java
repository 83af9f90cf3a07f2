/*
 * Provides data access for diary entries on top of ORMLite DAOs taken from the DatabaseHelper. It
 * covers water and meal consumption, exercise activities, body measurements and the Day rows they
 * belong to, plus reads of exercise types, meal types and meal categories. Queries filter on the
 * shared date-of-execution, done and day columns, and range reads merge per-type lists into one
 * DailyActivity list. Writes dispatch on the runtime subtype of DailyActivity to the matching DAO,
 * first creating the activity's Day when no row with that date exists. Most methods catch
 * SQLException, log it and return null, false, zero or a partial list, so callers must handle
 * those values.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.DatabaseManager;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;

import roboguice.util.Ln;

public class DiaryRepository {

	// FIXME: separation of Repository and activity types!

	private DatabaseHelper db;

	/**
	 * Public DAOs assigned in the constructor, in the order shown there; any not yet assigned when
	 * the helper throws stay null, and a later call through them ends in NullPointerException.
	 */
	public Dao<MealConsumption, Integer> mealConsumptionDao;
	public Dao<WeightMeasurement, Integer> weightMeasurementDao;
	public Dao<HeightMeasurement, Integer> heightMeasurementDao;
	public Dao<WaistMeasurement, Integer> waistMeasurementDao;
	public Dao<HipsMeasurement, Integer> hipsMeasurementDao;
	public Dao<Day, Integer> dayDao;
	public Dao<MealType, Integer> mealTypeDao;
	public Dao<ExerciseActivity, Integer> exerciseActivityDao;
	public Dao<WaterConsumption, Integer> waterConsumptionDao;

	public interface DiaryRepositoryListener {

		public void onDiaryRepositoryContentChanged();

	}

	public DiaryRepository(Context ctx) {
		try {
			// A new DatabaseManager is created for each repository. Every DAO field is read from
			// its helper once here, while many methods below ask the helper for a DAO again on
			// each call.
			DatabaseManager dbManager = new DatabaseManager();
			this.db = dbManager.getDbHelper(ctx);

			this.dayDao = db.getDaysDao();
			this.waterConsumptionDao = db.getWaterConsumptionDao();
			this.mealConsumptionDao = db.getMealConsumptionDao();
			this.weightMeasurementDao = db.getWeightMeasurementDao();
			this.heightMeasurementDao = db.getHeightMeasurementDao();
			this.waistMeasurementDao = db.getWaistMeasurementDao();
			this.hipsMeasurementDao = db.getHipsMeasurementDao();
			this.exerciseActivityDao = db.getExerciseActivityDao();
			this.mealTypeDao = db.getMealTypeDAO();

		} catch (SQLException e) {
			// The failure is only logged, so the object is still constructed, possibly with some
			// DAO fields null.
			Ln.e(e);
		}
	}

	public List<DailyActivity> getActivitiesFrom(Date time) {
		List<DailyActivity> l = new ArrayList<DailyActivity>();
		l.add(new WaterConsumption(1));

		if ((new Random(System.nanoTime())).nextInt(3) % 2 == 0) {
			l = null;
		}

		return l;
	}

	/**
	 * Concatenates every row of seven tables in this fixed order: water, meal, weight, height,
	 * waist, hips, exercise. The result is not sorted by date.
	 */
	public List<DailyActivity> getAllActivites() {
		List<DailyActivity> activities = new ArrayList<DailyActivity>();

		try {
			List<WaterConsumption> waterConsumptions = waterConsumptionDao
					.queryForAll();
			if (waterConsumptions != null)
				activities.addAll(waterConsumptions);

			List<MealConsumption> mealConsumptions = mealConsumptionDao.queryForAll();
			if(mealConsumptions != null)
				activities.addAll(mealConsumptions);
			
			List<WeightMeasurement> weightMeasurements = weightMeasurementDao
					.queryForAll();
			if (weightMeasurements != null)
				activities.addAll(weightMeasurements);

			List<HeightMeasurement> heightMeasurements = heightMeasurementDao
					.queryForAll();
			if (heightMeasurements != null)
				activities.addAll(heightMeasurements);

			List<WaistMeasurement> waistMeasurements = waistMeasurementDao
					.queryForAll();
			if (waistMeasurements != null)
				activities.addAll(waistMeasurements);

			List<HipsMeasurement> hipsMeasurements = hipsMeasurementDao
					.queryForAll();
			if (hipsMeasurements != null)
				activities.addAll(hipsMeasurements);

			List<ExerciseActivity> exerciseActivities = exerciseActivityDao
					.queryForAll();
			if (exerciseActivities != null)
				activities.addAll(exerciseActivities);
		} catch (SQLException e) {
			// The catch wraps all seven queries, so a failure midway returns the rows gathered so
			// far; a failing weight query, for example, yields only water and meal rows.
			Ln.e(e);
		}

		return activities;
	}

	/**
	 * Unlike getAllActivites, this merges only water, meal and exercise entries, filtered on the
	 * date-of-execution column; measurements are left out. Each helper returns null on failure,
	 * and that type is then skipped instead of failing the whole call.
	 */
	public List<? extends DailyActivity> getAllActivities(Date startDate,
			Date endDate) {
		List<DailyActivity> activities = new ArrayList<DailyActivity>();

		List<WaterConsumption> waterConsumptions = getWaterConsumptions(
				startDate, endDate, DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION);
		if (waterConsumptions != null)
			activities.addAll(waterConsumptions);

		List<MealConsumption> mealConsumptions = getMealConsumptions(startDate,
				endDate, DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION);
		if (mealConsumptions != null)
			activities.addAll(mealConsumptions);

		List<ExerciseActivity> exerciseActivities = getExercises(startDate,
				endDate, DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION);
		if (exerciseActivities != null)
			activities.addAll(exerciseActivities);

		return activities;
	}

	/**
	 * SQL BETWEEN makes both bounds inclusive, and dateType names the column to filter on. Returns
	 * null, not an empty list, when the query throws.
	 */
	public List<WaterConsumption> getWaterConsumptions(Date startDate,
			Date endDate, String dateType) {
		List<WaterConsumption> list = null;
		try {
			QueryBuilder<WaterConsumption, Integer> qb = waterConsumptionDao
					.queryBuilder();
			list = qb.where().between(dateType, startDate, endDate).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same inclusive BETWEEN filter and null-on-failure rule as getWaterConsumptions.
	 */
	public List<MealConsumption> getMealConsumptions(Date startDate,
			Date endDate, String dateType) {
		List<MealConsumption> list = null;
		try {
			QueryBuilder<MealConsumption, Integer> qb = mealConsumptionDao
					.queryBuilder();
			list = qb.where().between(dateType, startDate, endDate).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<ExerciseActivity> getExercises(Date startDate, Date endDate,
			String dateType) {
		List<ExerciseActivity> list = null;
		try {
			QueryBuilder<ExerciseActivity, Integer> qb = exerciseActivityDao
					.queryBuilder();
			list = qb.where().between(dateType, startDate, endDate).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Adds done = true to the inclusive range filter, so exercises not marked done are excluded.
	 */
	public List<ExerciseActivity> getDoneExercises(Date startDate, Date endDate,
			String dateType) {
		List<ExerciseActivity> list = null;
		try {
			QueryBuilder<ExerciseActivity, Integer> qb = exerciseActivityDao
					.queryBuilder();
			list = qb.where().between(dateType, startDate, endDate).and().eq(DailyActivity.COLUMN_NAME_DONE, true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Takes the column name from the caller, unlike the two-argument overload further down, which
	 * always filters on the date-of-execution column.
	 */
	public List<WeightMeasurement> getWeightMeasurements(Date startDate,
			Date endDate, String dateType) {
		List<WeightMeasurement> list = null;
		try {
			QueryBuilder<WeightMeasurement, Integer> qb = weightMeasurementDao
					.queryBuilder();
			list = qb.where().between(dateType, startDate, endDate).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reloads the item's fields from its row by id. A failure is only logged and leaves the object
	 * as it was.
	 */
	public void refresh(ExerciseActivity item) {
		try {
			db.getExerciseActivityDao().refresh(item);
		} catch (SQLException e) {
			Ln.e(e);
		}
	}

	public void refresh(WeightMeasurement item) {
		try {
			db.getWeightMeasurementDao().refresh(item);
		} catch (SQLException e) {
			Ln.e(e);
		}
	}

	public void refresh(final Day day) {
		try {
			db.getDaysDao().refresh(day);
		} catch (SQLException e) {
			Ln.e(e);
		}
	}

	/**
	 * All inserts run in one ORMLite transaction. If any createActivity throws, the exception
	 * propagates out of callInTransaction and the whole batch, including Day rows it created, is
	 * rolled back.
	 */
	public void createActivities(final List<DailyActivity> activities)
			throws SQLException {
		TransactionManager.callInTransaction(db.getConnectionSource(),
				new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (DailyActivity activity : activities) {
							createActivity(activity);
						}

						return null;
					}
				});
	}

	private void deleteActivitiesIn(Day day) throws SQLException {
		DeleteBuilder<WaterConsumption, Integer> waterConsumptionActivitiesDeleteBuilder = db
				.getWaterConsumptionDao().deleteBuilder();
		waterConsumptionActivitiesDeleteBuilder.where().eq(DailyActivity.COLUMN_NAME_DAY, day);
		waterConsumptionActivitiesDeleteBuilder.delete();

		DeleteBuilder<ExerciseActivity, Integer> exerciseActivityActivitiesDeleteBuilder = db
				.getExerciseActivityDao().deleteBuilder();
		exerciseActivityActivitiesDeleteBuilder.where().eq(DailyActivity.COLUMN_NAME_DAY, day);
		exerciseActivityActivitiesDeleteBuilder.delete();
	}

	/**
	 * Persists a DailyActivity to the database
	 * 
	 * @param activity
	 *            - the DailyActivity object
	 * @throws SQLException
	 *             - if any errors occur
	 */
	public void createActivity(DailyActivity activity) throws SQLException {
		// The Day row must exist before the activity row that refers to it, so it is created first
		// when the lookup finds no row for that date.
		Day day = queryForDay(activity.getDay());
		if (day == null) {
			dayDao.create(activity.getDay());
		}

		// Subtypes with no branch here are ignored without any error. createOrUpdateActivity
		// throws for them instead.
		if (activity instanceof WaterConsumption) {
			Ln.d("Created WaterConsumption");
			db.getWaterConsumptionDao().create((WaterConsumption) activity);
		} else if (activity instanceof MealConsumption) {
			Ln.d("Created MealConsumption");
			db.getMealConsumptionDao().create((MealConsumption) activity);
		} else if (activity instanceof ExerciseActivity) {
			Ln.d("Created ExerciseActivity");
			db.getExerciseActivityDao().create((ExerciseActivity) activity);
		} else if(activity instanceof WeightMeasurement) {
			Ln.d("Created WeightMeasurement.");
			db.getWeightMeasurementDao().create((WeightMeasurement) activity);
		} else if(activity instanceof WaistMeasurement) {
			Ln.d("Created WaistMeasurement.");
			db.getWaistMeasurementDao().create((WaistMeasurement) activity);
		} else if(activity instanceof HipsMeasurement) {
			Ln.d("Created HipsMeasurement.");
			db.getHipsMeasurementDao().create((HipsMeasurement) activity);
		} else if(activity instanceof HeightMeasurement) {
			Ln.d("Created HeightMeasurement.");
			db.getHeightMeasurementDao().create((HeightMeasurement) activity);
		}
	}

	/**
	 * Matches the Day id column against the given day's date. It returns null both when nothing
	 * matches and when the query throws, and in either case callers then try to create the day.
	 */
	private Day queryForDay(Day day) {
		QueryBuilder<Day, Integer> dayQuery = dayDao.queryBuilder();
		Day d = null;
		try {
			dayQuery.where().eq(Day.COLUMN_ID, day.getDate());
			d = dayQuery.queryForFirst();
		} catch (SQLException e) {
		}

		return d;
	}

	/**
	 * Upserts by id with createOrUpdate after ensuring the Day row exists. It handles water,
	 * exercise, meal, weight, waist and hips entries and throws IllegalArgumentException for any
	 * other subtype, such as HeightMeasurement.
	 */
	public void createOrUpdateActivity(DailyActivity activity) throws Exception {
		Day day = queryForDay(activity.getDay());
		if (day == null) {
			dayDao.create(activity.getDay());
		}

		if (activity instanceof WaterConsumption)
			db.getWaterConsumptionDao()
					.createOrUpdate((WaterConsumption) activity);
		else if (activity instanceof ExerciseActivity) {
			db.getExerciseActivityDao().createOrUpdate(
					(ExerciseActivity) activity);
		} else if (activity instanceof MealConsumption) {
			db.getMealConsumptionDao().createOrUpdate(
					(MealConsumption) activity);
		} else if(activity instanceof WeightMeasurement) {
			db.getWeightMeasurementDao().createOrUpdate((WeightMeasurement) activity);
		} else if(activity instanceof WaistMeasurement) {
			db.getWaistMeasurementDao().createOrUpdate((WaistMeasurement) activity);
		} else if(activity instanceof HipsMeasurement) {
			db.getHipsMeasurementDao().createOrUpdate((HipsMeasurement) activity);
		} else 
			throw new IllegalArgumentException("Cannot handle this activity type");

	}
	
	/**
	 * Only SQLException is caught and printed. The IllegalArgumentException for an unhandled
	 * subtype passes through to the caller.
	 */
	public void deleteActivity(DailyActivity activity) throws IllegalArgumentException {
		try {
			if (activity instanceof WaterConsumption)
				db.getWaterConsumptionDao()
						.delete((WaterConsumption) activity);
			else if (activity instanceof ExerciseActivity) {
				db.getExerciseActivityDao().delete(
						(ExerciseActivity) activity);
			} else if (activity instanceof MealConsumption) {
				db.getMealConsumptionDao().delete(
						(MealConsumption) activity);
			} else if(activity instanceof WeightMeasurement) {
				db.getWeightMeasurementDao().delete((WeightMeasurement) activity);
			} else if(activity instanceof WaistMeasurement) {
				db.getWaistMeasurementDao().delete((WaistMeasurement) activity);
			} else if(activity instanceof HipsMeasurement) {
				db.getHipsMeasurementDao().delete((HipsMeasurement) activity);
			}
			else 
				throw new IllegalArgumentException("Cannot handle this activity type");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, if the query fails.
	 */
	public List<ExerciseType> getExerciseTypes() {
		List<ExerciseType> exerciseTypes = null;

		try {
			exerciseTypes = db.getExerciseTypeDAO().queryForAll();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return exerciseTypes;
	}

	/**
	 * Returns false both for an empty table and when counting fails, so a failure looks the same
	 * as no exercise types being imported.
	 */
	public boolean hasExerciseTypes() {
		boolean exerciseTypesImported = false;

		try {
			long exerciseTypesCount = db.getExerciseTypeDAO().countOf();
			exerciseTypesImported = exerciseTypesCount > 0;
		} catch (SQLException e) {
			Ln.e(e);
		}

		return exerciseTypesImported;
	}

	/**
	 * Same false-on-empty-or-failure rule as hasExerciseTypes, applied to meal types.
	 */
	public boolean hasMealTypes() {
		boolean mealTypesImported = false;

		try {
			long mealTypesCount = db.getMealTypeDAO().countOf();
			mealTypesImported = mealTypesCount > 0;
		} catch (SQLException e) {
			Ln.e(e);
		}

		return mealTypesImported;
	}

	public List<MealType> getMealTypes() {
		List<MealType> mealTypes = null;

		try {
			mealTypes = db.getMealTypeDAO().queryForAll();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return mealTypes;
	}

	/**
	 * Returns the first category whose meal-type column matches, or null if none matches or the
	 * query fails. With several matches, the database decides which comes first.
	 */
	public MealCategory getMealCategoryByMealType(MealType mealType) {
		MealCategory mc = null;

		try {
			QueryBuilder<MealCategory, Integer> queryBuilder = db
					.getMealCategoryDAO().queryBuilder();
			queryBuilder.where().eq(MealCategory.COLUMN_NAME_MEAL_TYPE, mealType);
			mc = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return mc;
	}

	/**
	 * Fixed to the date-of-execution column with inclusive bounds. It logs through Ln rather than
	 * printing the stack trace, but likewise returns null on failure.
	 */
	public List<WeightMeasurement> getWeightMeasurements(Date fromDate,
			Date toDate) {
		List<WeightMeasurement> weightMeasurements = null;

		try {
			QueryBuilder<WeightMeasurement, Integer> queryBuilder = db
					.getWeightMeasurementDao().queryBuilder();
			queryBuilder.where().between(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, fromDate, toDate);
			weightMeasurements = queryBuilder.query();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return weightMeasurements;
	}

	/**
	 * Sorts ascending and takes the first row at or after fromDate, which is the earliest
	 * measurement from that moment on. With entries on days 3 and 7 and fromDate on day 5, the
	 * day-7 entry is returned.
	 */
	public WeightMeasurement getNextWeightMeasurement(Date fromDate) {
		WeightMeasurement weightMeasurement = null;

		try {
			QueryBuilder<WeightMeasurement, Integer> queryBuilder = db
					.getWeightMeasurementDao().queryBuilder();
			queryBuilder.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, true);
			weightMeasurement = queryBuilder.where().ge(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, fromDate).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return weightMeasurement;
	}

	/**
	 * Returns the newest measurement overall by sorting descending with no filter and taking the
	 * first row; null when the table is empty.
	 */
	public WeightMeasurement getLastWeightMeasurement() {
		WeightMeasurement weightMeasurement = null;

		try {
			QueryBuilder<WeightMeasurement, Integer> queryBuilder = db
					.getWeightMeasurementDao().queryBuilder();
			queryBuilder.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false);
			weightMeasurement = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return weightMeasurement;
	}

	/**
	 * Returns latest weight measurement from given date inclusive.
	 *
	 * @param fromDate upper bound date
	 * 
	 * @return latest weight measurement
	 */
	public WeightMeasurement getLastWeightMeasurement(Date fromDate) {
		WeightMeasurement weightMeasurement = null;

		try {
			QueryBuilder<WeightMeasurement, Integer> queryBuilder = db
					.getWeightMeasurementDao().queryBuilder();
			queryBuilder.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false);
			// The le bound is inclusive, so a measurement taken exactly at fromDate wins over
			// older ones.
			weightMeasurement = queryBuilder.where()
					.le(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, fromDate).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return weightMeasurement;
	}

	/**
	 * The strict lt excludes a measurement taken exactly at date. With entries on days 1 and 5 and
	 * date on day 5, this returns day 1, while getLastWeightMeasurement(date) returns day 5.
	 */
	public WeightMeasurement getWeightMeasurementBefore(Date date) {
		WeightMeasurement weightMeasurement = null;

		try {
			QueryBuilder<WeightMeasurement, Integer> queryBuilder = db
					.getWeightMeasurementDao().queryBuilder();
			queryBuilder.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false);
			weightMeasurement = queryBuilder.where()
					.lt(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, date).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return weightMeasurement;
	}

	/**
	 * Same inclusive, newest-first lookup as getLastWeightMeasurement(Date), run on the height
	 * table.
	 */
	public HeightMeasurement getLastHeightMeasurement(Date fromDate) {
		HeightMeasurement heightMeasurement = null;

		try {
			QueryBuilder<HeightMeasurement, Integer> queryBuilder = db
					.getHeightMeasurementDao().queryBuilder();
			queryBuilder.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false);
			heightMeasurement = queryBuilder.where()
					.le(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, fromDate).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return heightMeasurement;
	}

	/**
	 * Returns 0 on failure as well as for an empty table.
	 */
	public long getCountOfWeightMeasurements() {
		long count = 0;

		try {
			count = db.getWeightMeasurementDao().countOf();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return count;
	}

	public List<Day> getDaysBeforeDate(Date beforeDate, long numberOfDays) {
		List<Day> daysWithActivities = null;

		try {
			QueryBuilder<Day, Integer> queryBuilder = db.getDaysDao()
					.queryBuilder();
			// Returns at most numberOfDays rows strictly earlier than beforeDate, newest first.
			// The Day id column is compared with dates here and in queryForDay, so ordering by it
			// orders by date.
			queryBuilder.orderBy(Day.COLUMN_ID, false).limit(numberOfDays).where()
					.lt(Day.COLUMN_ID, beforeDate);
			daysWithActivities = queryBuilder.query();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return daysWithActivities;
	}

	public List<Day> getLatestDays(long numberOfDays) {
		List<Day> daysWithActivities = null;

		try {
			QueryBuilder<Day, Integer> queryBuilder = db.getDaysDao()
					.queryBuilder();
			// Returns the numberOfDays most recent Day rows, newest first, with no date bound.
			queryBuilder.orderBy(Day.COLUMN_ID, false).limit(numberOfDays);
			daysWithActivities = queryBuilder.query();
		} catch (SQLException e) {
			Ln.e(e);
		}

		return daysWithActivities;
	}

	/**
	 * Loads every Day and keeps those whose hasActivities is true. Returns null when the query
	 * fails or yields null.
	 */
	public List<Day> getAllDaysWithActivities() {
		try {
			List<Day> days = db.getDaysDao().queryForAll();

			if (days != null)
				return findDaysWithActivities(days);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	public void deleteUndoneExerciseActivities() {
		// today is the current instant, not midnight. Undone exercises scheduled earlier on the
		// current day are therefore deleted too, while done entries and later ones are kept.
		Date today = new Date();
		try {
			DeleteBuilder<ExerciseActivity, Integer> deleteBuilder = db.getExerciseActivityDao().deleteBuilder();
			deleteBuilder.where().lt(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, today).and().eq(DailyActivity.COLUMN_NAME_DONE, false);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteUndoneMealConsumptions() {
		// Same cutoff at the current instant as deleteUndoneExerciseActivities, applied to meal
		// consumptions.
		Date today = new Date();
		try {
			DeleteBuilder<MealConsumption, Integer> deleteBuilder = db.getMealConsumptionDao().deleteBuilder();
			deleteBuilder.where().lt(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, today).and().eq(DailyActivity.COLUMN_NAME_DONE, false);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the input order and returns an empty list when no day has activities.
	 */
	private List<Day> findDaysWithActivities(
			List<Day> days) {
		List<Day> daysWithActivities = new ArrayList<Day>();
		for (Day day : days) {
			if (day.hasActivities())
				daysWithActivities.add(day);
		}

		return daysWithActivities;
	}

}
