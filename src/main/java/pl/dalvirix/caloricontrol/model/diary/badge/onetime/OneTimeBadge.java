/*
 * Base for badges granted at most once. It holds a flag that subclasses set from their own table
 * counts, and the grant day, persisted as a foreign key to Day.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public abstract class OneTimeBadge extends Badge {
	
	public static final String COLUMN_NAME_DAY = "day_id";

    /**
     * Not a database field. The subclasses here set it at construction and read it in
     * canBeGranted.
     */
    protected boolean isAlreadyGranted;

	@DatabaseField(columnName = COLUMN_NAME_DAY, foreign = true, foreignAutoRefresh = true)
	protected Day dayOfGrant;

    protected OneTimeBadge(){
    }

    public abstract void initDayOfGrant();
    public Day getDayOfGrant() {
        return dayOfGrant;
    }
}
