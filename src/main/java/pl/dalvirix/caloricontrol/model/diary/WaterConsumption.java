/*
 * Records a day's water intake as a persisted glass count that callers adjust in place, with a
 * static helper that totals the counts of several records.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class WaterConsumption extends DailyActivity implements Serializable {

    @DatabaseField
    private int glasses;

    @SuppressWarnings("unused")
    private WaterConsumption() {
    }

    public WaterConsumption(int glasses) {
        this.glasses = glasses;
    }

    public int getGlasses() {
        return glasses;
    }

    /**
     * Adds the argument as given, so a negative value lowers the count.
     */
    public void addGlasses(int glasses) {
        this.glasses += glasses;
    }

    /**
     * Decrements by one with no check on the current count.
     */
    public void removeGlass() {
        this.glasses -= 1;
    }

    /**
     * Sums getGlasses over the list; an empty list gives 0.
     */
    public static int calculateSum(List<WaterConsumption> consumptions) {
        int sum = 0;

        for (WaterConsumption consumption : consumptions) {
            sum += consumption.getGlasses();
        }

        return sum;
    }
}
