/*
 * Base for the weight charts. After the layout is inflated, onViewCreated asks the subclass
 * whether there is anything to draw. If so, it fills the dataset from getXYSeriesList, adds the
 * renderers from getXYSeriesRendererList, applies display options and places an AChartEngine line
 * chart into the ll_graph container. The dataset and renderer objects are created with the
 * fragment and filled during onViewCreated.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.fragment.RoboFragment;

public abstract class WeightChartFragment extends RoboFragment {
    private static final String[] MONTHS = {"", "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    protected GraphicalView graphView;
    protected XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    private XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();
    private XYSeries weightSeries = new XYSeries("");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no data nothing is added, so the container stays empty and the series and renderer
        // methods are never called.
        if (isGraphAvailable()) {
            initDataset();
            initRenderer();
            graphView = ChartFactory.getLineChartView(getActivity(), seriesDataset, renderer);
            graphView.setBackgroundColor(getResources().getColor(R.color.white));
            ((ViewGroup) getView().findViewById(R.id.ll_graph)).addView(graphView);
        }
    }

    protected abstract boolean isGraphAvailable();

    private void initDataset() {
        seriesDataset.addAllSeries(getXYSeriesList());
    }

    private void initRenderer() {
        // AChartEngine pairs the n-th series renderer with the n-th series, so the two subclass
        // lists must keep the same order.
        for (XYSeriesRenderer xySeriesRenderer : getXYSeriesRendererList()) {
            renderer.addSeriesRenderer(xySeriesRenderer);
        }
        // Runs after the renderers are added, so overrides work on a renderer that already holds
        // its series styles.
        initRendererUIOptions();
    }

    /**
     * Shared settings give a static chart with no panning, zoom, clicks, legend or axes. Sizes are
     * converted from dp and sp for the screen, and margins get alpha 0, which makes them
     * transparent. Subclasses extend this method and call this version first.
     */
    protected void initRendererUIOptions() {
        renderer.setXLabelsPadding(Utils.dpToPx(5, getActivity()));
        renderer.setShowGrid(true);
        renderer.setPanEnabled(false);
        renderer.setClickEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);
        renderer.setShowAxes(false);
        renderer.setShowTickMarks(false);
        renderer.setLabelsTextSize(Utils.spToPx(10, getActivity()));
        renderer.setXLabelsColor(getResources().getColor(R.color.black));
        renderer.setYLabelsColor(0, getResources().getColor(R.color.black));
        renderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
    }

    protected abstract List<XYSeries> getXYSeriesList();

    protected abstract List<XYSeriesRenderer> getXYSeriesRendererList();
}
