/*
 * Month-by-month selector for the daily weight chart. The previous and next lookups search the
 * repository from the edges of the current month. updateGraph shows the month's name and year and
 * swaps in a DailyWeightChartFragment covering that month.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

public class DailyWeightChartSelectionFragment extends WeightChartSelectionFragment {
    public static final String TAG = DailyWeightChartSelectionFragment.class.getName();

    @Override
    protected DateTime findDateOfNextWeightMeasurement() {
        // Any day of month M becomes the 1st of M+1 at 00:00:00, which is where the search for a
        // later measurement starts.
        DateTime beginningOfNextMonth = getBeginningOfMonth(currentDate.withDayOfMonth(1).plusMonths(1));
        WeightMeasurement measurement = diaryRepository.getNextWeightMeasurement(beginningOfNextMonth.toDate());
        return measurement == null ? null : new DateTime(measurement.getDateOfExecution());
    }

    @Override
    protected DateTime findDateOfPreviousWeightMeasurement() {
        DateTime endOfPreviousMonth = getEndOfMonth(currentDate.withDayOfMonth(1).minusDays(1));
        return findDateOfLastWeightMeasurement(endOfPreviousMonth.toDate());
    }

    @Override
    protected void updateGraph() {
        // Joda month-of-year runs from 1 to 12, so subtracting one indexes the months array from
        // 0.
        String month = getResources().getStringArray(R.array.months)[currentDate.getMonthOfYear() - 1];
        monthTextView.setText(month + " " + currentDate.getYear());
        getChildFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.fl_graph, DailyWeightChartFragment.newInstance(getBeginningOfMonth(currentDate), getEndOfMonth(currentDate)), DailyWeightChartFragment.TAG).commit();
    }

    public DateTime getBeginningOfMonth(DateTime month) {
        return month.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withDayOfMonth(1);
    }

    public DateTime getEndOfMonth(DateTime month) {
        // Going to the 1st, adding a month and stepping back one day lands on the month's last day
        // whatever its length, 28 or 31 days alike, at 23:59:59.
        return month.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withDayOfMonth(1).plusMonths(1).minusDays(1);
    }
}
