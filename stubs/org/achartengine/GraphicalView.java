/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine), which no registry serves: a View
 * that draws a line chart of an XYMultipleSeriesDataset, scaled to the view's size.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Line chart view. The plot area spans the points' x and y ranges; labels go left of it (y) and
 * under it (x) at round steps, about as many as the renderer asks for.
 */
public class GraphicalView extends View {
    private static final int GRID_COLOR = Color.argb(0x40, 0x80, 0x80, 0x80);
    private static final int AXES_COLOR = Color.GRAY;
    private static final float TICK_LENGTH = 4;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // Ranges of all points; a flat range is widened so it can be scaled.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        float markerRadius = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            float radius = seriesRenderer.getPointStyle() != null
                    ? seriesRenderer.getPointStrokeWidth() / 2 : seriesRenderer.getLineWidth() / 2;
            markerRadius = Math.max(markerRadius, radius);
        }
        boolean hasPoints = minX <= maxX;
        if (!hasPoints) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }
        double xStep = labelStep(maxX - minX, renderer.getXLabels());
        double yStep = labelStep(maxY - minY, renderer.getYLabels());

        // Margins: room for the labels, and for the markers at the edge of the plot area.
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        float yLabelsWidth = 0;
        if (yStep > 0) {
            for (long k = firstLabel(minY, yStep); k <= lastLabel(maxY, yStep); k++) {
                yLabelsWidth = Math.max(yLabelsWidth, paint.measureText(format(k * yStep, yStep)));
            }
        }
        float gap = textSize / 2;
        float left = yLabelsWidth + gap + markerRadius;
        float top = gap + markerRadius;
        float right = width - gap - markerRadius;
        float bottom = height - (xStep > 0 ? textSize + renderer.getXLabelsPadding() : 0) - gap - markerRadius;
        if (right <= left || bottom <= top) {
            return;
        }

        // Margins colour around the plot area.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        float scaleX = (float) ((right - left) / (maxX - minX));
        float scaleY = (float) ((bottom - top) / (maxY - minY));

        // Grid, tick marks and labels.
        paint.setStrokeWidth(1);
        if (xStep > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (long k = firstLabel(minX, xStep); k <= lastLabel(maxX, xStep); k++) {
                double x = k * xStep;
                float px = left + (float) (x - minX) * scaleX;
                drawGridAndTick(canvas, px, top, px, bottom, px, bottom, px, bottom + TICK_LENGTH);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(format(x, xStep), px, bottom + markerRadius + renderer.getXLabelsPadding() + textSize, paint);
            }
        }
        if (yStep > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (long k = firstLabel(minY, yStep); k <= lastLabel(maxY, yStep); k++) {
                double y = k * yStep;
                float py = bottom - (float) (y - minY) * scaleY;
                drawGridAndTick(canvas, left, py, right, py, left - TICK_LENGTH, py, left, py);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getYLabelsColor(0));
                canvas.drawText(format(y, yStep), left - markerRadius - gap, py + textSize / 3, paint);
            }
        }
        if (renderer.isShowAxes()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AXES_COLOR);
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (!hasPoints) {
            return;
        }

        // Series: a line through the points in their order, then the markers.
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            path.reset();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = left + (float) (series.getX(i) - minX) * scaleX;
                float py = bottom - (float) (series.getY(i) - minY) * scaleY;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            canvas.drawPath(path, paint);
            if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                float radius = seriesRenderer.getPointStrokeWidth() / 2;
                paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1, seriesRenderer.getLineWidth() / 2));
                for (int i = 0; i < series.getItemCount(); i++) {
                    float px = left + (float) (series.getX(i) - minX) * scaleX;
                    float py = bottom - (float) (series.getY(i) - minY) * scaleY;
                    canvas.drawCircle(px, py, radius, paint);
                }
            }
        }
    }

    /** Draws a grid line and a tick mark where the renderer asks for them. */
    private void drawGridAndTick(Canvas canvas, float gx1, float gy1, float gx2, float gy2,
                                 float tx1, float ty1, float tx2, float ty2) {
        paint.setStyle(Paint.Style.STROKE);
        if (renderer.isShowGrid()) {
            paint.setColor(GRID_COLOR);
            canvas.drawLine(gx1, gy1, gx2, gy2, paint);
        }
        if (renderer.isShowAxes() && renderer.isShowTickMarks()) {
            paint.setColor(AXES_COLOR);
            canvas.drawLine(tx1, ty1, tx2, ty2, paint);
        }
    }

    /**
     * Returns the round step (1, 2 or 5 times a power of ten) nearest to range / count, or 0 when
     * no labels are wanted.
     */
    static double labelStep(double range, int count) {
        if (count <= 0 || range <= 0) {
            return 0;
        }
        double raw = range / count;
        double base = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / base;
        double multiple = fraction < 1.5 ? 1 : fraction < 3.5 ? 2 : fraction < 7.5 ? 5 : 10;
        return multiple * base;
    }

    /** Returns the index k of the first label k * step at or above min. */
    private static long firstLabel(double min, double step) {
        return (long) Math.ceil(min / step - 1e-9);
    }

    /** Returns the index k of the last label k * step at or below max. */
    private static long lastLabel(double max, double step) {
        return (long) Math.floor(max / step + 1e-9);
    }

    private static String format(double value, double step) {
        if (step >= 1) {
            return String.format(Locale.getDefault(), "%d", Math.round(value));
        }
        int decimals = (int) Math.ceil(-Math.log10(step) - 1e-9);
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }
}
