/*
 * Drives the daily and monthly weight charts on the stats screen and reads what they drew by
 * pulling the first series out of the GraphicalView in each chart fragment's ll_graph through
 * reflection. Readings entered through Diary decide which months and years hold data. The tests
 * check the selector label, the previous and next buttons' visibility and the plotted points while
 * stepping between months, switching to the monthly chart through the chart-type dialog and
 * stepping back a year. Two more cases cover readings that lie only in the future, which bring up
 * the no-data view, and a month without readings, whose chart fragment draws nothing.
 */
package pl.dalvirix.caloricontrol.stats;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;
import pl.dalvirix.caloricontrol.fragment.stats.DailyWeightChartFragment;
import pl.dalvirix.caloricontrol.fragment.stats.DailyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.fragment.stats.MonthlyWeightChartFragment;
import pl.dalvirix.caloricontrol.fragment.stats.MonthlyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The daily and monthly weight charts on the stats screen. */
@RunWith(RobolectricTestRunner.class)
public class WeightChartTest {

    /**
     * A single instant shared by a test's readings and its expected labels, so both agree on the
     * current month and year.
     */
    private final DateTime now = new DateTime();

    @Before
    public void setUp() throws Exception {
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        TestApp.activate();
    }

    private static String label(Fragment selection) {
        // The selector's label; the monthly selector shows its year in the same tv_month view.
        return ((TextView) selection.getView().findViewById(R.id.tv_month)).getText().toString();
    }

    private static int visibility(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        TestApp.idle();
    }

    private static String monthLabel(StatsActivity stats, DateTime date) {
        // The expected label comes from the app's months array, which is indexed from zero: month
        // 3 maps to months[2], followed by a space and the year.
        return stats.getResources().getStringArray(R.array.months)[date.getMonthOfYear() - 1] + " " + date.getYear();
    }

    /** The chart the chart fragment drew: its points by x (the first at each x), or null when it drew none. */
    private static Map<Double, Double> drawnPoints(Fragment selection, String chartTag) throws Exception {
        Fragment chart = selection.getChildFragmentManager().findFragmentByTag(chartTag);
        ViewGroup graph = (ViewGroup) chart.getView().findViewById(R.id.ll_graph);
        // An empty ll_graph means no chart view was added, and the null return marks that case
        // apart from a chart that was drawn.
        if (graph.getChildCount() == 0) {
            return null;
        }
        // The dataset is read from GraphicalView's private field named dataset, so any change to
        // that field in the library breaks this helper.
        Field field = GraphicalView.class.getDeclaredField("dataset");
        field.setAccessible(true);
        XYSeries series = ((XYMultipleSeriesDataset) field.get(graph.getChildAt(0))).getSeriesAt(0);
        Map<Double, Double> points = new HashMap<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            // putIfAbsent keeps the first y at each x, so later items with the same x do not
            // overwrite it.
            points.putIfAbsent(series.getX(i), series.getY(i));
        }
        return points;
    }

    @Test
    public void dailyStepsBetweenMonthsWithReadingsAndMonthlyShowsTheYearsAverages() throws Exception {
        // Going two months back leaves the month in between empty, which the previous button must
        // skip.
        DateTime twoMonthsAgo = now.minusMonths(2);
        // a year ago, on the 1st: never the 31st of December, whose later hours the year search skips
        DateTime aYearAgo = now.minusYears(1).withDayOfMonth(1);
        Diary.weight(80f, now);
        Diary.weight(82f, twoMonthsAgo);
        Diary.weight(84f, aYearAgo);

        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.fl_weight_chart).getVisibility());
        Fragment daily = TestApp.fragment(stats, DailyWeightChartSelectionFragment.TAG);
        assertEquals(monthLabel(stats, now), label(daily));
        // The daily chart plots each reading at x equal to its day of month, so a reading on the
        // 14th is looked up at 14.0.
        assertEquals(80.0, drawnPoints(daily, DailyWeightChartFragment.TAG).get((double) now.getDayOfMonth()), 0.0);
        assertEquals(View.VISIBLE, visibility(daily, R.id.btn_previous));
        // At the current month the next button is hidden.
        assertEquals(View.INVISIBLE, visibility(daily, R.id.btn_next));

        // the month between holds nothing and is skipped
        click(daily, R.id.btn_previous);
        assertEquals(monthLabel(stats, twoMonthsAgo), label(daily));
        assertEquals(82.0, drawnPoints(daily, DailyWeightChartFragment.TAG).get((double) twoMonthsAgo.getDayOfMonth()), 0.0);
        assertEquals(View.VISIBLE, visibility(daily, R.id.btn_next));
        click(daily, R.id.btn_next);
        assertEquals(monthLabel(stats, now), label(daily));
        assertEquals(View.INVISIBLE, visibility(daily, R.id.btn_next));

        // Opens the chart-type dialog; clicking item 1 selects the monthly chart, as the button's
        // "Monthly" text then confirms.
        TestApp.click(stats, R.id.chart_type_button);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(types);
        shadowOf(types).clickOnItem(1);
        TestApp.idle();
        assertEquals("Monthly", ((TextView) stats.findViewById(R.id.chart_type_button)).getText().toString());
        Fragment monthly = TestApp.fragment(stats, MonthlyWeightChartSelectionFragment.TAG);
        // The monthly selector labels its page by year alone.
        assertEquals(String.valueOf(now.getYear()), label(monthly));
        Map<Double, Double> points = drawnPoints(monthly, MonthlyWeightChartFragment.TAG);
        // Monthly points sit at x equal to the month number, from 1 for January to 12 for
        // December.
        assertEquals(80.0, points.get((double) now.getMonthOfYear()), 0.0);
        assertEquals(View.INVISIBLE, visibility(monthly, R.id.btn_next));

        click(monthly, R.id.btn_previous);
        assertEquals(String.valueOf(now.getYear() - 1), label(monthly));
        points = drawnPoints(monthly, MonthlyWeightChartFragment.TAG);
        // aYearAgo falls in the year before now, so its reading appears on that year's chart at
        // its month number.
        assertEquals(84.0, points.get((double) aYearAgo.getMonthOfYear()), 0.0);
        // twelve months: the x axis runs to December
        assertEquals(12.0, Collections.max(points.keySet()), 0.0);
        // After stepping back a year, the next button shows again so the user can return to the
        // current year.
        assertEquals(View.VISIBLE, visibility(monthly, R.id.btn_next));
    }

    @Test
    public void withNoReadingUpToNowTheNoDataViewShows() throws Exception {
        // The only reading lies one day ahead, so none lies at or before now; the chart frame
        // still shows, but with the no-data view in place of the selector and graph.
        Diary.weight(80f, now.plusDays(1));
        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.fl_weight_chart).getVisibility());
        Fragment daily = TestApp.fragment(stats, DailyWeightChartSelectionFragment.TAG);
        assertEquals(View.VISIBLE, visibility(daily, R.id.rl_no_data));
        assertEquals(View.GONE, visibility(daily, R.id.rl_date_selector));
        assertEquals(View.GONE, visibility(daily, R.id.fl_graph));
    }

    @Test
    public void aMonthWithoutReadingsDrawsNoChart() throws Exception {
        Diary.weight(80f, now);
        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        DailyWeightChartSelectionFragment daily = TestApp.fragment(stats, DailyWeightChartSelectionFragment.TAG);
        // The current month has a reading and draws a chart, which shows that the null below comes
        // from the empty month and not from the setup.
        assertNotNull(drawnPoints(daily, DailyWeightChartFragment.TAG));

        // the chart of the month before, placed as the selector places its charts
        DateTime lastMonth = now.minusMonths(1);
        // The fragment gets the selector's own month bounds for last month and replaces the shown
        // chart under the same tag, so drawnPoints finds the new one.
        daily.getChildFragmentManager().beginTransaction().replace(R.id.fl_graph, DailyWeightChartFragment.newInstance(
                daily.getBeginningOfMonth(lastMonth), daily.getEndOfMonth(lastMonth)), DailyWeightChartFragment.TAG).commit();
        TestApp.idle();
        // Last month holds no reading, so ll_graph stays empty and drawnPoints returns null.
        assertEquals(null, drawnPoints(daily, DailyWeightChartFragment.TAG));
    }
}
