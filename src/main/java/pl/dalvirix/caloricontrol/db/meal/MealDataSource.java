/*
 * Contract for reading meal data: titles and meals looked up by integer category id, lookups keyed
 * by MealCategory and SimpleMeal objects, and the list of all categories.
 */
package pl.dalvirix.caloricontrol.db.meal;

import java.util.List;

import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

public interface MealDataSource {
    String getMealCategoryTitle(int categoryId);

    List<SimpleMeal> getMealsInMealCategory(int categoryId);

    List<SimpleMeal> getSimpleMeals(MealCategory mealCategory);

    List<MealIngredient> getMealIngredients(SimpleMeal simpleMeal);

    List<MealCategory> getMealCategories();
}
