/*
 * Height measurement table row; the value constructor marks it done and files it under today.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HeightMeasurement extends BodyPartMeasurement
{
	private HeightMeasurement(){}

	public HeightMeasurement(float value)
	{
		super(value);
	}
}
