/*
 * Maps a weight reading to an ORMLite table and owns the Kg5WeightLoss badges that point at it,
 * loaded eagerly with the row. Badge checks go through getAllBadges, which copies those badges
 * into a plain list, and hasBadge, which matches by type. A static helper averages several
 * readings.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.model.diary.badge.activity.Kg5WeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.WeightMeasurementBadge;

@DatabaseTable
public class WeightMeasurement extends BodyPartMeasurement implements Serializable {

    /**
     * Eager means ORMLite fills this collection when the measurement is read, from the
     * Kg5WeightLoss rows whose foreign key names this measurement.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<Kg5WeightLoss> kg5WeightLosseBadges;

    @SuppressWarnings("unused")
    private WeightMeasurement() {
    }

    public WeightMeasurement(float value) {
        super(value);
    }

    public WeightMeasurement(float value, Date date) {
        super(value, date);
    }

    /**
     * Rejects a null or empty list with IllegalArgumentException before dividing. It sums in
     * float, so the result has float precision: readings of 80.0 and 81.0 give 80.5.
     */
    public static double calculateAverage(List<WeightMeasurement> measurements) throws IllegalArgumentException {
        if (measurements == null ||  measurements.isEmpty()) {
            throw new IllegalArgumentException("");
        }

        float sum = 0;

        for (WeightMeasurement measurement : measurements) {
            sum += measurement.getValue();
        }

        return sum / measurements.size();
    }

    public List<WeightMeasurementBadge> getAllBadges() {
        List<WeightMeasurementBadge> badges = new ArrayList<>();
        // Copies into a fresh list, so callers can change the result without touching the foreign
        // collection.
        badges.addAll(kg5WeightLosseBadges);

        return badges;
    }

    public boolean hasBadge(Class clazz) {
        for (WeightMeasurementBadge badge : getAllBadges()) {
            // isAssignableFrom lets a supertype such as WeightMeasurementBadge match any badge
            // held here.
            if (clazz.isAssignableFrom(badge.getClass())) {
                return true;
            }
        }

        return false;
    }
}
