// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// an axis with its labels (count, formatter, size), grid lines and optional fixed minimum.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter;
    private float textSize = 10f;
    private Float axisMinimum;

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public int getLabelCount() { return labelCount; }

    public boolean isForceLabelsEnabled() { return forceLabels; }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    /** Whole numbers are shown without a fraction when no formatter is set. */
    public ValueFormatter getValueFormatter() {
        // The library's default formatter takes its decimals from the axis range; this one shows
        // 2.0 as 2 and 2.5 as 2.5.
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
                }
            };
        }
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    /** In dp. */
    public float getTextSize() { return textSize; }

    public void setTextSize(float size) { textSize = size; }

    /**
     * With no minimum set, this gives 0; the library gives the minimum it computed from the data.
     */
    public float getAxisMinimum() { return axisMinimum == null ? 0f : axisMinimum; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public boolean hasAxisMinimum() { return axisMinimum != null; }
}
