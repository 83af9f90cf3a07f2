/*
 * Groups diary days into Monday-to-Sunday weeks. createWeeks sorts the caller's list ascending and
 * walks it, opening a new Week whenever a day falls on or after the current week's Sunday end.
 * Each Week is pushed onto a deque, so the newest comes first, and the caller's list is then
 * re-sorted descending. Only weeks holding at least one day are created.
 */
package pl.dalvirix.caloricontrol.model.diary;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * This class is used to represent a single week.
 */
public class Week {

    /**
     * createWeeks fills this in ascending date order, so the last element is the latest day.
     */
    private List<Day> days = new ArrayList<>();

    private final DateTime startOfWeek;
    private final DateTime endOfWeek;

    /**
     * Creates weeks from given days.
     *
     * @param days the days
     * @return list of weeks
     */
    public static List<Week> createWeeks(List<Day> days) {
        Collections.sort(days, Day.Comparators.DATE_ASC);
        // Throws if days is empty, because the first day seeds the first week.
        DateTime startOfWeek = new DateTime(days.get(0).getDate()).withDayOfWeek(DateTimeConstants.MONDAY)
                .withTime(0, 0, 0, 0);
        // The end is Sunday 23:59:59 plus 59 milliseconds of the same week.
        DateTime endOfWeek = new DateTime(days.get(0).getDate()).withDayOfWeek(DateTimeConstants.SUNDAY)
                .withTime(23, 59, 59, 59);

        Deque<Week> weeks = new ArrayDeque<>();
        weeks.push(new Week(startOfWeek, endOfWeek));

        for (Day day : days) {
            // Example: a Wednesday and a Sunday stay in the first week, but the following Monday
            // is not before that Sunday's end, so a new week is pushed and takes it.
            if (!day.getDate().before(endOfWeek.toDate())) {
                startOfWeek = new DateTime(day.getDate()).withDayOfWeek(DateTimeConstants.MONDAY)
                        .withTime(0, 0, 0, 0);
                endOfWeek = new DateTime(day.getDate()).withDayOfWeek(DateTimeConstants.SUNDAY)
                        .withTime(23, 59, 59, 59);
                weeks.push(new Week(startOfWeek, endOfWeek));
            }

            weeks.peek().addDay(day);
        }

        // Leaves the caller's list in descending order, not the ascending order used for grouping.
        Collections.sort(days, Day.Comparators.DATE_DESC);

        // Deque iteration starts at the last pushed week, so the list runs from newest to oldest.
        return new ArrayList<>(weeks);
    }

    public Week(DateTime startOfWeek, DateTime endOfWeek) {
        this.startOfWeek = startOfWeek;
        this.endOfWeek = endOfWeek;
    }

    private void addDay(Day day) {
        days.add(day);
    }

    /**
     * Weeks from createWeeks always hold at least one day, but a Week built directly starts empty
     * and this throws.
     */
    public Day getLatestDay() {
        return days.get(days.size() - 1);
    }

    public List<Day> getDays() {
        return days;
    }

    /**
     * Counts entries, so any seven Day objects make a complete week.
     */
    public boolean isComplete() {
        return days.size() == 7;
    }

    public boolean hasBadge(Class clazz) {
        for (Day day : days) {
            if (day.hasBadge(clazz)) {
                return true;
            }
        }
        return false;
    }
}
