package pl.dalvirix.caloricontrol.fragment.stats;

import android.os.Bundle;

import java.util.Collections;

import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;

/**
 * Year view of the weight: one point per month, the average of that month's measurements.
 */
public class MonthlyWeightChartFragment extends AverageWeightChartFragment {
    public static final String TAG = MonthlyWeightChartFragment.class.getName();
    private static final String ARG_YEAR = "year";
    private static final int MONTHS_IN_YEAR = 12;
    private BodyStats bodyStats;

    /**
     * The year goes through the arguments Bundle so it survives the fragment being recreated.
     */
    public static MonthlyWeightChartFragment newInstance(int year) {
        MonthlyWeightChartFragment fragment = new MonthlyWeightChartFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int year = getArguments().getInt(ARG_YEAR);
        bodyStats = new BodyStats(getActivity());
        averageWeights = bodyStats.getAverageMonthlyWeightMeasurements(year);
        // The chart places each month by its list index, so the order here decides the x order.
        Collections.sort(averageWeights, DailyAverage.Comparator.DATE);
    }

    @Override
    protected void initRendererUIOptions() {
        super.initRendererUIOptions();
        renderer.setXLabels(MONTHS_IN_YEAR);
        renderer.setYLabels(10);
    }
}
