// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// turns a chart value (axis label or data value) into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
