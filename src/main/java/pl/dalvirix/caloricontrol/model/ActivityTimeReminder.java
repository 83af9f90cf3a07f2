/*
 * Stored reminder holding a time of day plus a title and a description in five languages, each
 * language kept in its own column. The no-argument constructor starts the time at the current
 * local hour and minute.
 */
package pl.dalvirix.caloricontrol.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.joda.time.LocalTime;

@DatabaseTable
public class ActivityTimeReminder extends DataObject implements Serializable {

	/**
	 * Hour of day as LocalTime reports it, 0 to 23; the setter does not check the range.
	 */
	@DatabaseField
	private int hour;

	@DatabaseField
	private int minute;

	@DatabaseField
	private String title_de;

	@DatabaseField
	private String title_en;

	@DatabaseField
	private String title_es;

	@DatabaseField
	private String title_it;

	@DatabaseField
	private String title;

	@DatabaseField
	private String description;

	@DatabaseField
	private String description_de;

	@DatabaseField
	private String description_en;

	@DatabaseField
	private String description_es;

	@DatabaseField
	private String description_it;

	public ActivityTimeReminder() {
		LocalTime localTime = new LocalTime();
		this.hour = localTime.getHourOfDay();
		this.minute = localTime.getMinuteOfHour();
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	/**
	 * The unsuffixed column holds the Polish text. Any code other than pl, de, it or es falls back
	 * to English, including null, which matches no constant. getDescription uses the same mapping.
	 */
	public String getTitle(String language) {
		if (LanguageUtils.POLISH.is(language)) {
			return title;
		} else if (LanguageUtils.GERMAN.is(language)) {
			return title_de;
		} else if (LanguageUtils.ITALIAN.is(language)) {
			return title_it;
		} else if (LanguageUtils.SPANISH.is(language)) {
			return title_es;
		}
		return title_en;
	}

	public String getDescription(String language) {
		if (LanguageUtils.POLISH.is(language)) {
			return description;
		} else if (LanguageUtils.GERMAN.is(language)) {
			return description_de;
		} else if (LanguageUtils.ITALIAN.is(language)) {
			return description_it;
		} else if (LanguageUtils.SPANISH.is(language)) {
			return description_es;
		}
		return description_en;
	}
}
