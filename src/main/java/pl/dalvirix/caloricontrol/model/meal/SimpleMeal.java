/*
 * Stores a meal in its own table with a generated id, a required category and an eagerly loaded
 * list of ingredients. The titles, calories and recipes are inherited from Meal.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class SimpleMeal extends Meal implements Serializable {
    public static final String CATEGORY_COLUMN_NAME = "category_id";

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Filled from the MealIngredient rows whose meal column points to this meal.
     */
    @ForeignCollectionField(eager = true)
    private Collection<MealIngredient> ingredients;
    /**
     * Required category; the category's meals collection is built from this column.
     */
    @DatabaseField(columnName = CATEGORY_COLUMN_NAME, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private MealCategory category;

    public SimpleMeal() {
    }

    public SimpleMeal(String title) {
        super(title);
    }


    public boolean hasIngredients() {
        return ingredients != null && !ingredients.isEmpty();
    }

    public void setIngredients(List<MealIngredient> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * Returns a copy, and the ingredients collection must be set first.
     */
    public List<MealIngredient> getIngredients() {
        return new ArrayList<>(ingredients);
    }

    public void setCategory(MealCategory category) {
        this.category = category;
    }

    public MealCategory getCategory() {
        return category;
    }
}
