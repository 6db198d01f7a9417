// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// draws the slices of a PieDataSet as a pie, or as a ring when it has a hole, with a legend of the
// slice labels (slice values and labels are not written on the slices).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In percent of the radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    /** In percent of the radius; kept for the caller, the stand-in draws no translucent ring. */
    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    /** Kept for the caller; the stand-in labels slices only in the legend. */
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    /** Kept for the caller; the stand-in does not turn. */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSets().get(0);
        for (int i = 0; i < set.getEntries().size(); i++) {
            labels.add(set.getEntries().get(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (PieEntry e : set.getEntries()) total += e.getValue();
        if (total <= 0) return;
        float radius = Math.min(area.width(), area.height()) / 2;
        // a ring from the hole to the rim; with no hole it reaches the centre, a full pie
        float ring = radius * (1 - holeRadius / 100);
        float mid = radius - ring / 2;
        RectF oval = new RectF(area.centerX() - mid, area.centerY() - mid, area.centerX() + mid, area.centerY() + mid);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        // Each slice is a stroked arc, so the hole stays see-through; the library fills its hole
        // with a hole colour, white unless changed.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float angle = 270f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = e.getValue() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(0, sweep - gap), false, paint);
            angle += sweep;
        }
    }
}
