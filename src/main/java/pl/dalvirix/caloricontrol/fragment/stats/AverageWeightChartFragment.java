/*
 * Draws one line-chart point for each day that has an average weight. A subclass must fill
 * averageWeights before the view is built. isGraphAvailable gates the base class's chart building,
 * so getXYSeriesList only runs on a list holding at least one average. One renderer styles the
 * single series.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;

public abstract class AverageWeightChartFragment extends WeightChartFragment {
    protected List<DailyAverage> averageWeights;

    @Override
    protected boolean isGraphAvailable() {
        if (averageWeights == null || averageWeights.isEmpty()) {
            return false;
        }
        for (DailyAverage average : averageWeights) {
            if (average.hasAverage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<XYSeries> getXYSeriesList() {
        XYSeries weightSeries = new XYSeries("");
        // zero points at both ends keep the x axis spanning the whole period; the last day's
        // own point stands for the end one
        weightSeries.add(0, 0);
        for (int i = 0; i < averageWeights.size(); i++) {
            DailyAverage dailyAverage = averageWeights.get(i);
            if (dailyAverage.hasAverage()) {
                weightSeries.add(i + 1, dailyAverage.getAverage());
            }
        }
        // (size, 0) is added only when the last day has no average, so no day gets two points.
        if (!averageWeights.get(averageWeights.size() - 1).hasAverage()) {
            weightSeries.add(averageWeights.size(), 0);
        }
        List<XYSeries> series = new ArrayList<>();
        series.add(weightSeries);
        return series;
    }

    @Override
    protected List<XYSeriesRenderer> getXYSeriesRendererList() {
        XYSeriesRenderer weightRenderer = new XYSeriesRenderer();
        weightRenderer.setColor(getResources().getColor(R.color.exercise_tile));

        weightRenderer.setLineWidth(5);
        weightRenderer.setFillPoints(false);

        weightRenderer.setPointStrokeWidth(20);
        weightRenderer.setPointStyle(PointStyle.CIRCLE);

        List<XYSeriesRenderer> renderers = new ArrayList<>();
        renderers.add(weightRenderer);
        return renderers;
    }
}
