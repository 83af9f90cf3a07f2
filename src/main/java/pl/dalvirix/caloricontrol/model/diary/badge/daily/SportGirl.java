/*
 * Day badge for at least three hours of past exercise, granted only when the day holds no
 * SportGirl yet.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import java.util.concurrent.TimeUnit;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;

@DatabaseTable
public class SportGirl extends ExerciseGirlBadge {

	/**
	 * Used by ORMLite; it passes no day and a zero minimum.
	 */
	@SuppressWarnings("unused")
	public SportGirl() {
		super(null, 0);
	}

	public SportGirl(Day day) {
		// Three hours is 10,800,000 milliseconds, which fits in an int.
		super(day, (int) (3 * TimeUnit.HOURS.toMillis(1)));
	}

	@Override
	public boolean canBeGranted() {
		return !day.hasBadge(SportGirl.class)
				? super.canBeGranted() : false;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_sport_girl;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_sport_girl;
	}
}
