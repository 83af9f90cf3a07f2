/*
 * Holds one exercise with names and descriptions in several languages, an optional repetition text
 * and a category, all mapped through ORMLite annotations. The getters that take a language return
 * the Polish, German, Italian or Spanish column, and the English column for any other language.
 * Levels arrive eagerly through the foreign collection that ExerciseLevel rows point back into.
 * hasLevel and getLevelByType scan those levels by the int type stored on each one. The levels
 * collection must be set before getLevels, hasLevel or getLevelByType run, because each of them
 * copies or walks it.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.dalvirix.caloricontrol.model.DataObject;
import pl.dalvirix.caloricontrol.model.LanguageUtils;

public class Exercise extends DataObject implements Serializable {
    public static final String CATEGORY_COLUMN_NAME = "category_id";
    
    @DatabaseField
    private String imagePath;
    /**
     * foreignAutoRefresh makes ORMLite load all of the category's fields whenever an exercise is
     * read, not only its id.
     */
    @DatabaseField(columnName = CATEGORY_COLUMN_NAME, foreign = true, foreignAutoRefresh = true)
    private ExerciseCategory category;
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
    @DatabaseField
    private String description;
    @DatabaseField
    private String description_en;
    @DatabaseField
    private String description_de;
    @DatabaseField
    private String description_it;
    @DatabaseField
    private String description_es;
    @DatabaseField
    private String repetition;
    /**
     * Eager loading fills this collection at query time with the ExerciseLevel rows whose foreign
     * exercise points here, so hasLevels needs no DAO call.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ExerciseLevel> levels;

    /**
     * An unmatched or English language code returns name_en. setName and setName_en are the only
     * setters for these columns, so the German, Italian and Spanish names come from stored rows.
     */
    public String getName(String language) {
        return LanguageUtils.POLISH.is(language) ? name :
                (LanguageUtils.GERMAN.is(language) ? name_de :
                        (LanguageUtils.ITALIAN.is(language) ? name_it :
                                (LanguageUtils.SPANISH.is(language) ? name_es : name_en)));
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription(String language) {
        return LanguageUtils.POLISH.is(language) ? description :
                (LanguageUtils.GERMAN.is(language) ? description_de :
                        (LanguageUtils.ITALIAN.is(language) ? description_it :
                                (LanguageUtils.SPANISH.is(language) ? description_es : description_en)));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    /**
     * Returns a copy, so reordering or adding to the result leaves the ORM-backed collection
     * unchanged.
     */
    public List<ExerciseLevel> getLevels() {
        return new ArrayList<>(levels);
    }

    public void setLevels(Collection<ExerciseLevel> levels) {
        this.levels = levels;
    }

    public void setCategory(ExerciseCategory category) {
        this.category = category;
    }

    public boolean hasLevels() {
        return levels != null && !levels.isEmpty();
    }

    /**
     * An empty string counts as no repetition, the same as null.
     */
    public boolean hasRepetition() {
        return repetition != null && !repetition.equals("");
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Stops at the first level with that type, so duplicate types are not detected.
     */
    public boolean hasLevel(int type) {
        boolean hasType = false;
        for (ExerciseLevel level : levels) {
            if (level.getType() == type) {
                hasType = true;
                break;
            }
        }
        return hasType;
    }

    /**
     * Returns the first level whose type matches, or null when none does. For example, asking for
     * ExerciseLevel.TYPE_3 on an exercise with levels of types 1 and 2 gives null.
     */
    public ExerciseLevel getLevelByType(int type) {
        ExerciseLevel result = null;
        for (ExerciseLevel level : levels) {
            if (level.getType() == type) {
                result = level;
                break;
            }
        }
        return result;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }
}
