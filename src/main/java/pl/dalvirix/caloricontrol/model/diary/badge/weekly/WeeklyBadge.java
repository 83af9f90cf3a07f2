/*
 * Base for badges judged over a Week, which is kept in memory only. The grant day is stored
 * through ORMLite as a foreign key to Day.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.Week;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public abstract class WeeklyBadge extends Badge {

	public static final String COLUMN_NAME_DAY = "day_id";

	/**
	 * Not persisted, and null after the no-argument constructor, so subclass checks need it set
	 * through the Week constructor.
	 */
	protected Week week;

	@DatabaseField(columnName = COLUMN_NAME_DAY, foreign = true, foreignAutoRefresh = true)
	protected Day dayOfGrant;

	protected WeeklyBadge(){
	}

	public WeeklyBadge(Week week){
		this.week = week;
	}

	public abstract void initDayOfGrant();

	public Day getDayOfGrant() {
		return dayOfGrant;
	}

}
