/*
 * Single-method callback that receives a DailyActivity; each implementer decides how to react.
 */
package pl.dalvirix.caloricontrol.listener.diary;

import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

public interface OnDailyActivityAddedListener {

	public void onDailyActivityAdded(DailyActivity dailyActivity);
}
