/*
 * Base for diary entries. Each entry carries a creation time, an execution time, a done flag and a
 * foreign link to the Day row it is filed under, all persisted through OrmLite field annotations.
 * Comparing execution with creation sorts an entry into past-type, future or neither. That result
 * and today's date then decide isEditable and isPastActivity. Static helpers filter lists by
 * execution day or month, and Comparators orders entries by their day.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.model.VisualDataObject;

public abstract class DailyActivity extends VisualDataObject implements Serializable, Datable
{
	public static final String COLUMN_NAME_DAY = "day_id";
	public static final String COLUMN_NAME_DATE_OF_CREATION = "date_of_creation";
	public static final String COLUMN_NAME_DATE_OF_EXECUTION = "date_of_execution";
	public static final String COLUMN_NAME_DONE = "done";

	@DatabaseField(columnName = COLUMN_NAME_DAY, foreign = true, foreignAutoRefresh = true)
	protected Day day;

	@DatabaseField(columnName = COLUMN_NAME_DATE_OF_CREATION)
	protected Date dateOfCreation;

	@DatabaseField(columnName = COLUMN_NAME_DATE_OF_EXECUTION)
	protected Date dateOfExecution;

	@DatabaseField
	protected boolean done;

	public DailyActivity()
	{
		// Execution is the same moment as creation, so a new entry is neither past-type nor future.
		day = new Day();
		dateOfCreation = new Date();
		dateOfExecution = new Date(dateOfCreation.getTime());
	}

	/**
	 * Creation is stamped now, so an execution date earlier than now makes the entry past-type and
	 * a later one makes it future. The Day is cut to midnight of the execution date.
	 */
	public DailyActivity(Date executionDate)
	{
		day = new Day(executionDate);
		dateOfExecution = executionDate;
		dateOfCreation = new Date();
	}

	public Day getDay()
	{
		return day;
	}

	public void setDay(Day day)
	{
		this.day = day;
	}

	public void setDateOfCreation(Date dateOfCreation) {
		this.dateOfCreation = dateOfCreation;
	}

	public Date getDateOfExecution() {
		return dateOfExecution;
	}

	public void setDateOfExecution(Date dateOfExecution) {
		this.dateOfExecution = dateOfExecution;
	}

	public Date getDateOfCreation(){
		return dateOfCreation;
	}

	/**
	 * True when the entry was recorded after the moment it describes, for example created today
	 * with yesterday's execution time.
	 */
	public boolean isPastTypeActivity() {
		return getDateOfExecution().compareTo(getDateOfCreation()) < 0;
	}

	public boolean isFutureActivity()
	{
		return getDateOfExecution().compareTo(getDateOfCreation()) > 0;
	}

	/**
	 * A future entry stays editable through its execution day and locks from the next day on; any
	 * other entry is editable only on its creation day. Example: a future entry created Monday for
	 * Wednesday can be edited until Wednesday ends, not on Thursday.
	 */
	public boolean isEditable(){
		return isFutureActivity() ? !isTodayAfterExecutionDay() : isCreatedToday();
	}

	public boolean isCreatedToday(){
		LocalDate today = new LocalDate();
		LocalDate activityCreationDate = new LocalDate(dateOfCreation);
		// Both dates are taken in the default time zone, and day-of-year plus year together
		// identify one calendar date.
		return today.getDayOfYear() == activityCreationDate.getDayOfYear() && today.getYear() == activityCreationDate.getYear();
	}

	public boolean shouldBeDoneToday(){
		LocalDate today = new LocalDate();
		LocalDate activityExecutionDate = new LocalDate(dateOfExecution);
		return today.getDayOfYear() == activityExecutionDate.getDayOfYear() && today.getYear() == activityExecutionDate.getYear();
	}

	/**
	 * Compares calendar dates only, so an entry due today returns false and returns true from
	 * tomorrow.
	 */
	public boolean isTodayAfterExecutionDay(){
		LocalDate today = new LocalDate();
		LocalDate activityExecutionDate = new LocalDate(dateOfExecution);
		return today.isAfter(activityExecutionDate);
	}

	public boolean isDone()
	{
		return done;
	}

	/**
	 * An entry counts as past only once it is both done and locked by the isEditable rules above.
	 */
	public boolean isPastActivity(){
		return isDone() && !isEditable();
	}

	public void setDone(boolean done)
	{
		this.done = done;
	}

	private int getYearOfExecution(){
		return new LocalDate(dateOfExecution.getTime()).getYear();
	}

	private int getDayOfYearOfExecution(){
		return new LocalDate(dateOfExecution.getTime()).getDayOfYear();
	}

	/**
	 * Matches on the execution date's year and day-of-year in the default zone, keeping input
	 * order. An empty input gives an empty list.
	 */
	public static List findAllByDate(LocalDate date, List<? extends DailyActivity> activities){
		List<DailyActivity> results = new ArrayList<DailyActivity>();

		for(DailyActivity activity : activities){
			if(activity.getDayOfYearOfExecution() == date.getDayOfYear() && activity.getYearOfExecution() == date.getYear()){
				results.add(activity);
			}
		}

		return results;
	}

	/**
	 * Month is 1-based here; one Calendar is reused for every entry, since setTime replaces its
	 * moment on each pass.
	 */
	public static List findAllIn(int year, int month, List<? extends DailyActivity> activities){
		Calendar calendar = Calendar.getInstance();
		List<DailyActivity> results = new ArrayList<DailyActivity>();

		for(DailyActivity activity : activities){
			calendar.setTime(activity.getDateOfExecution());
			// Calendar.MONTH counts from 0, so a March execution date gives 2 + 1 = 3 and matches
			// month 3.
			if(calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month){
				results.add(activity);
			}
		}

		return results;
	}

	/**
	 * Supplies the Datable creation time as epoch milliseconds of the creation date.
	 */
	@Override public long getTimeOfCreation()
	{
		return getDateOfCreation().getTime();
	}

	public static class Comparators
	{
		/**
		 * Ascending by Day date: null activities sort after non-null ones, and so do activities
		 * whose day is null. Two entries on the same Day compare equal whatever their times, and
		 * so do two entries that both lack a day.
		 */
		public static Comparator<DailyActivity> DATE_ASC = new Comparator<DailyActivity>()
		{
			@Override public int compare(final DailyActivity obj1, final DailyActivity obj2)
			{
				int retVal = 0;
				if (obj1 == null && obj2 == null)
				{
					retVal = 0;
				}
				else if (obj1 == null)
				{
					retVal = 1;
				}
				else if (obj2 == null)
				{
					retVal = -1;
				}
				else
				{
					Day day1 = obj1.getDay();
					Day day2 = obj2.getDay();

					if(day1 != null || day2 != null){
						if(day1 == null){
							retVal = 1;
						} else if(day2 == null){
							retVal = -1;
						} else {
							retVal = day1.getDate().compareTo(day2.getDate());
						}
					}
				}
				return retVal;
			}
		};

	}




}
