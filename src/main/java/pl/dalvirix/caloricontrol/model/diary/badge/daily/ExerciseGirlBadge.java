/*
 * Base for day badges earned by total exercise time. canBeGranted sums the durations of the day's
 * past exercises and passes when the total reaches minDuration, inclusive.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;

public abstract class ExerciseGirlBadge extends DailyBadge {

	@DatabaseField
	protected final int minDuration;

	public ExerciseGirlBadge(Day day, int minDuration) {
		super(day);
		this.minDuration = minDuration;
	}

	@Override
	public boolean canBeGranted() {
		int exerciseDuration = 0;

		for (ExerciseActivity exercise : day.getExercises()) {
			if (exercise.isPastActivity()) {
                // Durations are added without conversion, so minDuration has to share
                // getDuration's unit; subclasses pass milliseconds.
                exerciseDuration += exercise.getDuration();
            }
		}

		return exerciseDuration >= minDuration;
	}
}
