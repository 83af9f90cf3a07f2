/*
 * Groups simple meals under a meal type. The meals collection is filled eagerly from SimpleMeal
 * rows whose category column points here, and foreignAutoRefresh loads the full mealType. The
 * nested comparator orders categories by their meal type's position.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import pl.dalvirix.caloricontrol.model.DataObject;

@DatabaseTable
public class MealCategory extends DataObject implements Serializable {
    public static final String COLUMN_NAME_MEAL_TYPE = "meal_id";
    
    @ForeignCollectionField(eager = true)
    private Collection<SimpleMeal> meals;
    @DatabaseField(columnName = COLUMN_NAME_MEAL_TYPE, foreign = true, foreignAutoRefresh = true)
    protected MealType mealType;

    public boolean hasMeals() {
        return meals != null && !meals.isEmpty();
    }

    /**
     * The meals collection must be set before it is copied.
     */
    public List<SimpleMeal> getMeals() {
        return new ArrayList<>(meals);
    }

    public void setMeals(List<SimpleMeal> meals) {
        this.meals = meals;
    }

    public MealType getMealType() {
        return mealType;
    }

    public static class Comparators {

        public static Comparator<MealCategory> TYPE_POSITION = new Comparator<MealCategory>() {
            @Override
            public int compare(MealCategory lhs, MealCategory rhs) {
                // A null on either side counts as equal, so a stable sort leaves it where it is.
                if (lhs == null || rhs == null) {
                    return 0;
                }
                // Sorts ascending by position: breakfast at 1 against dinner at 3 gives 1 - 3 =
                // -2, so breakfast comes first.
                return lhs.getMealType().getPosition() - rhs.getMealType().getPosition();
            }
        };
    }
}
