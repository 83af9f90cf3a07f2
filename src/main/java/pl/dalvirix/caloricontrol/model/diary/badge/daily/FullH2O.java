/*
 * Water day badge that passes a threshold of 8 to WaterBadge and consults WaterBadge's check only
 * when the day holds no FullH2O yet.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;

@DatabaseTable
public class FullH2O extends WaterBadge {

	/**
	 * Used by ORMLite when it reads rows.
	 */
	@SuppressWarnings("unused")
	public FullH2O() {
		super(null, -1);
	}

	public FullH2O(Day day) {
		super(day, 8);
	}

	@Override
	public boolean canBeGranted() {
		return !day.hasBadge(FullH2O.class)
				? super.canBeGranted() : false;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_full_h2o;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_full_h2o;
	}
}
