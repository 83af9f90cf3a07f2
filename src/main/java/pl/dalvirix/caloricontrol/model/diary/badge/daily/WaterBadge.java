/*
 * Daily badge granted when the glasses from a day's water entries already marked as past add up to
 * at least the threshold the subclass passes in. Entries on the same day that are not yet past are
 * not counted.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

public abstract class WaterBadge extends DailyBadge {

    /**
     * The threshold is inclusive. With 8, entries of 3 and 5 glasses (total 8) qualify, while 3
     * and 4 (total 7) do not.
     */
    private final int minGlasses;

    public WaterBadge(Day day, int minGlasses){
        super(day);
        this.minGlasses = minGlasses;
    }

    @Override
    public boolean canBeGranted() {
        List<WaterConsumption> pastWaterConsumptions = getPastWaterConsumptions(day);
        int glassesCount = 0;

        for (WaterConsumption waterConsumption : pastWaterConsumptions){
            glassesCount += waterConsumption.getGlasses();
        }

        return glassesCount >= minGlasses;
    }

    /**
     * Builds a new list of the day's water entries whose isPastActivity is true, keeping the day's
     * order.
     */
    private List<WaterConsumption> getPastWaterConsumptions(Day day) {
        List<WaterConsumption> pastWaterConsumptions = new ArrayList<WaterConsumption>();
        for (WaterConsumption waterConsumption : day.getWaterConsumptions()){
            if (waterConsumption.isPastActivity()){
                pastWaterConsumptions.add(waterConsumption);
            }
        }
        return pastWaterConsumptions;
    }
}
