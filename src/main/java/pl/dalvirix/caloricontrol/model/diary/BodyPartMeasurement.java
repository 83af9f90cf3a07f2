/*
 * Holds one numeric body measurement as a diary entry. The value-taking constructors mark it done
 * at once, while the no-argument one leaves done false.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class BodyPartMeasurement extends DailyActivity implements Serializable
{
	@DatabaseField
	protected float value;

	public BodyPartMeasurement() { }

	public BodyPartMeasurement(float value)
	{
		this.value = value;
		done = true;
	}

	/**
	 * Passes the date up, so the entry is filed under that date's day rather than today.
	 */
	public BodyPartMeasurement(float value, Date date) {
		super(date);
		this.value = value;
		done = true;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
