/*
 * Exercise catalogue row holding a burn rate in kcal per kg of body weight per minute and an image
 * path. ExerciseActivity multiplies that rate by weight and whole minutes.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.ItemType;

@DatabaseTable
public class ExerciseType extends ItemType implements Serializable
{
    @DatabaseField
    private double kCalForKgBurnedPerMinute;

    @DatabaseField
    private String imagePath;

    public double getkCalForKgBurnedPerMinute()
    {
        return kCalForKgBurnedPerMinute;
    }

    /**
     * Takes a float and widens it into the stored double.
     */
    public void setkCalForKgBurnedPerMinute(float kCalForKgBurned)
    {
        this.kCalForKgBurnedPerMinute = kCalForKgBurned;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }
}
