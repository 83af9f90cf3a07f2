/*
 * Stand-in for AChartEngine's PointStyle (org.achartengine), which no registry serves: the marker
 * shapes the app uses.
 */
package org.achartengine.chart;

/**
 * Shape drawn at each point of a series.
 */
public enum PointStyle {
    /** A circle centred on the point. */
    CIRCLE
}
