/*
 * Stand-in for AChartEngine's XYSeriesRenderer (org.achartengine), which no registry serves: how
 * one series is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Colour, line width and point markers of one series.
 */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    private boolean fillPoints = false;
    private float pointStrokeWidth = 1;
    private PointStyle pointStyle;

    public int getColor() {
        return color;
    }

    /** Sets the colour of the line and of its points. */
    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Sets the line width in pixels. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    /** Sets whether point markers are filled (true) or drawn as outlines (false). */
    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    /** Sets the size of the point markers in pixels (a circle's diameter). */
    public void setPointStrokeWidth(float pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    /** Sets the marker drawn at each point; null (the default) draws none. */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }
}
