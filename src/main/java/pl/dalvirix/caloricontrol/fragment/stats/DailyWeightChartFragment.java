/*
 * Chart of daily average weights for a date range passed as fragment arguments. newInstance stores
 * both dates in the argument bundle. onCreate reads them back, then loads and sorts the averages
 * before the inherited view setup draws them.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.os.Bundle;

import java.util.Collections;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;

public class DailyWeightChartFragment extends AverageWeightChartFragment {
    public static final String TAG = DailyWeightChartFragment.class.getName();
    private BodyStats bodyStats;

    public static DailyWeightChartFragment newInstance(DateTime fromDate, DateTime toDate) {
        DailyWeightChartFragment fragment = new DailyWeightChartFragment();
        Bundle args = new Bundle();
        args.putSerializable("fromDate", fromDate);
        args.putSerializable("toDate", toDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // These keys must match the ones written by newInstance.
        DateTime fromDate = (DateTime) getArguments().getSerializable("fromDate");
        DateTime toDate = (DateTime) getArguments().getSerializable("toDate");
        bodyStats = new BodyStats(getActivity());
        averageWeights = bodyStats.getAverageDailyWeightMeasurements(fromDate, toDate);
        // Sorting by date makes list position follow the calendar, which the parent's i + 1 x
        // positions rely on.
        Collections.sort(averageWeights, DailyAverage.Comparator.DATE);
    }

    @Override
    protected void initRendererUIOptions() {
        // Base options are applied first, so the bar and label settings made here replace any of
        // them.
        super.initRendererUIOptions();
        renderer.setBarWidth(5);
        renderer.setBarSpacing(1.0);
        renderer.setXLabels(20);
        renderer.setYLabels(10);
    }
}
