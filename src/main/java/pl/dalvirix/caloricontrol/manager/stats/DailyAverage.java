package pl.dalvirix.caloricontrol.manager.stats;

import org.joda.time.LocalDate;

/**
 * The average of the measurements taken on one date (or in the period that starts on it, for
 * monthly averages). A null average means there were no measurements.
 */
public class DailyAverage {

    private final LocalDate date;
    private final Double average;

    public DailyAverage(LocalDate date, Double average) {
        this.date = date;
        this.average = average;
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean hasAverage() {
        return average != null;
    }

    /**
     * @return the average, or null when {@link #hasAverage()} is false.
     */
    public Double getAverage() {
        return average;
    }

    /**
     * Orders of daily averages.
     */
    public enum Comparator implements java.util.Comparator<DailyAverage> {
        /**
         * Ascending by date, oldest first.
         */
        DATE {
            @Override
            public int compare(DailyAverage lhs, DailyAverage rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        }
    }
}
