// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// one line of a line chart, with a dot at each point.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private Integer circleColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** In dp. */
    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float width) { lineWidth = width; }

    /**
     * Unset, this follows setColor; the library's circle colour does not.
     */
    public int getCircleColor() { return circleColor == null ? getColor() : circleColor; }

    public void setCircleColor(int color) { circleColor = color; }
}
