/*
 * Describes a meal slot such as breakfast, dinner or supper. Each slot has a unique position, and
 * that position drives both equality and ordering.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.ItemType;

@DatabaseTable
public class MealType extends ItemType implements Serializable, Comparable<MealType> {
    public static final int BREAKFAST_POSITION = 1;
    public static final int DINNER_POSITION = 3;
    public static final int SUPPER_POSITION = 5;
    
    @DatabaseField
    private String imagePath;
    @DatabaseField(canBeNull = false, unique = true)
    private int position;

    /**
     * No-arg constructor that lets ORMLite create instances when it reads rows.
     */
    private MealType() {
    }

    public MealType(String name, int position) {
        super(name);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean equals(Object o) {
        // Two types are equal whenever their positions match, whatever their names or images.
        return o instanceof MealType && ((MealType) o).getPosition() == position;
    }

    @Override
    public int compareTo(MealType another) {
        // Sorts by descending position, so supper at 5 comes before breakfast at 1.
        return Integer.compare(another.position, this.position);
    }

}
