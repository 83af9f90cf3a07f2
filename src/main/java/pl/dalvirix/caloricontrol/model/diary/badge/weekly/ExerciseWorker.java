/*
 * Base for weekly badges that count past exercises across a week's days against a threshold chosen
 * by the subclass. canBeGranted and initDayOfGrant walk the days the same way with a running
 * total. The first returns whether the threshold is reached, and the second records the first day
 * it is.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.Week;

public abstract class ExerciseWorker extends WeeklyBadge {

    /**
     * The threshold is inclusive and cumulative over the week. The no-argument constructor leaves
     * it at zero, so any week with at least one day would pass.
     */
    private int minExercisesInAWeek;

    protected ExerciseWorker() {
    }

    public ExerciseWorker(Week week, int minExercisesInAWeek){
        super(week);
        this.minExercisesInAWeek = minExercisesInAWeek;
    }

    @Override
    public boolean canBeGranted() {
        int exerciseCount = 0;
        boolean grantable = false;

        // The count carries over from day to day. With a threshold of 4 and 1, 2, 1 past exercises
        // on three days, the total reaches 4 on the third day.
        for(Day day : week.getDays()){
            for (ExerciseActivity exercise : day.getExercises()){
                if(exercise.isPastActivity()){
                    exerciseCount++;
                }
            }

            if (exerciseCount >= minExercisesInAWeek){
                grantable = true;
                break;
            }
        }

        return grantable;
    }

    @Override
    public void initDayOfGrant() {
        int exerciseCount = 0;
        for(Day day : week.getDays()){
            for (ExerciseActivity exercise : day.getExercises()){
                if(exercise.isPastActivity()){
                    exerciseCount++;
                }
            }
            // The first day on which the past exercises reach the threshold is the day of grant.
            if (exerciseCount >= minExercisesInAWeek){
                dayOfGrant = day;
                break;
            }
        }
    }
}
