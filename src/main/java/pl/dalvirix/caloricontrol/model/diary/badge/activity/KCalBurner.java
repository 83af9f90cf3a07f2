/*
 * Grants an exercise badge when the activity lies in the past, holds no KCalBurner badge yet and
 * burned strictly more than the stored threshold.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;

public abstract class KCalBurner extends ExerciseActivityBadge {

    /**
     * Persisted, so a reloaded badge keeps the threshold its subclass set.
     */
    @DatabaseField
    private float minKCal;

    protected KCalBurner() {
        super();
    }

    public KCalBurner(ExerciseActivity activity, float minKCal) {
        super(activity);
        this.minKCal = minKCal;
    }

    @Override
    public boolean canBeGranted() {
        // Passing KCalBurner.class instead of the concrete class asks about the shared base type.
        // Example: 400 kcal burned fails a 400 threshold, while 400.5 passes.
        return activity.isPastActivity()
                && !activity.hasBadge(KCalBurner.class)
                && activity.calculateBurnedKCal() > minKCal;
    }
}
