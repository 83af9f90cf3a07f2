/*
 * Base for badges tied to one diary day through the day_id foreign key, which is refreshed
 * automatically when a badge is loaded.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public abstract class DailyBadge extends Badge {

	public static final String COLUMN_NAME_DAY = "day_id";

	@DatabaseField(columnName = COLUMN_NAME_DAY, foreign = true, foreignAutoRefresh = true)
	protected Day day;

	/**
	 * This constructor is private, so subclasses cannot call it; their no-argument constructors
	 * pass null to the public one instead.
	 */
	@SuppressWarnings("unused")
	private DailyBadge() {
	}

	public DailyBadge(Day day) {
		this.day = day;
	}

}
