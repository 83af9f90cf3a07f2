/*
 * Day badge for at least one hour of past exercise, granted only when the day holds no FitGirl
 * yet.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import java.util.concurrent.TimeUnit;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;

@DatabaseTable
public class FitGirl extends ExerciseGirlBadge {

	@SuppressWarnings("unused")
	public FitGirl() {
		// Used by ORMLite; it passes no day and a zero minimum.
		super(null, 0);
	}

	public FitGirl(Day day) {
		// One hour is 3,600,000 milliseconds, well within int range.
		super(day, (int) (1 * TimeUnit.HOURS.toMillis(1)));
	}

	@Override
	public boolean canBeGranted() {
		// Looks for an existing badge before summing, so a day that already has one returns false.
		return !day.hasBadge(FitGirl.class)
				? super.canBeGranted() : false;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_fit_girl;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_fit_girl;
	}
}
