/*
 * Holds a meal's title, calorie count and recipe in several languages. Meal has no table
 * annotation of its own; SimpleMeal is the table and inherits these columns. Unlike the exercise
 * classes, the language getters fall back from English to the Polish text when the English column
 * is null.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.Item;
import pl.dalvirix.caloricontrol.model.LanguageUtils;

public class Meal implements Serializable, Item {
    @DatabaseField(canBeNull = false)
    private String title;
    @DatabaseField(canBeNull = false)
    private String title_en;
    @DatabaseField(canBeNull = false)
    private String title_de;
    @DatabaseField(canBeNull = false)
    private String title_it;
    @DatabaseField(canBeNull = false)
    private String title_es;
    @DatabaseField
    private int kcal;
    @DatabaseField
    private String recipe;
    @DatabaseField
    private String recipe_en;
    @DatabaseField
    private String recipe_de;
    @DatabaseField
    private String recipe_it;
    @DatabaseField
    private String recipe_es;

    public Meal(String title) {
        this.title = title;
    }

    public Meal() {
    }

    /**
     * A language that matches none of the four checks returns title_en, or the Polish title when
     * title_en is null. For example, a meal built with Meal(title) and no English title returns
     * that title.
     */
    public String getTitle(String language) {
        return LanguageUtils.POLISH.is(language) ? title :
                (LanguageUtils.GERMAN.is(language) ? title_de :
                        (LanguageUtils.ITALIAN.is(language) ? title_it :
                                (LanguageUtils.SPANISH.is(language) ? title_es : title_en != null ? title_en : title)));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public String getRecipe(String language) {
        return LanguageUtils.POLISH.is(language) ? recipe :
                (LanguageUtils.GERMAN.is(language) ? recipe_de :
                        (LanguageUtils.ITALIAN.is(language) ? recipe_it :
                                (LanguageUtils.SPANISH.is(language) ? recipe_es : recipe_en != null ? recipe_en : recipe)));
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    /**
     * Looks only at the Polish recipe, so translated recipes alone do not count.
     */
    public boolean hasRecipe() {
        return recipe != null && !recipe.equals("");
    }

    /**
     * Returns the Polish title whatever the language.
     */
    @Override
    public String getName() {
        return title;
    }
}
