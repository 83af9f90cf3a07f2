/*
 * Grants a day badge when the day holds no LateExercise yet and at least one past exercise on it
 * started in the late evening.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;

@DatabaseTable
public class LateExercise extends DailyBadge {

	@SuppressWarnings("unused")
	public LateExercise() {
		super(null);
	}

	public LateExercise(Day day) {
		super(day);
	}

	@Override
	public boolean canBeGranted() {
		// A day that already holds this badge returns false without scanning its exercises.
		if (!day.hasBadge(LateExercise.class)) {
			for (ExerciseActivity exercise : day.getExercises()) {
				if (exercise.isPastActivity()) {
                    // The hour is taken in the default time zone. The test accepts hours 20 to 23
                    // and hour 0, so 20:00 through 00:59 qualifies and 01:00 does not.
                    DateTime dateTime = new DateTime(exercise.getDateOfExecution());
                    // the range runs from 20:00 over midnight
                    if (dateTime.getHourOfDay() >= 20 || dateTime.getHourOfDay() <= 0) {
                        return true;
                    }
                }
			}
		}

		return false;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_late_exercise;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_late_exercise;
	}
}
