/*
 * Serves meal data from Android string-array resources: category titles come from one array, meal
 * titles from a per-category array chosen by id, and ingredients from paired title and quantity
 * arrays turned into MealIngredient objects. getMealsInMealCategory drives the flow by fetching a
 * category's titles and then giving each meal its ingredient list by position. Category ids
 * outside the handled cases end in IllegalArgumentException. Every call reads resources afresh
 * through the Context given at construction, with nothing cached.
 */
package pl.dalvirix.caloricontrol.db.meal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

public class LocalMealDataSource implements MealDataSource {

    /**
     * Used only to reach resources, and held for the whole life of this object.
     */
    private final Context context;

    public LocalMealDataSource(Context context) {
        this.context = context;
    }

    /**
     * Looks the title up by position in the complex_meals array.
     */
    @Override
    public String getMealCategoryTitle(int categoryId) {
        String[] complexMealsTitles = context.getResources().getStringArray(R.array.complex_meals);

        // Ids equal to or past the array length are rejected: with five titles, id 5 gives 5 <= 5
        // and throws.
        if(complexMealsTitles.length <= categoryId) {
            throw new IllegalArgumentException("No title for meal id: " + categoryId);
        }

        return complexMealsTitles[categoryId];
    }

    /**
     * Builds one SimpleMeal per title, in the order the titles appear in the category's resource
     * array.
     */
    @Override
    public List<SimpleMeal> getMealsInMealCategory(int categoryId) {
        List<SimpleMeal> meals = new ArrayList<>();

        // Ids outside 0 to 4 throw here, before any meal is built.
        String[] mealTitles = getMealTitles(categoryId);

        for(int i = 0; i < mealTitles.length; i++) {
            SimpleMeal meal = new SimpleMeal(mealTitles[i]);
            // The title's index i is passed on as the meal's position within the category.
            meal.setIngredients(getMealIngredients(categoryId, i));
            meals.add(meal);
        }

        return meals;
    }

    @Override
    public List<SimpleMeal> getSimpleMeals(MealCategory mealCategory) {
        return null;
    }

    @Override
    public List<MealIngredient> getMealIngredients(SimpleMeal simpleMeal) {
        return null;
    }

    @Override
    public List<MealCategory> getMealCategories() {
        return null;
    }

    /**
     * Maps category ids 0 to 4 to their own meal-title arrays. A new category needs a case here
     * and in getMealIngredients, or both throw IllegalArgumentException.
     */
    private String[] getMealTitles(int categoryId) {
        String[] meals;
        switch (categoryId) {
            case 0:
                meals = context.getResources().getStringArray(R.array.meal_category_0_meals);
                break;
            case 1:
                meals = context.getResources().getStringArray(R.array.meal_category_1_meals);
                break;
            case 2:
                meals = context.getResources().getStringArray(R.array.meal_category_2_meals);
                break;
            case 3:
                meals = context.getResources().getStringArray(R.array.meal_category_3_meals);
                break;
            case 4:
                meals = context.getResources().getStringArray(R.array.meal_category_4_meals);
                break;
            default:
                throw new IllegalArgumentException("No complex meals with such id: " + categoryId);
        }

        return meals;
    }

    /**
     * Pairs titles and quantities by index, so ingredients[i] goes with quantities[i]. The
     * quantities array must be at least as long as the titles array, or the loop throws
     * ArrayIndexOutOfBoundsException; extra quantities are ignored.
     */
    private List<MealIngredient> getMealIngredients(int mealCategoryId, int mealId) {
        String[] ingredients;
        String[] quantities;
        switch (mealCategoryId) {
            case 0:
                ingredients = context.getResources().getStringArray(R.array.meal_0_0_ingredient_titles);
                quantities = context.getResources().getStringArray(R.array.meal_0_0_ingredient_quantities);
                break;
            case 1:
                ingredients = context.getResources().getStringArray(R.array.meal_0_0_ingredient_titles);
                quantities = context.getResources().getStringArray(R.array.meal_0_0_ingredient_quantities);
                break;
            case 2:
                ingredients = context.getResources().getStringArray(R.array.meal_0_0_ingredient_titles);
                quantities = context.getResources().getStringArray(R.array.meal_0_0_ingredient_quantities);
                break;
            case 3:
                ingredients = context.getResources().getStringArray(R.array.meal_0_0_ingredient_titles);
                quantities = context.getResources().getStringArray(R.array.meal_0_0_ingredient_quantities);
                break;
            case 4:
                ingredients = context.getResources().getStringArray(R.array.meal_0_0_ingredient_titles);
                quantities = context.getResources().getStringArray(R.array.meal_0_0_ingredient_quantities);
                break;
            default:
                throw new IllegalArgumentException("No complex meals with such id: " + mealCategoryId);
        }

        List<MealIngredient> mealIngredients = new ArrayList<>();

        for(int i = 0; i < ingredients.length; i++) {
            mealIngredients.add(new MealIngredient(ingredients[i], quantities[i]));
        }

        return mealIngredients;
    }
}
