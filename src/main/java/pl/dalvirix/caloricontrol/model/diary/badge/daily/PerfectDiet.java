/*
 * Grants a day badge when the day's past meals cover at least five distinct meal types and total
 * no more than 1200 kcal, unless the day already holds one. Only meals for which isPastActivity is
 * true count toward either figure.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Set;
import java.util.TreeSet;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealType;

@DatabaseTable
public class PerfectDiet extends DailyBadge {

	@SuppressWarnings("unused")
	public PerfectDiet() {
		super(null);
	}

	public PerfectDiet(Day day) {
		super(day);
	}

	@Override
	public boolean canBeGranted() {
        boolean result = false;

        if (!day.hasBadge(PerfectDiet.class)) {
            int noOfMealTypes = getMealTypes(day).size();
                float kCalSum = getConsumedKCalSum(day);

            // Example: six past meals covering five types at 1150 kcal pass, while the same meals
            // at 1201 kcal, or only four types, fail. A day with no past meals has zero types and
            // fails.
            if (noOfMealTypes >= 5
                    && kCalSum <= 1200) {
                result = true;
            }
        }

        return result;
	}

	private static float getConsumedKCalSum(Day day) {
		float sum = 0;

		for (MealConsumption meal : day.getMealConsumptions()) {
			if (meal.isPastActivity()) {
                sum += meal.getKCal();
            }
		}

		return sum;
	}

	private static Set<MealType> getMealTypes(Day day) {
		// TreeSet drops repeated meal types, so two meals of one type count once; it needs
		// MealType values to be comparable.
		Set<MealType> mealTypes = new TreeSet<>();

		for (MealConsumption meal : day.getMealConsumptions()) {
			if (meal.isPastActivity()) {
                mealTypes.add(meal.getMealType());
            }
		}

		return mealTypes;
	}

	@Override
	public int getNameResId() {
		return R.string.badge_name_perfect_diet;
	}

	@Override
	public int getDescriptionResId() {
		return R.string.badge_desc_perfect_diet;
	}
}
