/*
 * Base for badges tied to one exercise activity, which is stored as a foreign key in the
 * exercise_activity_id column.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public abstract class ExerciseActivityBadge extends Badge {

    public static final String COLUMN_NAME_ACTIVITY = "exercise_activity_id";

    /**
     * foreignAutoRefresh makes ORMLite load the full activity when the badge is read, and subclass
     * grant checks call its methods.
     */
    @DatabaseField(columnName = COLUMN_NAME_ACTIVITY, foreign = true, foreignAutoRefresh = true)
    protected ExerciseActivity activity;

    /**
     * Used by ORMLite through the subclasses' no-argument constructors.
     */
    protected ExerciseActivityBadge() {
    }

    public ExerciseActivityBadge(ExerciseActivity activity) {
        this.activity = activity;
    }

}
