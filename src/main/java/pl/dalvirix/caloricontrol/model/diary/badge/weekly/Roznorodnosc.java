/*
 * Weekly variety badge granted when past entries of at least three of six kinds appear anywhere in
 * the week: exercises, meals, hips, waist and weight measurements, and water consumptions. It is
 * not granted if the week already has this badge. Per-kind counts are summed over all days first,
 * then the kinds with a nonzero total are tallied. The grant day is the week's latest day,
 * independent of which day brought in the third kind.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.Week;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

public class Roznorodnosc extends WeeklyBadge {

	/**
	 * Leaves week null, so both checks need the Week-taking constructor.
	 */
	public Roznorodnosc() {
	}
	
	public Roznorodnosc(Week week) {
		super(week);
	}
	
	@Override
	public void initDayOfGrant() {
		dayOfGrant = week.getLatestDay();
	}

	@Override
	public boolean canBeGranted() {
        boolean grantable = false;
		if (!week.hasBadge(Roznorodnosc.class)) {
			int typesFound = 0;
			// 0 = exercise
			// 1 = meal
			// 2 = hips
			// 3 = waist
			// 4 = weight
			// 5 = water
			int[] occurrences = new int[6];
			// Summing across days merges entries from different days into one total per kind.
			// Later only whether each total is above zero matters.
			for (Day day : week.getDays()) {
				occurrences[0] += getPastExercises(day).size();
				occurrences[1] += getPastMeals(day).size();
				occurrences[2] += getPastHipsMeasurements(day).size();
				occurrences[3] += getPastWaistMeasurements(day).size();
				occurrences[4] += getPastWeightMeasurements(day).size();
				occurrences[5] += getPastWaterConsumptions(day).size();
			}

			// typesFound > 2 means three kinds. Occurrences {0, 5, 0, 0, 1, 2} count meals, weight
			// and water and grant the badge, while {4, 0, 0, 0, 0, 3} stops at two kinds.
			for (int occ : occurrences){
				if (occ > 0){
					typesFound++;
					if (typesFound > 2){
						grantable = true;
						break;
					}
				}
			}
		}
		return grantable;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_roznorodnosc;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_roznorodnosc;
	}

	/**
	 * Each helper from here on copies one kind of the day's entries whose isPastActivity is true
	 * into a new list. canBeGranted reads only the list's size.
	 */
	private List<ExerciseActivity> getPastExercises(Day day) {
		List<ExerciseActivity> pastExercises = new ArrayList<ExerciseActivity>();

		for (ExerciseActivity exercise : day.getExercises()) {
			if (exercise.isPastActivity()){
				pastExercises.add(exercise);
			}
		}

		return pastExercises;
	}

	private List<MealConsumption> getPastMeals(Day day) {
		List<MealConsumption> pastMeals = new ArrayList<MealConsumption>();

		for (MealConsumption meal : day.getMealConsumptions()) {
			if (meal.isPastActivity()){
				pastMeals.add(meal);
			}
		}

		return pastMeals;
	}

	private List<HipsMeasurement> getPastHipsMeasurements(Day day) {
		List<HipsMeasurement> pastHipsMeasurements = new ArrayList<HipsMeasurement>();
		for (HipsMeasurement measurement : day.getHipsMeasurement()){
			if (measurement.isPastActivity()){
				pastHipsMeasurements.add(measurement);
			}
		}
		return pastHipsMeasurements;
	}

	private List<WaistMeasurement> getPastWaistMeasurements(Day day) {
		List<WaistMeasurement> pastWaistMeasurements = new ArrayList<WaistMeasurement>();
		for (WaistMeasurement measurement : day.getWaistMeasurement()){
			if (measurement.isPastActivity()){
				pastWaistMeasurements.add(measurement);
			}
		}
		return pastWaistMeasurements;
	}

	private List<WeightMeasurement> getPastWeightMeasurements(Day day) {
		List<WeightMeasurement> pastWeightMeasurements = new ArrayList<WeightMeasurement>();
		for (WeightMeasurement measurement : day.getWeightMeasurements()){
			if (measurement.isPastActivity()){
				pastWeightMeasurements.add(measurement);
			}
		}
		return pastWeightMeasurements;
	}

	private List<WaterConsumption> getPastWaterConsumptions(Day day) {
		List<WaterConsumption> pastWaterConsumptions = new ArrayList<WaterConsumption>();
		for (WaterConsumption waterConsumption : day.getWaterConsumptions()){
			if (waterConsumption.isPastActivity()){
				pastWaterConsumptions.add(waterConsumption);
			}
		}
		return pastWaterConsumptions;
	}
}
