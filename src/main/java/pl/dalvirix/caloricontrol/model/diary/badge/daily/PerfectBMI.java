/*
 * Grants a day badge when the BMI, computed from the weight and height readings the repository
 * returns for the end of that day, lies between 19.5 and 21.5 inclusive and the day holds no
 * PerfectBMI yet. The repository is kept only in memory and comes from the two-argument
 * constructor.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.BMICalculator;

@DatabaseTable
public class PerfectBMI extends DailyBadge {

	/**
	 * Not annotated, so ORMLite neither stores nor restores it.
	 */
	private DiaryRepository repository;

	@SuppressWarnings("unused")
	public PerfectBMI() {
		super(null);
	}

	public PerfectBMI(DiaryRepository repository, Day day) {
		super(day);
		this.repository = repository;
	}


	@Override
	public boolean canBeGranted() {
	    boolean result = false;

        if (!day.hasBadge(PerfectBMI.class)) {
            Float bmi = calculateBMI(repository, day);

            // Example: 21.5 passes and 21.6 fails. A null BMI, which comes from a missing reading,
            // leaves the result false.
            if (bmi != null && (bmi >= 19.5f && bmi <= 21.5)) {
                result = true;
            }
        }

        return result;
	}

	private static Float calculateBMI(DiaryRepository repo, Day day) {
		// The repository lookups get the day's last moment, 23:59:59 plus 59 milliseconds.
		Date endOfDay = new DateTime(day.getDate()).withTime(23, 59, 59, 59).toDate();

		WeightMeasurement lastWeightMeasurement = repo.getLastWeightMeasurement(endOfDay);
		HeightMeasurement lastHeightMeasurement = repo.getLastHeightMeasurement(endOfDay);

		// Returns null instead of a number when either reading is absent.
		return lastWeightMeasurement != null && lastHeightMeasurement != null
				? BMICalculator.calculate(lastWeightMeasurement.getValue(), lastHeightMeasurement.getValue()) : null;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_perfect_bmi;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_perfect_bmi;
	}
}
