/*
 * One diary day keyed by a Date at local midnight, holding eagerly loaded OrmLite collections of
 * the activities and badges filed under it. Getters copy those collections into new lists, and
 * aggregate methods merge several kinds into one list that hasBadge then scans. Static helpers
 * build a Day from a date, keep the days that have entries, and look a day up either exactly or by
 * nearest date. Comparators sorts days by date in either direction.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.model.diary.badge.activity.ExerciseActivityBadge;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.DailyBadge;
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
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.OneTimeBadge;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.PhotoShooter;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.EASYWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.FoodControl;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.HARDWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.MEDIUMWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.Roznorodnosc;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.WeeklyBadge;

@DatabaseTable
public class Day implements Serializable
{
	public static final String COLUMN_ID = "date";

	/**
	 * Keeps input order and checks only the six activity kinds through hasActivities, so a day
	 * holding badges alone is dropped.
	 */
	public static List<Day> findAllWithActivities(List<Day> days){
		List<Day> results = new ArrayList<Day>();

		for(Day day : days){
			if(day.hasActivities()){
				results.add(day);
			}
		}

		return results;
	}

	/**
	 * Truncates to midnight in the default zone via Joda and gives the same date as the Day(Date)
	 * constructor, replacing the today value set by the no-argument constructor.
	 */
	public static Day createFrom(Date date)
	{
		DateTime dateTime = new DateTime(date);
		dateTime = dateTime.withTime(0, 0, 0, 0);
		Day d = new Day();
		d.setDate(dateTime.toDate());
		return d;
	}

	/**
	 * Walks the list in order and returns the first day whose date equals checkedDate to the
	 * millisecond, or null. The input needs no sorting here, but checkedDate must already be at
	 * midnight, for example from createFrom, or nothing matches.
	 */
	public static Day findByDate(Date checkedDate, List<Day> daysSortedByDate)
	{
		Iterator<Day> iterator = daysSortedByDate.iterator();
		while (iterator.hasNext())
		{
			Day day = iterator.next();
			Date date = day.getDate();
			if (date.equals(checkedDate))
			{
				return day;
			}
		}
		return null;
	}

	/**
	 * Keeps the day with the smallest absolute millisecond gap, and -1 marks that none has been
	 * seen yet. Example: at 10:00 on the 5th, the 5th's midnight is 10 h away and the 6th's is 14
	 * h, so the 5th wins. On a tie the earlier day in the list stays, and an empty list gives
	 * null.
	 */
	public static Day findByDateNearest(Date currentDate, List<Day> daysSortedByDate)
	{
		long minDateDiff = -1;
		Day dayFound = null;
		long currentDateTime = currentDate.getTime();
		for (Day day : daysSortedByDate)
		{
			Date date = day.getDate();
			long dateDiff = Math.abs(currentDateTime - date.getTime());
			if ((minDateDiff == -1) || (dateDiff < minDateDiff))
			{
				minDateDiff = dateDiff;
				dayFound = day;
			}
		}
		return dayFound;
	}

	/**
	 * The foreign collections are filled when OrmLite reads the row. The has* checks allow them to
	 * be null, but the list getters and aggregators pass them straight to addAll, so those need a
	 * Day loaded from the database.
	 */
	@ForeignCollectionField(eager = true) private ForeignCollection<WaterConsumption> waterConsumptions;

	@ForeignCollectionField(eager = true) private ForeignCollection<MealConsumption> mealConsumptions;

	@ForeignCollectionField(eager = true) private ForeignCollection<ExerciseActivity> exerciseActivities;

	@ForeignCollectionField(eager = true) private ForeignCollection<WeightMeasurement> weightMeasurements;

	@ForeignCollectionField(eager = true) private ForeignCollection<HipsMeasurement> hipsMeasurements;

	@ForeignCollectionField(eager = true) private ForeignCollection<WaistMeasurement> waistMeasurements;

	@ForeignCollectionField(eager = true) private ForeignCollection<EarlyExercise> earlyExerciseBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<LateExercise> lateExerciseBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<PerfectDiet> perfectDietBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<PerfectBMI> perfectBMIBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FullH2O> fullH2OBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<HalfH2O> halfH2OBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FitGirl> fitGirlBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<SportGirl> sportGirlBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<EASYWorker> easyWorkerBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<MEDIUMWorker> mediumWorkerBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<HARDWorker> hardWorkerBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<Roznorodnosc> roznorodnoscBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FoodControl> foodControlBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<PhotoShooter> photoShooterBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FitLifestyle> fitLifestyleBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<Kg1OneTimeWeightLoss> first1KgWeightLossBadges;

	/**
	 * The date itself is the primary key, so there is one row per date. The constructors truncate
	 * to midnight so every time within a day maps to the same key, but setDate stores its argument
	 * unchanged.
	 */
	@DatabaseField(id = true) private Date date;

	/**
	 * Today at midnight in the default time zone.
	 */
	public Day()
	{
		DateTime dateTime = new DateTime();
		dateTime = dateTime.withTime(0, 0, 0, 0);
		date = dateTime.toDate();
	}

	public Day(Date date)
	{
		DateTime dateTime = new DateTime(date);
		dateTime = dateTime.withTime(0, 0, 0, 0);
		this.date = dateTime.toDate();
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	/**
	 * True if any of the six activity collections is non-null and non-empty; badge collections are
	 * not considered.
	 */
	public boolean hasActivities()
	{
		return hasWaterConsumptions() || hasMealConsumptions() || hasExercises() || hasWeightMeasurements()
				|| hasWaistMeasurements() || hasHipsMeasurements();
	}

	public boolean hasWaterConsumptions()
	{
		return waterConsumptions != null && !waterConsumptions.isEmpty();
	}

	public boolean hasMealConsumptions()
	{
		return mealConsumptions != null && !mealConsumptions.isEmpty();
	}

	public boolean hasExercises()
	{
		return exerciseActivities != null && !exerciseActivities.isEmpty();
	}

	public boolean hasWeightMeasurements()
	{
		return weightMeasurements != null && !weightMeasurements.isEmpty();
	}

	public boolean hasHipsMeasurements()
	{
		return hipsMeasurements != null && !hipsMeasurements.isEmpty();
	}

	public boolean hasWaistMeasurements()
	{
		return waistMeasurements != null && !waistMeasurements.isEmpty();
	}

	/**
	 * Returns a new list each call, so adding to or removing from it does not change the stored
	 * collection.
	 */
	public List<ExerciseActivity> getExercises()
	{
		List<ExerciseActivity> exercises = new ArrayList<ExerciseActivity>();
		exercises.addAll(exerciseActivities);
		return exercises;
	}

	public List<MealConsumption> getMealConsumptions()
	{
		return new ArrayList<MealConsumption>(mealConsumptions);
	}

	public List<WaterConsumption> getWaterConsumptions()
	{
		return new ArrayList<WaterConsumption>(waterConsumptions);
	}

	public List<WaistMeasurement> getWaistMeasurement()
	{
		List<WaistMeasurement> measurements = new ArrayList<WaistMeasurement>();
		measurements.addAll(waistMeasurements);
		return measurements;
	}

	public List<HipsMeasurement> getHipsMeasurement()
	{
		List<HipsMeasurement> measurements = new ArrayList<HipsMeasurement>();
		measurements.addAll(hipsMeasurements);
		return measurements;
	}

	public List<WeightMeasurement> getWeightMeasurements()
	{
		List<WeightMeasurement> measurements = new ArrayList<WeightMeasurement>();
		measurements.addAll(weightMeasurements);
		return measurements;
	}

	/**
	 * Concatenates the six kinds in the fixed order water, meals, exercises, waist, weight, hips,
	 * without sorting by time.
	 */
	public List<DailyActivity> getAllActivities()
	{
		List<DailyActivity> dailyActivities = new ArrayList<DailyActivity>();
		dailyActivities.addAll(waterConsumptions);
		dailyActivities.addAll(mealConsumptions);
		dailyActivities.addAll(exerciseActivities);
		dailyActivities.addAll(waistMeasurements);
		dailyActivities.addAll(weightMeasurements);
		dailyActivities.addAll(hipsMeasurements);
		return dailyActivities;
	}

	public List<DailyBadge> getAllDailyBadges()
	{
		List<DailyBadge> dailyBadges = new ArrayList<DailyBadge>();
		dailyBadges.addAll(earlyExerciseBadges);
		dailyBadges.addAll(lateExerciseBadges);
		dailyBadges.addAll(fitGirlBadges);
		dailyBadges.addAll(sportGirlBadges);
		dailyBadges.addAll(perfectDietBadges);
		dailyBadges.addAll(perfectBMIBadges);
		dailyBadges.addAll(fullH2OBadges);
		dailyBadges.addAll(halfH2OBadges);
		return dailyBadges;
	}

	public List<WeeklyBadge> getAllWeeklyBadges()
	{
		List<WeeklyBadge> weeklyBadges = new ArrayList<WeeklyBadge>();
		weeklyBadges.addAll(easyWorkerBadges);
		weeklyBadges.addAll(mediumWorkerBadges);
		weeklyBadges.addAll(hardWorkerBadges);
		weeklyBadges.addAll(roznorodnoscBadges);
		weeklyBadges.addAll(foodControlBadges);
		return weeklyBadges;
	}

	/**
	 * Collects the badges attached to each exercise through ExerciseActivity.getAllBadges; these
	 * are not part of hasBadge.
	 */
	public List<ExerciseActivityBadge> getAllDailyActivityBadges()
	{
		List<ExerciseActivityBadge> dailyActivityBadges = new ArrayList<ExerciseActivityBadge>();
		for (ExerciseActivity exerciseActivity : getExercises())
		{
			dailyActivityBadges.addAll(exerciseActivity.getAllBadges());
		}
		return dailyActivityBadges;
	}

	public List<OneTimeBadge> getAllOneTimeBadges()
	{
		List<OneTimeBadge> oneTimeBadges = new ArrayList<OneTimeBadge>();
		oneTimeBadges.addAll(first1KgWeightLossBadges);
		oneTimeBadges.addAll(photoShooterBadges);
		oneTimeBadges.addAll(fitLifestyleBadges);
		return oneTimeBadges;
	}

	/**
	 * Uses isInstance, so passing a parent type such as DailyBadge matches any of its subclasses.
	 * It checks daily, then weekly, then one-time badges and returns on the first match.
	 */
	public boolean hasBadge(Class badgeClass){
		for(DailyBadge badge : getAllDailyBadges()){
			if(badgeClass.isInstance(badge)){
				return true;
			}
		}

		for(WeeklyBadge badge : getAllWeeklyBadges()){
			if(badgeClass.isInstance(badge)){
				return true;
			}
		}

		for(OneTimeBadge badge : getAllOneTimeBadges()){
			if(badgeClass.isInstance(badge)){
				return true;
			}
		}

		return false;
	}

	public static class Comparators
	{
		/**
		 * Newest first; equal dates return 0. A null on either side compares as equal.
		 */
		public static Comparator<Day> DATE_DESC = new Comparator<Day>()
		{
			@Override
			public int compare(final Day obj1, final Day obj2)
			{
				int retVal = 0;
				if (obj1 == null || obj2 == null)
				{
					retVal = 0;
				}
				else
				{
					// Putting obj2 first reverses Date's natural order, giving newest first.
					retVal = obj2.date.compareTo(obj1.date);
				}
				return retVal;
			}
		};

		/**
		 * Oldest first; same as DATE_DESC with the operands in natural order, and a null on either
		 * side also yields 0.
		 */
		public static Comparator<Day> DATE_ASC = new Comparator<Day>()
		{
			@Override
			public int compare(final Day obj1, final Day obj2)
			{
				int retVal = 0;
				if (obj1 == null || obj2 == null)
				{
					retVal = 0;
				}
				else
				{
					retVal = obj1.date.compareTo(obj2.date);
				}
				return retVal;
			}
		};
	}
}
