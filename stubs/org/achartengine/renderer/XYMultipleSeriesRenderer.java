/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine), which no registry
 * serves: the chart-wide settings the app sets, plus one XYSeriesRenderer per series. GraphicalView
 * draws with the grid, axes, tick marks, label counts, sizes and colours and the margins colour;
 * legend, pan, zoom, click and bar settings are kept but change nothing in a line chart drawn by
 * this stand-in.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How a chart with several series is drawn.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private float xLabelsPadding = 0;
    private boolean showGrid = false;
    private boolean panEnabled = true;
    private boolean clickEnabled = false;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean showLegend = true;
    private boolean showAxes = true;
    private boolean showTickMarks = true;
    private float labelsTextSize = 10;
    private int xLabelsColor = Color.LTGRAY;
    private int[] yLabelsColors = {Color.LTGRAY};
    private int marginsColor = Color.TRANSPARENT;
    private float barWidth = 0;
    private double barSpacing = 0;
    private int xLabels = 5;
    private int yLabels = 5;

    /**
     * Appends the renderer of the next series (renderer i draws series i).
     */
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public float getXLabelsPadding() {
        return xLabelsPadding;
    }

    /** Sets the gap in pixels between the plot area and the x labels. */
    public void setXLabelsPadding(float padding) {
        this.xLabelsPadding = padding;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /** Sets whether grid lines are drawn at the label positions. */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    /** Sets whether the chart may be zoomed along x and along y. */
    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        this.zoomXEnabled = enabledX;
        this.zoomYEnabled = enabledY;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    /** Sets whether the x and y axis lines are drawn. */
    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    /** Sets whether short tick marks are drawn on the axes at the label positions. */
    public void setShowTickMarks(boolean showTickMarks) {
        this.showTickMarks = showTickMarks;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    /** Sets the text size of the axis labels in pixels. */
    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    /**
     * Returns the colour of the y labels of the given scale (the colour of scale 0 when that scale
     * has none of its own).
     */
    public int getYLabelsColor(int scale) {
        return scale >= 0 && scale < yLabelsColors.length ? yLabelsColors[scale] : yLabelsColors[0];
    }

    /**
     * Sets the colour of the y labels of the given scale (0 for the only scale of a simple chart).
     */
    public void setYLabelsColor(int scale, int color) {
        if (scale >= yLabelsColors.length) {
            int oldLength = yLabelsColors.length;
            yLabelsColors = Arrays.copyOf(yLabelsColors, scale + 1);
            Arrays.fill(yLabelsColors, oldLength, yLabelsColors.length, yLabelsColors[0]);
        }
        yLabelsColors[scale] = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    /** Sets the colour painted around the plot area (alpha 0 leaves the view's background). */
    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** Sets about how many x labels (and vertical grid lines) to draw; 0 for none. */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    /** Sets about how many y labels (and horizontal grid lines) to draw; 0 for none. */
    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }
}
