/*
 * Stand-in for AChartEngine's ChartFactory (org.achartengine), which no registry serves: builds the
 * line chart view the app shows.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Creates chart views.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * Returns a view drawing each series of the dataset as a line, with the series renderer of the
     * same index.
     *
     * @throws IllegalArgumentException when dataset or renderer is null or their series counts differ
     */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        if (dataset == null || renderer == null
                || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException(
                    "Dataset and renderer must not be null and must have the same number of series");
        }
        return new GraphicalView(context, dataset, renderer);
    }
}
