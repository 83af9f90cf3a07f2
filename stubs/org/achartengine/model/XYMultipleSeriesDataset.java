/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (org.achartengine), which no registry
 * serves: the series of one chart, in order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart draws; series i is drawn with the renderer's series renderer i.
 */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    /**
     * Appends the given series, keeping their order.
     */
    public void addAllSeries(List<XYSeries> seriesList) {
        series.addAll(seriesList);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
