/*
 * Weekly badge granted when the week is complete and each of its days has at least three meals
 * already marked past, unless the week already has this badge. The grant day is the week's latest
 * day.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.Week;

@DatabaseTable
public class FoodControl extends WeeklyBadge {

    /**
     * Passes a null week to the base, so both checks need the Week-taking constructor.
     */
    public FoodControl(){
        super(null);
    }

    public FoodControl(Week week){
        super(week);
    }

    @Override
    public void initDayOfGrant() {
        dayOfGrant = week.getLatestDay();
    }

    @Override
    public boolean canBeGranted() {
        boolean grantable = false;

        // Starts true and turns false at the first day with fewer than three past meals. Six days
        // with three meals and one day with two gives no badge.
        if (!week.hasBadge(FoodControl.class) && week.isComplete()){
            grantable = true;
            for(Day day : week.getDays()){
                if(getPastMeals(day).size() < 3){
                    grantable = false;
                    break;
                }
            }
        }

        return grantable;
    }

    /**
     * Builds a new list of the day's meals whose isPastActivity is true. Only its size is used.
     */
    private List<MealConsumption> getPastMeals(Day day) {
        List<MealConsumption> pastMeals = new ArrayList<MealConsumption>();

        for (MealConsumption meal : day.getMealConsumptions()) {
            if (meal.isPastActivity()){
                pastMeals.add(meal);
            }
        }

        return pastMeals;
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_food_control;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_food_control;
    }
}
