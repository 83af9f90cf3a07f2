/*
 * Stand-in for AChartEngine's XYSeries (org.achartengine), which no registry serves: a titled list
 * of (x, y) points in the order they were added.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a chart.
 */
public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Appends the point (x, y); points are joined in the order they are added.
     */
    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
