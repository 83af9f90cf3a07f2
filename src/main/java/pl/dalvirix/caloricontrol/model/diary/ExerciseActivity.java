/*
 * Exercise diary entry holding body weight, duration in milliseconds and a required exercise type
 * whose per-kg per-minute rate turns those into burned kcal. It also owns three eagerly loaded
 * badge collections. getAllBadges merges them for hasBadge and for Day's collection of exercise
 * badges.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.model.diary.badge.activity.ExerciseActivityBadge;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatBurner;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatKiller;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatLoser;

@DatabaseTable
public class ExerciseActivity extends DailyActivity
{
	private static final String COLUMN_NAME_EXERCISE_TYPE = "exercise_id";

	@DatabaseField
	private float weight;

	@DatabaseField
	private long duration; // length in miliseconds

	@ForeignCollectionField(eager = true) private ForeignCollection<FatLoser> fatLoserBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FatBurner> fatBurnerBadges;

	@ForeignCollectionField(eager = true) private ForeignCollection<FatKiller> fatKillerBadges;

	/**
	 * Non-null column; calculateBurnedKCal reads its rate with no null check.
	 */
	@DatabaseField(canBeNull = false, columnName = COLUMN_NAME_EXERCISE_TYPE, foreign = true, foreignAutoRefresh = true)
	protected ExerciseType exerciseType;

	public double calculateBurnedKCal()
	{
		// Integer division truncates to whole minutes: 150000 ms gives 2, and anything under 60000
		// ms gives 0 kcal. Example: weight 70, rate 0.1 and 30 minutes give 70 × 0.1 × 30 = 210
		// kcal.
		int durationInMinutes = (int)(duration / 60000);
		return weight * exerciseType.getkCalForKgBurnedPerMinute() * durationInMinutes;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public float getWeight()
	{
		return weight;
	}

	public void setDuration(long lengthInMs)
	{
		this.duration = lengthInMs;
	}

	public long getDuration()
	{
		return duration;
	}

	public ExerciseType getExerciseType()
	{
		return exerciseType;
	}

	public void setExerciseType(ExerciseType exerciseType)
	{
		this.exerciseType = exerciseType;
	}

	/**
	 * Adds each double result into a float total; an empty list gives 0.
	 */
	public static float calculateKCalBurnSum(List<ExerciseActivity> exerciseActivityList)
	{
		float sum = 0;
		for (ExerciseActivity exerciseActivity : exerciseActivityList)
		{
			sum += exerciseActivity.calculateBurnedKCal();
		}
		return sum;
	}

	public List<ExerciseActivityBadge> getAllBadges(){
		List<ExerciseActivityBadge> badgeList = new ArrayList<ExerciseActivityBadge>();
		badgeList.addAll(fatLoserBadges);
		badgeList.addAll(fatBurnerBadges);
		badgeList.addAll(fatKillerBadges);
		return badgeList;
	}

	/**
	 * Uses isAssignableFrom on each badge's runtime class, so a parent badge type matches any
	 * subtype; returns on the first match.
	 */
	public boolean hasBadge(Class badgeClass){
		for(ExerciseActivityBadge badge : getAllBadges()){
			if(badgeClass.isAssignableFrom(badge.getClass())){
				return true;
			}
		}

		return false;
	}
}
