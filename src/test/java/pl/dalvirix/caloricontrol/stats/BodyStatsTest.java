/*
 * Tests the weight averaging in BodyStats against readings entered through Diary into the prepared
 * database. The daily test brackets its three-day range with a reading on the day before, which
 * must be left out, and leaves the middle day empty. That empty day must still get an entry, with
 * a null average. The monthly test places readings on the first and last days of last year and one
 * on the next year's first of January to check both ends of the year.
 */
package pl.dalvirix.caloricontrol.stats;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The weight averages the charts draw. */
@RunWith(RobolectricTestRunner.class)
public class BodyStatsTest {

    @Before
    public void setUp() throws Exception {
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
    }

    @Test
    public void dailyAveragesGiveOneEntryPerDayOfTheRangeAndNullForDaysWithoutReadings() throws Exception {
        // Starting ten days back keeps every reading in the past, so Diary stamps each one as
        // done.
        LocalDate first = new LocalDate().minusDays(10);
        Diary.weight(70f, first.minusDays(1).toDateTimeAtStartOfDay().plusHours(12));
        Diary.weight(80f, first.toDateTimeAtStartOfDay().plusHours(8));
        Diary.weight(82f, first.toDateTimeAtStartOfDay().plusHours(20));
        Diary.weight(79f, first.plusDays(2).toDateTimeAtStartOfDay().plusHours(9));

        // The range ends at 23:00 on the third day, so the 09:00 reading that day falls inside,
        // while the 12:00 reading on the day before first lies outside.
        List<DailyAverage> averages = new BodyStats(TestApp.context()).getAverageDailyWeightMeasurements(
                first.toDateTimeAtStartOfDay(), first.plusDays(2).toDateTimeAtStartOfDay().plusHours(23));
        assertEquals(3, averages.size());
        assertEquals(first, averages.get(0).getDate());
        // The first day averages its two readings, (80 + 82) / 2 = 81, and the 70 kg from the day
        // before must not pull it down.
        assertEquals(81.0, averages.get(0).getAverage(), 0.001);
        assertEquals(first.plusDays(1), averages.get(1).getDate());
        assertFalse(averages.get(1).hasAverage());
        assertNull(averages.get(1).getAverage());
        assertEquals(79.0, averages.get(2).getAverage(), 0.001);
    }

    @Test
    public void monthlyAveragesGiveTwelveMonthsOfTheYearFromTheFirstOfJanuary() throws Exception {
        // Using last year keeps every reading of that year, up to 22:00 on 31 December, in the
        // past.
        int year = new DateTime().getYear() - 1;
        Diary.weight(70f, new DateTime(year, 1, 1, 8, 0));
        Diary.weight(72f, new DateTime(year, 1, 20, 8, 0));
        Diary.weight(75f, new DateTime(year, 3, 5, 8, 0));
        Diary.weight(77f, new DateTime(year, 12, 31, 22, 0));
        // This reading falls on the first of January of the following year, outside the year
        // queried, and must not reach December's average.
        Diary.weight(60f, new DateTime(year + 1, 1, 1, 8, 0));

        List<DailyAverage> averages = new BodyStats(TestApp.context()).getAverageMonthlyWeightMeasurements(year);
        assertEquals(12, averages.size());
        for (int month = 1; month <= 12; month++) {
            assertEquals(new LocalDate(year, month, 1), averages.get(month - 1).getDate());
        }
        // January averages (70 + 72) / 2 = 71, February has no reading and so no average, and
        // December holds only the 77 kg from 22:00 on the 31st.
        assertEquals(71.0, averages.get(0).getAverage(), 0.001);
        assertFalse(averages.get(1).hasAverage());
        assertEquals(75.0, averages.get(2).getAverage(), 0.001);
        assertEquals(77.0, averages.get(11).getAverage(), 0.001);
    }
}
