/*
 * Grants a day badge when the day holds no EarlyExercise yet and at least one past exercise on it
 * started in the early morning.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;

@DatabaseTable
public class EarlyExercise extends DailyBadge {

	@SuppressWarnings("unused")
	public EarlyExercise() {
		super(null);
	}

	public EarlyExercise(Day day) {
		super(day);
	}

	@Override
	public boolean canBeGranted() {
		// A day that already holds this badge returns false without scanning its exercises.
		if (!day.hasBadge(EarlyExercise.class)) {
			for (ExerciseActivity exercise : day.getExercises()) {
				if (exercise.isPastActivity()) {
                    // DateTime converts in the default time zone, so the hour read below is local.
                    DateTime dateTime = new DateTime(exercise.getDateOfExecution());
                    // Hours 4 through 7 inclusive qualify, so 04:00 up to 07:59 passes and 08:00
                    // does not. The first match returns at once.
                    if (dateTime.getHourOfDay() >= 4 && dateTime.getHourOfDay() <= 7) {
                        return true;
                    }
                }
			}
		}

		return false;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_early_exercise;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_early_exercise;
	}
}
