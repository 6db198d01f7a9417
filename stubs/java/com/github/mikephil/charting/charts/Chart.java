// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// a chart view drawing its data (or the no-data text) and its legend on a Canvas. It has no touch
// gestures, so plain clicks reach the view's OnClickListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<?>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density = getResources().getDisplayMetrics().density;
    /**
     * The description is kept but never drawn; the library draws an enabled description's text in
     * the chart's bottom right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    /** Animation progress, 0 to 1: the drawn values grow with it. */
    protected float phase = 1f;
    protected T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) { noDataText = text; }

    public void setNoDataTextColor(int color) { noDataTextColor = color; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Kept for the caller; the stand-in has no gestures to switch. */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    /** Kept for the caller; the stand-in highlights nothing. */
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }

    /**
     * One phase over the longer duration scales only the y of drawn values; the library animates x
     * and y apart, revealing entries from left to right over durationX.
     */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        RectF area = new RectF(getPaddingLeft() + 4 * density, getPaddingTop() + 4 * density,
                getWidth() - getPaddingRight() - 4 * density, getHeight() - getPaddingBottom() - 4 * density);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, area.centerX(), area.centerY(), paint);
            return;
        }
        if (legend.isEnabled()) drawLegend(canvas, area);
        drawData(canvas, area);
    }

    /** Draws the chart into area (already reduced by the legend). */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** Legend rows: one per named data set, with its colour. */
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (DataSet<?> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /** Draws the legend and takes its room out of area unless it is drawn inside. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        if (labels.isEmpty()) return;
        paint.setTextSize(10 * density);
        float form = 8 * density, gap = 6 * density, line = 16 * density;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[labels.size()];
        float width = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = form + gap / 2 + paint.measureText(labels.get(i));
            width = vertical ? Math.max(width, widths[i]) : width + widths[i] + (i > 0 ? gap : 0);
        }
        width = Math.min(width, area.width());
        float height = vertical ? line * labels.size() : line;
        // Any horizontal alignment but RIGHT places the legend at the left edge, so a CENTER
        // alignment is not centred as it is in the library.
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right - width : area.left;
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? area.top
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER ? area.centerY() - height / 2
                : area.bottom - height;
        for (int i = 0; i < widths.length; i++) {
            float mid = y + line / 2;
            paint.setColor(colors.get(i));
            // Every form but LINE is drawn as a square here; the library draws CIRCLE as a circle
            // and leaves NONE out.
            if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, mid - density, x + form, mid + density, paint);
            } else {
                canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x + form + gap / 2, mid - (paint.ascent() + paint.descent()) / 2, paint);
            if (vertical) y += line; else x += widths[i] + gap;
        }
        if (legend.isDrawInsideEnabled()) return;
        if (vertical) {
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) area.right -= width + gap;
            else area.left += width + gap;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            area.top += height + gap;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            area.bottom -= height + gap;
        }
    }
}
