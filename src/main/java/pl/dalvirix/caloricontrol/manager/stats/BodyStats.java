/*
 * Computes body and intake statistics from the diary database through one DiaryRepository created
 * per instance. Weight series fetch every measurement in the range once and then bucket them in
 * memory per day or per month, giving a null average for an empty bucket. Daily averages for
 * water, kcal eaten and kcal burned divide totals over all records by the number of days that have
 * any activity. Latest-value lookups order by execution date, newest first. SQL errors are logged
 * and turned into null results.
 */
package pl.dalvirix.caloricontrol.manager.stats;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.WHRCalculator;

import roboguice.util.Ln;

public class BodyStats {

	private final DiaryRepository repo;

	public BodyStats(Context ctx) {
		repo = new DiaryRepository(ctx);
	}

	/**
	 * Gives one entry per day stepped from fromDate while the step is not after toDate, including
	 * days with no measurements. For example, Jan 1 10:00 to Jan 3 09:00 yields Jan 1 and Jan 2,
	 * because the next step, Jan 3 10:00, is already past toDate. The do-while adds an entry for
	 * fromDate even when fromDate is after toDate. The result is empty when the repository returns
	 * null.
	 */
	public List<DailyAverage> getAverageDailyWeightMeasurements(DateTime fromDate, DateTime toDate) {
		List<DailyAverage> dailyAverages = new ArrayList<DailyAverage>();
		List<WeightMeasurement> weightMeasurements = repo.getWeightMeasurements(fromDate.toDate(), toDate.toDate());
		if (weightMeasurements != null) {
			DateTime pomDate = fromDate;
			do {
				List<WeightMeasurement> dailyActs = DailyActivity.findAllByDate(new LocalDate(pomDate), weightMeasurements);
				Double avg = null;
				if (dailyActs != null && !dailyActs.isEmpty()) {
					avg = WeightMeasurement.calculateAverage(dailyActs);
				}
				dailyAverages.add(new DailyAverage(new LocalDate(pomDate), avg));
				pomDate = pomDate.plusDays(1);
			} while (pomDate.compareTo(toDate) <= 0);
		}
		return dailyAverages;
	}

	public List<DailyAverage> getAverageMonthlyWeightMeasurements(int year) {
		DateTime fromDate = new DateTime(year, 1, 1, 0, 0, 0);
		// Dec 1 23:59:59 plus one month is Jan 1 of the next year, and minus one day is Dec 31
		// 23:59:59, the last second of the year.
		DateTime toDate = new DateTime(year, 12, 1, 23, 59, 59).plusMonths(1).minusDays(1);
		List<WeightMeasurement> weightMeasurements = repo.getWeightMeasurements(fromDate.toDate(), toDate.toDate());
		List<DailyAverage> weightAverages = new ArrayList<DailyAverage>();
		if (weightMeasurements != null) {
			DateTime pomDate = fromDate;
			// Steps from Jan 1 00:00 one month at a time. The thirteenth step lands on the next
			// Jan 1, which is after toDate, so a non-null fetch gives exactly twelve entries, each
			// keyed by the first day of its month.
			do {
				List<WeightMeasurement> dailyActs = DailyActivity.findAllIn(pomDate.getYear(), pomDate.getMonthOfYear(),
						weightMeasurements);
				Double avg = null;
				if (dailyActs != null && !dailyActs.isEmpty()) {
					avg = WeightMeasurement.calculateAverage(dailyActs);
				}
				weightAverages.add(new DailyAverage(new LocalDate(pomDate), avg));
				pomDate = pomDate.plusMonths(1);
			} while (pomDate.compareTo(toDate) <= 0);
		}
		return weightAverages;
	}

	public HeightMeasurement getLastHeightMeasurement() {
		HeightMeasurement heightMeasurement = null;
		try {
			// Newest height by execution date; queryForFirst returns null when the table is empty,
			// and a failed query also returns null.
			heightMeasurement = repo.heightMeasurementDao.queryBuilder().orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}
		return heightMeasurement;
	}
	/**
	 * Always inserts a new row; an SQL failure is only logged, so the caller gets no signal.
	 */
	public void saveHeight(HeightMeasurement heightMeasurement){
		try {
			repo.heightMeasurementDao.create(heightMeasurement);
		} catch (SQLException e) {
			Ln.e(e);
		}
	}

	public Float getAverageDailyWaterConsumption() {
		try {
			List<Day> all = repo.getAllDaysWithActivities();
			if (all != null && !all.isEmpty()) {
				// The divisor is the number of days with any recorded activity, not the calendar
				// span. For example, 6000 summed over all water records across 4 such days gives
				// 1500.
				int noOfDays = all.size();
				List<WaterConsumption> waterCons = repo.waterConsumptionDao.queryForAll();
				if (waterCons != null && !waterCons.isEmpty()) {
					int sum = WaterConsumption.calculateSum(waterCons);
					// The cast to float comes before the division, so the fractional part is kept
					// rather than lost to integer division.
					return ((float) sum) / noOfDays;
				}
			}

		} catch (SQLException e) {
			Ln.e(e);
		}
		return null;
	}

	public Float getDailyAverageKCalConsumption() {
		try {
			// Same scheme as water: total kcal over all meals divided by the days with activities.
			// Returns null when there are no days or no meals.
			List<Day> all = repo.getAllDaysWithActivities();
			if (all != null && !all.isEmpty()) {
				int noOfDays = all.size();
				List<MealConsumption> mealCons = repo.mealConsumptionDao.queryForAll();
				if (mealCons != null && !mealCons.isEmpty()) {
					float sum = MealConsumption.calculateKCalSum(mealCons);
					return sum / noOfDays;
				}
			}

		} catch (SQLException e) {
			Ln.e(e);
		}
		return null;
	}

	public Float getDailyAverageKCalBurn() {
		try {
			// Same scheme again, summing kcal burned over every exercise record.
			List<Day> all = repo.getAllDaysWithActivities();
			if (all != null && !all.isEmpty()) {
				int noOfDays = all.size();
				List<ExerciseActivity> exeActs = repo.exerciseActivityDao.queryForAll();
				if (exeActs != null && !exeActs.isEmpty()) {
					float sum = ExerciseActivity.calculateKCalBurnSum(exeActs);
					return sum / noOfDays;
				}
			}

		} catch (SQLException e) {
			Ln.e(e);
		}
		return null;
	}

	public Float getWeightChange() {
		try {
			List<WeightMeasurement> weightMeasurements = repo.weightMeasurementDao.queryBuilder()
					.orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false).limit(2).query();
			// The two newest weights are compared, newest minus previous. For example, 80.0 after
			// 81.5 gives -1.5. Returns null when fewer than two measurements exist.
			if (weightMeasurements != null && weightMeasurements.size() > 1) {
				float currentWeight = weightMeasurements.get(0).getValue();
				float lastWeight = weightMeasurements.get(1).getValue();
				return currentWeight - lastWeight;
			}
		} catch (SQLException e) {
			Ln.e(e);
		}
		return null;
	}

	public WeightMeasurement getLastWeightMeasurement() {
		WeightMeasurement lastWeightMeasurement = null;
		try {
			lastWeightMeasurement = repo.weightMeasurementDao.queryBuilder().orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}
		return lastWeightMeasurement;
	}

	public Float calculateLatestWHR() {
		try {
			WaistMeasurement lastWaist = repo.waistMeasurementDao.queryBuilder().orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false).queryForFirst();
			HipsMeasurement lastHips = repo.hipsMeasurementDao.queryBuilder().orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, false).queryForFirst();
			// The newest waist and newest hips are taken independently, so they can come from
			// different days. Returns null if either one is missing.
			if (lastHips != null && lastWaist != null) {
				return WHRCalculator.calculate(lastWaist.getValue(), lastHips.getValue());
			}
		} catch (SQLException e) {
			Ln.e(e);
		}
		return null;
	}
}
