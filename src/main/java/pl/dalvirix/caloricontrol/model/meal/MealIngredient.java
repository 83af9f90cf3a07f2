/*
 * Stores one ingredient of a simple meal, with its name and quantity in each language, in its own
 * table with a generated id. Each row must point to a SimpleMeal, and that meal's eager
 * ingredients collection is built from these rows. Unlike Meal, the getters have no Polish
 * fallback: any unmatched language returns the English column, even when that column is null.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.LanguageUtils;

@DatabaseTable
public class MealIngredient implements Serializable {
    public static final String MEAL_COLUMN_NAME = "meal_id";

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * foreignAutoCreate inserts the referenced meal first when the meal has no id yet at the time
     * this ingredient is created.
     */
    @DatabaseField(canBeNull = false, columnName = MEAL_COLUMN_NAME, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private SimpleMeal meal;
    @DatabaseField(canBeNull = false)
    private String ingredient;
    @DatabaseField(canBeNull = false)
    private String ingredient_en;
    @DatabaseField(canBeNull = false)
    private String ingredient_de;
    @DatabaseField(canBeNull = false)
    private String ingredient_it;
    @DatabaseField(canBeNull = false)
    private String ingredient_es;
    /**
     * Quantities may be null, but ingredient names may not.
     */
    @DatabaseField
    private String quantity;
    @DatabaseField
    private String quantity_en;
    @DatabaseField
    private String quantity_de;
    @DatabaseField
    private String quantity_it;
    @DatabaseField
    private String quantity_es;

    public MealIngredient() {
    }

    /**
     * Sets only the Polish texts. The other ingredient columns cannot be null, so they still need
     * values before an insert.
     */
    public MealIngredient(String ingredient, String quantity) {
        this.ingredient = ingredient;
        this.quantity = quantity;
    }

    public String getIngredient(String language) {
        return LanguageUtils.POLISH.is(language) ? ingredient :
                (LanguageUtils.GERMAN.is(language) ? ingredient_de :
                        (LanguageUtils.ITALIAN.is(language) ? ingredient_it :
                                (LanguageUtils.SPANISH.is(language) ? ingredient_es : ingredient_en)));
    }

    public String getQuantity(String language) {
        return LanguageUtils.POLISH.is(language) ? quantity :
                (LanguageUtils.GERMAN.is(language) ? quantity_de :
                        (LanguageUtils.ITALIAN.is(language) ? quantity_it :
                                (LanguageUtils.SPANISH.is(language) ? quantity_es : quantity_en)));
    }

    public void setMeal(SimpleMeal meal) {
        this.meal = meal;
    }
}
