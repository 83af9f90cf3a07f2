/*
 * Represents one level of an exercise, with names per language, a number of sets and an int type.
 * Each row points to its Exercise through a required foreign column, and that column is what fills
 * the eager levels collection on Exercise. Exercise.hasLevel and getLevelByType match against the
 * type value.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.DataObject;
import pl.dalvirix.caloricontrol.model.LanguageUtils;

@DatabaseTable
public class ExerciseLevel extends DataObject implements Serializable {
    /**
     * Type values that Exercise compares against getType when looking up a level.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;


    public static final String EXERCISE_COLUMN_NAME = "category_id";
    
    /**
     * foreignAutoCreate makes ORMLite insert the referenced exercise first if it has no id yet
     * when this level is created.
     */
    @DatabaseField(canBeNull = false, columnName = EXERCISE_COLUMN_NAME, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Exercise exercise;
    @DatabaseField(canBeNull = false)
    private String name;
    @DatabaseField(canBeNull = false)
    private String name_en;
    @DatabaseField(canBeNull = false)
    private String name_de;
    @DatabaseField(canBeNull = false)
    private String name_it;
    @DatabaseField(canBeNull = false)
    private String name_es;
    /**
     * Defaults to 0 when unset, which matches none of the TYPE_ constants.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private int noOfSets;

    public ExerciseLevel() {
    }

    /**
     * Fills only the Polish name and the set count, so type stays 0.
     */
    public ExerciseLevel(String name, int noOfSets) {
        this.name = name;
        this.noOfSets = noOfSets;
    }

    public String getName(String language) {
        return LanguageUtils.POLISH.is(language) ? name :
                (LanguageUtils.GERMAN.is(language) ? name_de :
                        (LanguageUtils.ITALIAN.is(language) ? name_it :
                                (LanguageUtils.SPANISH.is(language) ? name_es : name_en)));
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoOfSets() {
        return noOfSets;
    }

    public void setNoOfSets(int noOfSets) {
        this.noOfSets = noOfSets;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
