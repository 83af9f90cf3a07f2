/*
 * Year-by-year selector for the monthly weight chart. The lookups search from the edges of the
 * current year, and updateGraph shows the year and swaps in a MonthlyWeightChartFragment for it.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

public class MonthlyWeightChartSelectionFragment extends WeightChartSelectionFragment {
    public static final String TAG = MonthlyWeightChartSelectionFragment.class.getName();

    @Override
    protected DateTime findDateOfNextWeightMeasurement() {
        // Any moment in year Y becomes 1 January of Y+1 at midnight; withMillisOfDay(0) clears the
        // whole time of day.
        DateTime nextYear = currentDate.withMonthOfYear(1).withDayOfMonth(1).plusYears(1).withHourOfDay(0).withMillisOfDay(0).withSecondOfMinute(0);
        WeightMeasurement measurement = diaryRepository.getNextWeightMeasurement(nextYear.toDate());
        return measurement == null ? null : new DateTime(measurement.getDateOfExecution());
    }

    @Override
    protected DateTime findDateOfPreviousWeightMeasurement() {
        // Stepping one day back from 1 January of Y gives 31 December of Y-1 at midnight, the
        // bound handed to the last-measurement search.
        DateTime previousYear = currentDate.withMonthOfYear(1).withDayOfMonth(1).minusDays(1).withHourOfDay(0).withMillisOfDay(0).withSecondOfMinute(0);
        return findDateOfLastWeightMeasurement(previousYear.toDate());
    }

    @Override
    protected void updateGraph() {
        monthTextView.setText("" + currentDate.getYear());
        getChildFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.fl_graph, MonthlyWeightChartFragment.newInstance(currentDate.getYear()), MonthlyWeightChartFragment.TAG).commit();
    }
}
