/*
 * Stores a category of exercises in its own table, with a title per language and an image path.
 * Each title column is unique, so two categories cannot share a title in the same language.
 * Exercises link to a category through their category column and are loaded eagerly into the
 * exercises collection.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.dalvirix.caloricontrol.model.DataObject;
import pl.dalvirix.caloricontrol.model.LanguageUtils;

@DatabaseTable
public class ExerciseCategory extends DataObject implements Serializable {
    @DatabaseField(unique = true)
    private String title;
    @DatabaseField(unique = true)
    private String title_en;
    @DatabaseField(unique = true)
    private String title_de;
    @DatabaseField(unique = true)
    private String title_it;
    @DatabaseField(unique = true)
    private String title_es;
    @DatabaseField
    private String imagePath;
    @ForeignCollectionField(eager = true)
    private Collection<Exercise> exercises;


    public ExerciseCategory() {
    }

    /**
     * Sets only the Polish title, so the other language columns stay null.
     */
    public ExerciseCategory(String title) {
        this.title = title;
    }

    /**
     * Falls back to title_en for any language not matched as Polish, German, Italian or Spanish.
     */
    public String getTitle(String language) {
        return LanguageUtils.POLISH.is(language) ? title :
                (LanguageUtils.GERMAN.is(language) ? title_de :
                        (LanguageUtils.ITALIAN.is(language) ? title_it :
                                (LanguageUtils.SPANISH.is(language) ? title_es : title_en)));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the collection, which must not be null.
     */
    public List<Exercise> getExercises() {
        return new ArrayList<>(exercises);
    }

    public void setExercises(Collection<Exercise> exercises) {
        this.exercises = exercises;
    }

    public boolean hasExercises() {
        return exercises != null && !exercises.isEmpty();
    }

    public String getImagePath() {
        return imagePath;
    }
}
