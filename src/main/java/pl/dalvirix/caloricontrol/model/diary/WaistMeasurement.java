/*
 * Maps a waist reading to its own ORMLite table, handing the value and optional date to
 * BodyPartMeasurement, while ORMLite builds loaded rows through the private no-argument
 * constructor.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable
public class WaistMeasurement extends BodyPartMeasurement implements Serializable {

    @SuppressWarnings("unused")
    private WaistMeasurement() {
    }

    public WaistMeasurement(float value) {
        super(value);
    }

    public WaistMeasurement(float value, Date date) {
        super(value, date);
    }
}
