/*
 * Base for badges attached to one weight measurement through the weight_measurement_id foreign key
 * column. Kg5WeightLoss rows use that column to appear in the measurement's badge collection.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import com.j256.ormlite.field.DatabaseField;

import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public abstract class WeightMeasurementBadge extends Badge {

    public static final String COLUMN_NAME_ACTIVITY = "weight_measurement_id";

    /**
     * foreignAutoRefresh loads the full measurement when the badge is read, so subclass checks can
     * call its methods.
     */
    @DatabaseField(columnName = COLUMN_NAME_ACTIVITY, foreign = true, foreignAutoRefresh = true)
    protected WeightMeasurement measurement;

    protected WeightMeasurementBadge() {
    }

    public WeightMeasurementBadge(WeightMeasurement measurement) {
        this.measurement = measurement;
    }
}
