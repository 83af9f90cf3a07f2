/*
 * One-time badge for a drop of more than 1 from the first past weight measurement. Construction
 * with repositories reads all weight measurements ordered by execution date, keeps those marked
 * past, sorts them oldest first and records whether the badge table already has a row.
 * canBeGranted and initDayOfGrant both compare each later measurement against the earliest one, so
 * they share the pastMeasurements list built there.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

import roboguice.util.Ln;

@DatabaseTable
public class Kg1OneTimeWeightLoss extends OneTimeBadge {

    /**
     * Holds past measurements only, oldest first. Index 0 is the reference value that every other
     * entry is compared with.
     */
    private List<WeightMeasurement> pastMeasurements;

    public Kg1OneTimeWeightLoss(){
    }

    public Kg1OneTimeWeightLoss(BadgeRepository badgeRepository, DiaryRepository diaryRepository){
        init(badgeRepository, diaryRepository);
    }

    private void init(BadgeRepository badgeRepository, DiaryRepository diaryRepository) {
        try {
            // The query already orders by execution date ascending, and the sort after filtering
            // repeats that order with the activity comparator.
            List<WeightMeasurement> weightMeasurements = diaryRepository.weightMeasurementDao.queryBuilder()
                    .orderBy(DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION, true).query();
            pastMeasurements = getPastWeightMeasurements(weightMeasurements);
            Collections.sort(pastMeasurements, DailyActivity.Comparators.DATE_ASC);

            // A stored row in this badge's table means it was given already. On a query error the
            // error is only logged.
            isAlreadyGranted = badgeRepository.first1KgWeightLossDAO.countOf() > 0;
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void initDayOfGrant() {
        // Each measurement more than 1 below the reference overwrites dayOfGrant, so it ends on
        // the latest such day. For 80.0, 79.5, 78.8, 78.5 the grant day is the 78.5 day, even
        // though 80.0 - 78.8 = 1.2 already qualified.
        WeightMeasurement referenceMeasurement = pastMeasurements.get(0);
        if (referenceMeasurement != null){
            for (int i = 1; i < pastMeasurements.size(); i++){
                // The drop must exceed 1. A fall from 80.0 to exactly 79.0 does not qualify.
                if (referenceMeasurement.getValue() - pastMeasurements.get(i).getValue() > 1){
                    dayOfGrant = pastMeasurements.get(i).getDay();
                }
            }
        }
    }

    @Override
    public boolean canBeGranted() {
        boolean grantable = false;
        if (!isAlreadyGranted
                && pastMeasurements != null
                && !pastMeasurements.isEmpty()){
            // Only the first measurement serves as the baseline, so later values are judged
            // against the starting weight, not the peak. For example, 80, 82, 80.5 gives no badge.
            WeightMeasurement referenceMeasurement = pastMeasurements.get(0);
            if (referenceMeasurement != null){
                for (int i = 1; i < pastMeasurements.size(); i++){
                    if (referenceMeasurement.getValue() - pastMeasurements.get(i).getValue() > 1){
                        grantable = true;
                        break;
                    }
                }
            }
        }
        return grantable;
    }

    /**
     * Copies the entries whose isPastActivity is true into a new list, keeping the query's order.
     */
    private List<WeightMeasurement> getPastWeightMeasurements(List<WeightMeasurement> weightMeasurements) {
        List<WeightMeasurement> pastWeightMeasurements = new ArrayList<WeightMeasurement>();
        for(WeightMeasurement m : weightMeasurements){
            if (m.isPastActivity()){
                pastWeightMeasurements.add(m);
            }
        }
        return pastWeightMeasurements;
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_kg1_one_time_weight_loss;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_kg1_one_time_weight_loss;
    }
}
