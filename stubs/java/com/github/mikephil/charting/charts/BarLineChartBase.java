// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// a chart on x/y axes: it lays out the plot, draws the left axis and the x axis below the plot with
// their labels and grid lines, and maps values to pixels for LineChart and BarChart. The right axis
// and borders, which the callers switch off, are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<?>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    protected RectF plot;
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    /** Kept for the caller; the stand-in draws no border. */
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    /** Kept for the caller; the stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    /** Room left and right of the outermost x values, in x units. */
    protected abstract float xPadding();

    protected abstract void drawSets(Canvas canvas);

    protected float px(float x) {
        return plot.left + (x - xMin + xPadding()) / (xMax - xMin + 2 * xPadding()) * plot.width();
    }

    protected float py(float y) {
        return plot.bottom - (y - yMin) * phase / (yMax - yMin) * plot.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        xMin = dataXMin;
        xMax = dataXMax > dataXMin ? dataXMax : dataXMin + 1;
        // With no axis minimum set, the axis starts at the lowest value itself and ends at a
        // rounded step above the highest; the library by default leaves 10% of the range as space
        // below and above the data.
        yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : dataYMin;
        float yStep = niceStep((Math.max(dataYMax, yMin + 1) - yMin) / (axisLeft.getLabelCount() - 1));
        yMax = yMin + (float) Math.ceil((Math.max(dataYMax, yMin + 1) - yMin) / yStep) * yStep;

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(density);
        float yText = axisLeft.getTextSize() * density, xText = xAxis.getTextSize() * density;
        paint.setTextSize(yText);
        float labelWidth = 0;
        for (float v = yMin; v <= yMax + yStep / 2; v += yStep) {
            labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getValueFormatter().getFormattedValue(v)));
        }
        plot = new RectF(area.left + (axisLeft.isEnabled() ? labelWidth + 4 * density : 0), area.top + yText / 2,
                area.right, area.bottom - (xAxis.isEnabled() ? xText * 1.5f : yText / 2));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float v = yMin; v <= yMax + yStep / 2; v += yStep) {
            float y = plot.bottom - (v - yMin) / (yMax - yMin) * plot.height();
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), plot.left - 4 * density, y + yText / 3, paint);
            }
        }
        // The x axis is always drawn below the plot, whereas the library's XAxis sits at the top
        // unless its position is changed.
        if (xAxis.isEnabled()) {
            paint.setTextSize(xText);
            paint.setTextAlign(Paint.Align.CENTER);
            int count = xAxis.getLabelCount();
            float step = xAxis.isForceLabelsEnabled() ? (dataXMax - dataXMin) / (count - 1)
                    : niceStep(Math.max(dataXMax - dataXMin, 1f) / count);
            float start = xAxis.isForceLabelsEnabled() || step <= 0 ? dataXMin : (float) Math.ceil(dataXMin / step) * step;
            for (int i = 0; i <= 100; i++) {
                float v = start + i * step;
                if (v > dataXMax + Math.abs(step) / 100) break;
                float x = px(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, plot.top, x, plot.bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, plot.bottom + xText * 1.2f, paint);
                if (step <= 0) break;
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        if (xAxis.isEnabled()) canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        drawSets(canvas);
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (raw <= 0) return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / magnitude;
        return (float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude);
    }

    /** Draws a data value above the point (x, y), in the data set's text size and colour. */
    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setColor(set.getValueTextColor());
        canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y - 4 * density, paint);
    }
}
