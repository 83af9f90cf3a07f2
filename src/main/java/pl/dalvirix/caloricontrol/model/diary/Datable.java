/*
 * Exposes an object's creation moment in epoch milliseconds, implemented by DailyActivity.
 */
package pl.dalvirix.caloricontrol.model.diary;

public interface Datable
{
	long getTimeOfCreation();
}
