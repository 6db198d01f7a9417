// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// draws a bar of the data's bar width for each BarEntry, with its value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawSets(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                paint.setColor(set.getColor(i));
                // Bars run from the axis minimum up to their value, where the library draws them
                // from zero.
                canvas.drawRect(px(e.getX() - half), py(e.getY()), px(e.getX() + half), py(yMin), paint);
                drawValue(canvas, set, e.getY(), px(e.getX()), py(e.getY()));
            }
        }
    }
}
