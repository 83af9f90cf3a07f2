/*
 * Hip measurement table row. Both public constructors mark it done, and the dated one files it
 * under that date's day.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable
public class HipsMeasurement extends BodyPartMeasurement implements Serializable
{
	private HipsMeasurement() { }

	public HipsMeasurement(float value)
	{
		super(value);
	}

	public HipsMeasurement(float value, Date date){
		super(value, date);
	}
}
