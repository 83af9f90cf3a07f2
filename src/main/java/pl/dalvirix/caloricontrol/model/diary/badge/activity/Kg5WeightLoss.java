/*
 * Grants a badge on a weight measurement when it is at least 5 below a previous measurement given
 * at construction, both readings lie in the past, and the measurement holds no such badge yet.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

@DatabaseTable
public class Kg5WeightLoss extends WeightMeasurementBadge {

    /**
     * This field has no DatabaseField annotation, so ORMLite does not store it. A badge loaded
     * through the no-argument constructor keeps it null, and canBeGranted then returns false.
     */
    private WeightMeasurement previousMeasurement;

    @SuppressWarnings("unused")
    public Kg5WeightLoss() {
    }

    public Kg5WeightLoss(WeightMeasurement previousMeasurement, WeightMeasurement measurement) {
        super(measurement);
        this.previousMeasurement = previousMeasurement;
    }

    @Override
    public boolean canBeGranted() {
        // The null check comes first, so the later calls never run on a missing reading. Example:
        // 82.0 then 77.0 differ by 5.0 and pass, while 82.0 then 77.5 fail.
        return previousMeasurement != null
                && previousMeasurement.isPastActivity() && measurement.isPastActivity()
                && !measurement.hasBadge(Kg5WeightLoss.class)
                && previousMeasurement.getValue() - measurement.getValue() >= 5;
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_5kg_weight_loss;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_5kg_weight_loss;
    }
}
